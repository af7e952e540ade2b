/*
 * Contract for pieces that build a description view from a permission list and a UI style;
 * Serializable like the configs that hold them.
 */
package com.briretia.commonbiz.permission.config

import android.content.Context
import android.view.View
import com.briretia.commonbiz.permission.BasePermission
import java.io.Serializable

interface Description : Serializable {
    fun drawDescription(context: Context, listPerm: List<BasePermission>, uiStyle: DescriptionUIStyle): View?
}
