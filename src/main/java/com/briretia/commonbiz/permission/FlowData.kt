/*
 * Holds one running flow: its reference id, option and steps.
 */
package com.briretia.commonbiz.permission

import com.briretia.commonbiz.permission.flow.step.RequestStep

class FlowData(val id: String, val option: Option, val allSteps: List<RequestStep>)
