package com.briretia.paylater.moudle.merchant.ui;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface MerchantDetailActivityInjector {
}
