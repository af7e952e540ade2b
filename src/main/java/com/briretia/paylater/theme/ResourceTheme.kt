/*
 * Describes a themed tab bar and homepage whose image fields hold relative asset paths.
 * checkThenAttachBaseDir rebuilds the whole tree. It prefixes each non-null image path with a base
 * directory and checks that the file exists, while style strings pass through unchanged. If any
 * referenced file is missing, the rebuild returns null rather than a partly resolved theme.
 */
package com.briretia.paylater.theme

import com.blankj.utilcode.util.FileUtils
import java.io.IOException
import java.io.Serializable

data class ResourceTheme(val tabBar: TabBarResource?, val page: PageResource?) : Serializable {
    /**
     * Joins by plain concatenation, so dir needs a trailing separator: "/t/" + "a.png" gives
     * "/t/a.png". Throws IOException when FileUtils.isFileExists rejects the joined path.
     */
    private fun getAbsolutePathPath(dir: String, assetPath: String): String {
        val absolutePath = dir + assetPath
        if (!FileUtils.isFileExists(absolutePath))
            throw IOException("File can not be find!")
        return absolutePath
    }

    fun checkThenAttachBaseDir(baseDir: String): ResourceTheme? {
        // runCatching catches the IOException from getAbsolutePathPath, so one missing file makes
        // getOrNull return null for the whole theme.
        return runCatching {
            // Even when tabBar is null, this builds a non-null TabBarResource whose fields are
            // null or TabIcons holding nulls.
            val tabBarRes = tabBar.run {
                val style = this?.style
                val background = this?.background?.run { getAbsolutePathPath(baseDir, this) }
                val rocket = TabIcon(
                    this?.rocket?.selected?.run { getAbsolutePathPath(baseDir, this) },
                    this?.rocket?.unselected?.run { getAbsolutePathPath(baseDir, this) }
                )
                val home = TabIcon(
                    this?.tabs?.home?.selected?.run { getAbsolutePathPath(baseDir, this) },
                    this?.tabs?.home?.unselected?.run { getAbsolutePathPath(baseDir, this) }
                )
                val bills = TabIcon(
                    this?.tabs?.bills?.selected?.run { getAbsolutePathPath(baseDir, this) },
                    this?.tabs?.bills?.unselected?.run { getAbsolutePathPath(baseDir, this) }
                )
                val shop = TabIcon(
                    this?.tabs?.shop?.selected?.run { getAbsolutePathPath(baseDir, this) },
                    this?.tabs?.shop?.unselected?.run { getAbsolutePathPath(baseDir, this) }
                )
                val me = TabIcon(
                    this?.tabs?.me?.selected?.run { getAbsolutePathPath(baseDir, this) },
                    this?.tabs?.me?.unselected?.run { getAbsolutePathPath(baseDir, this) }
                )
                // Arguments go in positionally, in the order home, shop, bills, me.
                val tabs = TabsResource(home, shop, bills, me)
                val qr = FloatingButtonIcon(
                    this?.qr?.background?.run { getAbsolutePathPath(baseDir, this) },
                    this?.qr?.icon?.run { getAbsolutePathPath(baseDir, this) }
                )
                TabBarResource(style, background, tabs, rocket, qr)
            }

            val pageRes = PageResource(
                page?.home.run home@{
                    HomepageResource(
                        this@home?.style,
                        this@home?.background?.run { getAbsolutePathPath(baseDir, this) },
                        this@home?.logo?.run { getAbsolutePathPath(baseDir, this) }
                    )
                }
            )
            ResourceTheme(tabBarRes, pageRes)
        }.getOrNull()
    }

    /**
     * Checks only that a section is present, not that its files exist. A theme returned by
     * checkThenAttachBaseDir always passes, since both sections are rebuilt non-null.
     */
    fun isValid(): Boolean {
        return tabBar != null || page != null
    }
}
