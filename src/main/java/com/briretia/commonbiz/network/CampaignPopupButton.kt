/*
 * Pairs an optional action with an optional image; both may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CampaignPopupButton(
    val buttonAction: ButtonAction?,
    val buttonImage: ButtonImage?
) : Serializable
