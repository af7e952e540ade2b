package com.briretia.paylater.moudle.main.ui

import com.briretia.commonbiz.router.MessageType

/** What the main screen answers: the result a flow it started sends back, and a tap on its scan button. */
interface ActionListener {
    fun onReceivedMessage(messageType: MessageType, isSuccess: Boolean, messageMap: Map<String, Any?>)

    fun onScanClick()
}
