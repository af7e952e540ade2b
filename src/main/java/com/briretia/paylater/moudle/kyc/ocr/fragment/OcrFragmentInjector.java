package com.briretia.paylater.moudle.kyc.ocr.fragment;

/**
 * Implemented by the fragment component (PaylaterFragmentContract); nothing present calls a
 * member of it.
 */
public interface OcrFragmentInjector {
}
