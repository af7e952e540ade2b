package com.briretia.paylater.moudle.guide;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface GuideActivityInjector {
}
