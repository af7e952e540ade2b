/*
 * Gson TypeToken that captures the List<DeepLinkExtraInfo> type for generic deserialization.
 */
package com.briretia.paylater.deeplink

import com.briretia.core.deeplink.DeepLinkExtraInfo
import com.google.gson.reflect.TypeToken

class ParseMerchantIdListType : TypeToken<List<DeepLinkExtraInfo>>()
