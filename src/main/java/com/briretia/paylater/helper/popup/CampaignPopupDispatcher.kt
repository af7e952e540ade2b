package com.briretia.paylater.helper.popup

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.briretia.commonbiz.network.CampaignPopup
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.widget.CampaignBottomSheetFragment
import com.briretia.commonbiz.widget.CampaignDialogFragment
import com.bumptech.glide.Glide
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Finds the campaign pop-up that is due (from the server's set-up promos), loads its image, shows
 * it as a dialog or a bottom sheet, and hands the link of the button the user taps to a listener.
 */
object CampaignPopupDispatcher {

    private const val REQUEST_KEY_ACTION_CALLBACK = "REQUEST_KEY_ACTION_CALLBACK"

    private fun api(): CommonBizApi =
        EntryPointAccessors.fromApplication(Utils.getApp(), CampaignPopupEntryPoint::class.java)
            .apiFactory().getService(CommonBizApi::class.java)

    /**
     * The first pop-up for one of [locations] that is within its time window and, when its
     * frequency is ONCE, has not been shown to this user; null when none is due or the promos
     * can't be loaded.
     */
    suspend fun findPopup(locations: Set<String>, recorder: MmkvCampaignDisplayRecorder): CampaignPopup? {
        val response = runCatching { api().fetchCampaigns() }.onFailure { Timber.e(it) }.getOrNull()
        if (response?.code != "SUCCESS") return null
        val now = System.currentTimeMillis()
        return response.data?.popUps?.firstOrNull { popup ->
            popup.location in locations &&
                (popup.startTime ?: 0L) <= now && now <= (popup.endTime ?: Long.MAX_VALUE) &&
                (popup.frequency != "ONCE" || recorder.getLastDisplayTime(popup.code) == 0L)
        }
    }

    /** Loads the pop-up's image into the cache before it shows; false when it can't be loaded. */
    suspend fun preload(popup: CampaignPopup): Boolean = withContext(Dispatchers.IO) {
        val url = popup.imageUrl ?: popup.imagePath ?: return@withContext false
        runCatching { Glide.with(Utils.getApp()).downloadOnly().load(url).submit().get() }
            .onFailure { Timber.e(it) }
            .isSuccess
    }

    fun show(activity: FragmentActivity, popup: CampaignPopup) {
        if (popup.style == "BOTTOM_SHEET") {
            CampaignBottomSheetFragment.showFragment(activity.supportFragmentManager, popup)
        } else {
            CampaignDialogFragment.showFragment(activity.supportFragmentManager, popup)
        }
    }

    /** The link of a pop-up button the user taps goes to [listener]. */
    fun setOnDeepLinkListener(activity: FragmentActivity, listener: (String) -> Unit) {
        activity.supportFragmentManager.setFragmentResultListener(REQUEST_KEY_ACTION_CALLBACK, activity) { _, result ->
            result.getString("KEY_ACTION_PARAMS_URL")?.takeIf { it.isNotEmpty() }?.let(listener)
        }
    }
}
