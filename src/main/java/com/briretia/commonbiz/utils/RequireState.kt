/*
 * Three plain enum constants, ENQUIRE, GRANTED and DENIED, carrying no data or behavior.
 */
package com.briretia.commonbiz.utils

enum class RequireState {
    ENQUIRE,
    GRANTED,
    DENIED
}
