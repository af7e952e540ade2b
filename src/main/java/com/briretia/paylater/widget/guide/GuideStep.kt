package com.briretia.paylater.widget.guide

import com.briretia.core.bridge.bean.GuideStepConfig
import java.io.Serializable

/**
 * One step of a guide: what it says ([config]) and the screen area it points at, in window pixels
 * ([left], [top], [right], [bottom]).
 */
data class GuideStep(
    val config: GuideStepConfig,
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
) : Serializable
