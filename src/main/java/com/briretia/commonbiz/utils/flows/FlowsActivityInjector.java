package com.briretia.commonbiz.utils.flows;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface FlowsActivityInjector {
}
