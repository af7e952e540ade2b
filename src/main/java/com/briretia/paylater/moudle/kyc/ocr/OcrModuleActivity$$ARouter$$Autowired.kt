/*
 * Fills OcrModuleActivity's arguments field from the activity's launching intent, reading the
 * serializable extra under the key "arguments", which gives null when the extra is absent.
 */
package com.briretia.paylater.moudle.kyc.ocr

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import router.RouterHelper

class `OcrModuleActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            RouterHelper.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is not an OcrModuleActivity, so only that activity may be
        // passed to inject.
        val substitute = target as OcrModuleActivity
        substitute.arguments = substitute.intent.getSerializableExtra("arguments") as AbstractWebFragment.Companion.Arguments?
    }
}
