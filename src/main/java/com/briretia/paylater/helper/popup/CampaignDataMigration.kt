package com.briretia.paylater.helper.popup

import storage.MmkvManager

/**
 * Pop-ups shown before the user's info was loaded are recorded under the empty user id; once a
 * user is known, those display times move to the user's own record (once per user), so a pop-up
 * shown then is not taken for unseen.
 */
class CampaignDataMigration {
    fun migrate(recorder: MmkvCampaignDisplayRecorder) {
        if (recorder.userId.isEmpty() || recorder.isDataMigrated()) return
        val anonymous = MmkvManager.getInstance().getMmkv("campaign_recorder_")
        anonymous.allKeys().filter { it.startsWith("campaign_") && it != "campaign_data_migrated" }.forEach { key ->
            val code = key.removePrefix("campaign_")
            val shown = anonymous.decodeLong(key, 0L)
            if (shown > recorder.getLastDisplayTime(code)) recorder.saveDisplayTime(code, shown)
        }
        recorder.markDataMigrated()
    }
}
