/*
 * Supplies the Gson type used to parse JSAlertData from JSON.
 */
package com.briretia.paylater.widget.webview.common

import com.briretia.commonbiz.network.JSAlertData
import com.google.gson.reflect.TypeToken

internal class AlertDataTypeToken : TypeToken<JSAlertData>()
