package com.briretia.paylater.moudle.promotion.ui.voucher;

/**
 * Implemented by the fragment component (PaylaterFragmentContract); nothing present calls a
 * member of it.
 */
public interface VoucherFragmentInjector {
}
