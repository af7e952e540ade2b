package com.briretia.paylater.moudle.kyc.ocr.fragment;

/**
 * Implemented by the activity component (as MvvmBaseInjector for BaseFragment): fills the ID-card
 * review page fragment's injected fields.
 */
public interface OcrFragmentInjector {
    void injectOcrWebOfflineFragment(OcrWebOfflineFragment fragment);
}
