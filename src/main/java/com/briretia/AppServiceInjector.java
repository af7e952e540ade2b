package com.briretia;

/**
 * Implemented by the service component (PaylaterServiceContract); nothing present calls a
 * member of it.
 */
public interface AppServiceInjector {
}
