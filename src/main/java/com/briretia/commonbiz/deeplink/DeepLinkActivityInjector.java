package com.briretia.commonbiz.deeplink;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface DeepLinkActivityInjector {
}
