package com.briretia.commonbiz.network

import java.io.Serializable

/** Part of a CommonBizApi answer; no native code reads its fields. */
class ToolbarConfig : Serializable
