package com.briretia.paylater.moudle.favorites;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface FavoritesActivityInjector {
}
