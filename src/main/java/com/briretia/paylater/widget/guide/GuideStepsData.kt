package com.briretia.paylater.widget.guide

import java.io.Serializable

/** The steps of one guide, shown in order, and its type: "new_user" or "new_feature". */
data class GuideStepsData(val guideSteps: List<GuideStep>, val type: String) : Serializable
