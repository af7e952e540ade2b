package com.briretia.paylater

/** How a fetch of enum types by [EnumTypesHelper] ended. */
enum class FetchEnumTypesStatus {
    SUCCESS,
    FAILED
}
