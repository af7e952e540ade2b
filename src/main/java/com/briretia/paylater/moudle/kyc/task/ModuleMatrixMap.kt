package com.briretia.paylater.moudle.kyc.task

import com.briretia.commonbiz.network.CreditApplicationModule

/**
 * Which screen shows a KYC module: the ID photo and face modules have their own screens, every
 * other module is a page of the business line's KYC web view.
 */
class ModuleMatrixMap private constructor(private val webPagePath: String) {

    fun pathOf(module: CreditApplicationModule): String = NATIVE_PAGES[module.module] ?: webPagePath

    companion object {
        private val NATIVE_PAGES = mapOf(
            "OCR" to "/path/OcrWithIqaActivity",
            "LIVENESS" to "/liveness/KYCLivenessActivity"
        )

        fun of(businessLine: String?): ModuleMatrixMap = ModuleMatrixMap(
            if (businessLine == "CARD") "/path/card_kyc_offline_web_view" else "/path/kyc_offline_web_view"
        )
    }
}
