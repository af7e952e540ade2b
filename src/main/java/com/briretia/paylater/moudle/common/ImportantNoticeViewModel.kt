/*
 * Holds important-notice MVI state, starting from a default ImportantNoticeState. handleAction
 * ignores every action, so the state never changes here.
 */
package com.briretia.paylater.moudle.common

import com.briretia.commonbiz.mvi.base.AbstractMviViewModel

class ImportantNoticeViewModel : AbstractMviViewModel<ImportantNoticeState, ImportantNoticeAction, ImportantNoticeEffect>(ImportantNoticeState()) {

    override fun handleAction(action: ImportantNoticeAction) {

    }
}
