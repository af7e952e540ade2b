package com.briretia.paylater.moudle.chat;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface ChatActivityInjector {
}
