/*
 * Display options for a third-party web page: its title and the close-dialog flag.
 */
package com.briretia.thirdparty.data

import java.io.Serializable

class ThirdWebConfig(
    val showCloseDialog: Boolean = false,
    val webTitle: String
) : Serializable
