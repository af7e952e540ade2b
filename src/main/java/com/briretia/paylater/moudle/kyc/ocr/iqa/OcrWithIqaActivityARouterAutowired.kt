/*
 * Runs when the router injects OcrWithIqaActivity and copies the intent's "arguments" extra into
 * the activity's arguments field.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import router.RouterHelper

// The router resolves this injector by the activity's class name plus "$$ARouter$$Autowired".
class `OcrWithIqaActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = RouterHelper.getInstance().navigation(SerializationService::class.java)

        val targetActivity = target as OcrWithIqaActivity
        // The nullable cast gives null when the extra is absent, but an extra of another type
        // throws ClassCastException.
        targetActivity.arguments = targetActivity.intent.getSerializableExtra("arguments") as AbstractWebFragment.Companion.Arguments?
    }

}
