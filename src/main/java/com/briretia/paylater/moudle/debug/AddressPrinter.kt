/*
 * Adapts a Flutter event callback to a debug printer, which writes the received address as JSON to
 * standard output.
 */
package com.briretia.paylater.moudle.debug

import com.briretia.commonbiz.flutter.FlutterEventBridge
import com.briretia.commonbiz.user.AddressInfo
import com.briretia.core.utils.JsonUtils

class AddressPrinter internal constructor() : FlutterEventBridge.Callback {
    fun printAddress(info: AddressInfo?) {
        println("++++++++" + if (info != null) JsonUtils.toJson(info) else null)
    }

    override fun onResult(data: Any?) {
        // The cast fails for any non-null result that is not an AddressInfo; a null result prints
        // "++++++++null".
        printAddress(data as AddressInfo?)
    }
}
