package com.briretia.paylater.helper.popup

import com.briretia.core.network.ApiFactory

/** What the campaign pop-up dispatcher takes from the application component. */
interface CampaignPopupEntryPoint {
    fun apiFactory(): ApiFactory
}
