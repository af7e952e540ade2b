/*
 * Describes a permission prompt: its display style, texts, optional logo and optional custom
 * content layout. The companion factories build the app's stock prompts. Each factory call creates
 * a new instance and looks up its strings through ResourceUtils at that moment. Every factory
 * whose name contains GoSetting uses the PUP_UP style, while the allow-request factories use
 * BOTTOM_SHEET, PUP_UP or SPECIAL_PUP_UP. Fields a factory does not set keep the constructor
 * defaults.
 */
package com.briretia.commonbiz.widget

import imageutils.base64Str
import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils
import java.io.Serializable

/**
 * Only type, title, desc and the two button texts are required. None of the factories below sets
 * topBarVisible, settingsAction or logoBase64. Where a factory gives a logo, it goes into logo as
 * the base64Str of a drawable resource.
 */
data class UIConfig(
    val type: DisplayStyle,
    val title: String,
    val desc: String,
    val positiveButton: String,
    val negativeButton: String,
    val afterNegative: String? = null,
    val logo: String? = null,
    val logoBase64: String? = null,
    val topBarVisible: Boolean = false,
    val settingsAction: String? = null,
    val contentLayoutResId: Int? = null

) : Serializable {
    companion object {
        @JvmStatic
        fun photoAllowRequestConfig() = UIConfig(
            type = DisplayStyle.BOTTOM_SHEET,
            title = ResourceUtils.getString(R.string.tip_share_photo_access),
            desc = ResourceUtils.getString(R.string.permission_allow_photo_access_desc),
            positiveButton = ResourceUtils.getString(R.string.tip_allow_photo_access),
            negativeButton = ResourceUtils.getString(R.string.not_now),
            logo = base64Str(R.drawable.svg_permission_photo)
        )

        /**
         * Uses the same title and desc as photoAllowRequestConfig, but is shown as PUP_UP with no
         * logo and the goto_settings string on the positive button.
         */
        @JvmStatic
        fun photoGoSettingConfig() = UIConfig(
            type = DisplayStyle.PUP_UP,
            title = ResourceUtils.getString(R.string.tip_share_photo_access),
            desc = ResourceUtils.getString(R.string.permission_allow_photo_access_desc),
            positiveButton = ResourceUtils.getString(R.string.goto_settings),
            negativeButton = ResourceUtils.getString(R.string.not_now)
        )

        /**
         * Has no logo. Its positive text is the same allow string that
         * defaultKYCAllowRequestConfig and confirmationAllowRequestConfig use.
         */
        @JvmStatic
        fun nearbyAllowRequestConfig() = UIConfig(
            type = DisplayStyle.BOTTOM_SHEET,
            title = ResourceUtils.getString(R.string.atome_permission_guide_title),
            desc = ResourceUtils.getString(R.string.atome_permission_guide_content),
            positiveButton = ResourceUtils.getString(R.string.confirm_location_access_allow),
            negativeButton = ResourceUtils.getString(R.string.no_thanks)
        )

        @JvmStatic
        fun nearbyGoSettingConfig() = UIConfig(
            type = DisplayStyle.PUP_UP,
            title = ResourceUtils.getString(R.string.nearby_location_services_disabled),
            desc = ResourceUtils.getString(R.string.nearby_enable_location_in_settings),
            positiveButton = ResourceUtils.getString(R.string.goto_settings),
            negativeButton = ResourceUtils.getString(R.string.not_now)
        )

        /**
         * This factory and defaultKYCGoSettingConfig share a title and desc; they differ only in
         * style and button texts.
         */
        @JvmStatic
        fun defaultKYCAllowRequestConfig() = UIConfig(
            type = DisplayStyle.BOTTOM_SHEET,
            title = ResourceUtils.getString(R.string.confirm_location_access_title),
            desc = ResourceUtils.getString(R.string.kyc_request_location_permission_desc),
            positiveButton = ResourceUtils.getString(R.string.confirm_location_access_allow),
            negativeButton = ResourceUtils.getString(R.string.no_thanks)
        )

        @JvmStatic
        fun defaultKYCGoSettingConfig() = UIConfig(
            type = DisplayStyle.PUP_UP,
            title = ResourceUtils.getString(R.string.confirm_location_access_title),
            desc = ResourceUtils.getString(R.string.kyc_request_location_permission_desc),
            positiveButton = ResourceUtils.getString(R.string.goto_settings),
            negativeButton = ResourceUtils.getString(R.string.not_now)
        )

        /**
         * The only factory that uses SPECIAL_PUP_UP. It reuses the photo title and desc together
         * with the goto_settings positive text.
         */
        @JvmStatic
        fun kycAllowRequestConfigForID() = UIConfig(
            type = DisplayStyle.SPECIAL_PUP_UP,
            title = ResourceUtils.getString(R.string.tip_share_photo_access),
            desc = ResourceUtils.getString(R.string.permission_allow_photo_access_desc),
            positiveButton = ResourceUtils.getString(R.string.goto_settings),
            negativeButton = ResourceUtils.getString(R.string.not_now)
        )

        /**
         * The title and desc are format strings, each given the localized location string as its
         * argument. The positive button uses open_settings rather than goto_settings.
         */
        @JvmStatic
        fun kycGoSettingConfigForID() = UIConfig(
            type = DisplayStyle.PUP_UP,
            title = ResourceUtils.getString(R.string.request_title, ResourceUtils.getString(R.string.location)),
            desc = ResourceUtils.getString(R.string.open_seting, ResourceUtils.getString(R.string.location)),
            positiveButton = ResourceUtils.getString(R.string.open_settings),
            negativeButton = ResourceUtils.getString(R.string.not_now)
        )

        /**
         * desc is blank here and contentLayoutResId names the custom layout. This factory also
         * carries a logo built from ic_request_app_list.
         */
        @JvmStatic
        fun guideLocationCustomContentConfig() = UIConfig(
            type = DisplayStyle.BOTTOM_SHEET,
            title = ResourceUtils.getString(R.string.share_your_information),
            desc = "",
            positiveButton = ResourceUtils.getString(R.string.allow_access),
            negativeButton = ResourceUtils.getString(R.string.no_thanks),
            logo = base64Str(R.drawable.ic_request_app_list),
            contentLayoutResId = R.layout.layout_applist_and_location_content
        )

        /**
         * Uses the same custom layout as guideLocationCustomContentConfig, but has a desc and no
         * logo. It keeps the allow_access and no_thanks buttons instead of goto_settings.
         */
        @JvmStatic
        fun goSettingLocationCustomContentConfig() = UIConfig(
            type = DisplayStyle.PUP_UP,
            title = ResourceUtils.getString(R.string.share_your_information),
            desc = ResourceUtils.getString(R.string.kyc_request_location_permission_desc),
            positiveButton = ResourceUtils.getString(R.string.allow_access),
            negativeButton = ResourceUtils.getString(R.string.no_thanks),
            contentLayoutResId = R.layout.layout_applist_and_location_content
        )

        /**
         * The only factory that sets afterNegative.
         */
        @JvmStatic
        fun confirmationAllowRequestConfig() = UIConfig(
            type = DisplayStyle.PUP_UP,
            title = ResourceUtils.getString(R.string.confirm_location_access_title),
            desc = ResourceUtils.getString(R.string.confirm_location_access_content),
            positiveButton = ResourceUtils.getString(R.string.confirm_location_access_allow),
            negativeButton = ResourceUtils.getString(R.string.not_now),
            afterNegative = ResourceUtils.getString(R.string.pay_need_location_access)
        )

        /** The settings popup for a permission the system won't ask for again, when the caller gives none. */
        @JvmStatic
        fun defaultConfig() = UIConfig(
            type = DisplayStyle.PUP_UP,
            title = ResourceUtils.getString(R.string.open_setting_title),
            desc = ResourceUtils.getString(R.string.open_setting_content),
            positiveButton = ResourceUtils.getString(R.string.goto_settings),
            negativeButton = ResourceUtils.getString(R.string.not_now)
        )

        @JvmStatic
        fun confirmationGoSettingConfig() = UIConfig(
            type = DisplayStyle.PUP_UP,
            title = ResourceUtils.getString(R.string.confirm_order_open_settings),
            desc = ResourceUtils.getString(R.string.confirm_order_open_settings_content),
            positiveButton = ResourceUtils.getString(R.string.goto_settings),
            negativeButton = ResourceUtils.getString(R.string.not_now),
        )
    }
}
