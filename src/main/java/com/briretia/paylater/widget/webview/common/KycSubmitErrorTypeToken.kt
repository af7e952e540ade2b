/*
 * Supplies the Gson type used to parse OfflineKycSubmitError from JSON.
 */
package com.briretia.paylater.widget.webview.common

import com.briretia.commonbiz.network.OfflineKycSubmitError
import com.google.gson.reflect.TypeToken

internal class KycSubmitErrorTypeToken : TypeToken<OfflineKycSubmitError>()
