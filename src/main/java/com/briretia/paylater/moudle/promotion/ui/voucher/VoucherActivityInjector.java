package com.briretia.paylater.moudle.promotion.ui.voucher;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface VoucherActivityInjector {
}
