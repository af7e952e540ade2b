package com.briretia.core.events

/**
 * Posted by the web page's bridge to open the delivery-address popup.
 */
class ShowDeliveryPopupEvent
