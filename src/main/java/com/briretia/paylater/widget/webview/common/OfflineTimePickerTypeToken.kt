/*
 * Gson type token for deserializing JSON into an OfflineTimePicker instance.
 */
package com.briretia.paylater.widget.webview.common

import com.briretia.commonbiz.network.OfflineTimePicker
import com.google.gson.reflect.TypeToken

internal class OfflineTimePickerTypeToken  : TypeToken<OfflineTimePicker>()
