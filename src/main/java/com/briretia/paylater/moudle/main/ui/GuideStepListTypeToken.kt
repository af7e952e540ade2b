/*
 * Captures the generic type List<GuideArea> so Gson can deserialize a JSON array into that list.
 */
package com.briretia.paylater.moudle.main.ui

import com.briretia.commonbiz.network.GuideArea
import com.google.gson.reflect.TypeToken

internal class GuideStepListTypeToken : TypeToken<List<GuideArea>>()
