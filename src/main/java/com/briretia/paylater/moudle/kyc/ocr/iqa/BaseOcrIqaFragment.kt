package com.briretia.paylater.moudle.kyc.ocr.iqa

import androidx.databinding.ViewDataBinding
import com.briretia.commonbiz.mvvm.base.BaseBindingFragment
import com.briretia.core.analytics.AnalyticsPage
import proto.Page

/** Base of the ID photo fragments with the image-quality check: data-bound, tracked on the ID photo page. */
abstract class BaseOcrIqaFragment<B : ViewDataBinding> : BaseBindingFragment<B>() {

    /** The page the fragment's events are tracked on. */
    fun trackingData(): AnalyticsPage = AnalyticsPage(Page.PageName.TakeIdPhoto)
}
