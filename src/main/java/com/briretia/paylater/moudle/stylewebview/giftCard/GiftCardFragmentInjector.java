package com.briretia.paylater.moudle.stylewebview.giftCard;

/**
 * Implemented by the fragment component (PaylaterFragmentContract); nothing present calls a
 * member of it.
 */
public interface GiftCardFragmentInjector {
}
