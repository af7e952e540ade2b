/*
 * Populates an OcrModuleActivity from its launching Intent: inject fetches a SerializationService
 * through RouterHelper, then reads the "arguments" extra as a serializable Arguments object.
 */
package com.briretia.paylater.moudle.kyc.weboffline

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import router.RouterHelper

class `OcrModuleActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    this.serializationService = RouterHelper.getInstance().navigation(SerializationService::class.java)
    val instance = target as OcrModuleActivity
    // If the extra is absent, arguments becomes null.
    instance.arguments =
      instance.getIntent().getSerializableExtra("arguments") as AbstractWebFragment.Companion.Arguments?
  }
}
