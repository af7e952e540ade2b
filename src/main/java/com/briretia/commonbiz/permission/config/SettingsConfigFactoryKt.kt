/*
 * Builds SettingsConfig instances for specific permission prompts from string resources, plus a
 * merge helper that overlays caller-supplied values on a base config. Each top-level value is a
 * getter, so every read resolves the resources again and returns a new config.
 */
package com.briretia.commonbiz.permission.config

import android.location.LocationManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils
import com.blankj.utilcode.util.Utils

// Fills unset values from this config or the defaults; yields null when the result has no title or no description.
fun SettingsConfig?.mergeConfig(title: String? = null, description: List<String>? = null, confirm: String? = null, cancel: String? = null, action: String? = null): SettingsConfig? {
    // Each field takes the argument first, then this config's value, then a default. A non-null
    // description list replaces the base one even when filtering leaves it empty: passing ["  "]
    // yields an empty list and so a null result, while passing null keeps the base description.
    return SettingsConfig(title ?: this?.title ?: "", description?.filter { it.isNotBlank() }?.map {
        TextDescription(it)
    } ?: this?.description ?: emptyList(), confirm ?: this?.confirm ?: ResourceUtils.getString(R.string.goto_settings), cancel ?: this?.cancel ?: ResourceUtils.getString(R.string.not_now), action ?: this?.action).let {
        if (it.title.isBlank() || it.description.isEmpty()) {
            null
        } else {
            it
        }
    }
}

val requestCameraSettings: SettingsConfig
    get() = SettingsConfig.createConfig(ResourceUtils.getString(R.string.request_camera), listOf(ResourceUtils.getString(R.string.camera_open_seting)), ResourceUtils.getString(R.string.open_settings), ResourceUtils.getString(R.string.not_now))

/**
 * Mixes plain text with an ImageTextDescription, which draws one icon row per permission in the
 * list shown, and a footer in a lighter gray at the default size.
 */
val sharePermissionManagerConfig: SettingsConfig
    get() = SettingsConfig(ResourceUtils.getString(R.string.share_permission_manager), listOf(TextDescription(ResourceUtils.getString(R.string.share_perm_manager_desc_1)), ImageTextDescription(), TextDescription(ResourceUtils.getString(R.string.card_request_location_and_app_list_footer), textColor = Utils.getApp().getColor(R.color.text_bright_light_gray))))


// The action opens the system location settings only when location services are switched off.
val locationSettingsConfig
    get() = SettingsConfig(title = ResourceUtils.getString(R.string.confirm_location_access_title),
        description = listOf(TextDescription(ResourceUtils.getString(R.string.kyc_request_location_permission_desc))),
        action = kotlin.runCatching {
            // runCatching turns any exception during the lookup into a null action; a missing
            // LocationManager or enabled location also yields null, leaving the dialog with no
            // action.
            Utils.getApp().run {
            ContextCompat.getSystemService(this, LocationManager::class.java).takeIf {
                it != null && !LocationManagerCompat.isLocationEnabled(it)
            }
        }?.let { Settings.ACTION_LOCATION_SOURCE_SETTINGS } }.getOrNull())

/**
 * Same title and text as locationSettingsConfig but with no action set, whatever the location
 * state.
 */
val locationAccess: SettingsConfig
    get() = SettingsConfig(ResourceUtils.getString(R.string.confirm_location_access_title), listOf(TextDescription(ResourceUtils.getString(R.string.kyc_request_location_permission_desc))))


val photoAccessSettingsConfig: SettingsConfig
    get() = SettingsConfig(ResourceUtils.getString(R.string.tip_share_photo_access), listOf(TextDescription(ResourceUtils.getString(R.string.permission_allow_photo_access_desc))), ResourceUtils.getString(R.string.goto_settings), ResourceUtils.getString(R.string.not_now))


val smsShareSettingsConfig: SettingsConfig
    get() = SettingsConfig(ResourceUtils.getString(R.string.share_sms_title), listOf(TextDescription(ResourceUtils.getString(R.string.share_sms_desc))))
