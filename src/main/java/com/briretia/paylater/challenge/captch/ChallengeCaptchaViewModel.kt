/*
 * ViewModel for the captcha challenge, starting from a default ChallengeCaptchaState.
 */
package com.briretia.paylater.challenge.captch

import com.briretia.commonbiz.mvi.base.AbstractMviViewModel

class ChallengeCaptchaViewModel :
    AbstractMviViewModel<ChallengeCaptchaState, ChallengeCaptchaAction, ChallengeCaptchaEvent>(
        ChallengeCaptchaState()
    ){
    /**
     * The body is empty, so no action changes the state.
     */
    override fun handleAction(action: ChallengeCaptchaAction) {

    }
}
