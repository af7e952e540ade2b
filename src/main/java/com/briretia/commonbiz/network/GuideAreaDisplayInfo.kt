/*
 * Rectangle position, size and corner radius as doubles, carried inside GuideArea.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class GuideAreaDisplayInfo(
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double,
    val cornerRadius: Double
): Serializable
