package com.briretia.commonbiz.utils.data_collect;

/**
 * Implemented by the application component (PaylaterDataContract); nothing present calls a
 * member of it.
 */
public interface DataCollectEntryPoint {
}
