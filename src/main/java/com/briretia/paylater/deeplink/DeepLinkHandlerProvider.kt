/*
 * Implementers expose the DeepLinkHandler they use.
 */
package com.briretia.paylater.deeplink

interface DeepLinkHandlerProvider {
    val deepLinkHandler: DeepLinkHandler
}
