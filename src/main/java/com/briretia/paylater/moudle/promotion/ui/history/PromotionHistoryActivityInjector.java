package com.briretia.paylater.moudle.promotion.ui.history;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface PromotionHistoryActivityInjector {
}
