/*
 * Supplies the Gson type used to parse OfflineKycSubmitResult from bridge JSON.
 */
package com.briretia.paylater.widget.webview.common

import com.briretia.commonbiz.network.OfflineKycSubmitResult
import com.google.gson.reflect.TypeToken

internal class KycSubmitResultTypeToken : TypeToken<OfflineKycSubmitResult>()
