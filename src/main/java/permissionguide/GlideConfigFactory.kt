/*
 * Each public function builds a GlideConfig through guide, and the sheets differ only in icon and
 * title. Every sheet shares the same content text and an ImageTextDescription row.
 */
package permissionguide

import com.briretia.commonbiz.R
import com.briretia.commonbiz.permission.config.GlideConfig
import com.briretia.commonbiz.permission.config.ImageTextDescription
import com.briretia.commonbiz.permission.config.TextDescription
import com.briretia.core.utils.ResourceUtils

/** The guide sheets shown before a permission is asked: a title, a line of text and one row per permission. */
object GlideConfigFactory {
    /**
     * Strings are read from resources on each call, not cached.
     */
    private fun guide(icon: Int, title: Int) = GlideConfig(
        icon = icon,
        title = ResourceUtils.getString(title),
        description = listOf(TextDescription(ResourceUtils.getString(R.string.atome_permission_guide_content)), ImageTextDescription())
    )

    fun locationGlideConfig() = guide(R.drawable.svg_location, R.string.location_access)
    fun appListGlideConfig() = guide(R.drawable.ic_perm_app, R.string.app_list_access)
    fun photoGlideConfig() = guide(R.drawable.svg_permission_photo, R.string.photo_access)
    fun smsGlideConfig() = guide(R.drawable.svg_permission_sms, R.string.sms_access)
    /**
     * The group sheet reuses the app-list icon and uses the general guide title.
     */
    fun groupGlideConfig() = guide(R.drawable.ic_perm_app, R.string.atome_permission_guide_title)
}
