package com.briretia.paylater.challenge.task;

/**
 * Implemented by the fragment component (PaylaterFragmentContract); nothing present calls a
 * member of it.
 */
public interface TaskSheetFragmentInjector {
}
