package com.briretia.core.service

/**
 * The app's services as the web bridges reach them: reports errors raised while serving a page.
 */
interface IMobileService {
    fun reportException(throwable: Throwable)
}
