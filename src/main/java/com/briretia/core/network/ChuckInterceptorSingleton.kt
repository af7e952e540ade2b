package com.briretia.core.network

/**
 * The debug HTTP inspector that the settings screen is given; the screen only holds it.
 */
class ChuckInterceptorSingleton
