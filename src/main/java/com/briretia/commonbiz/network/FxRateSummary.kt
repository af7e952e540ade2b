package com.briretia.commonbiz.network

import java.io.Serializable

/** Body of a CommonBizApi call; no native code reads or fills its fields. */
class FxRateSummary : Serializable
