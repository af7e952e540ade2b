/*
 * Stores, per user, when each promotional campaign was last shown and whether old records have
 * been migrated, in an MMKV store opened for that user on first access. Timestamps are kept under
 * the campaign code with a fixed prefix, next to a single migration flag.
 */
package com.briretia.paylater.helper.popup

import com.tencent.mmkv.MMKV
import storage.MmkvManager

/**
 * 使用MMKV实现的促销活动展示记录器
 */
class MmkvCampaignDisplayRecorder(val userId: String) {

    companion object {
        private const val CAMPAIGN_PREFIX = "campaign_"
        private const val DATA_MIGRATED_KEY = "campaign_data_migrated"
    }

    // 用户特定的MMKV实例
    private val mmkvInstance by lazy {
        val prefixKey = "campaign_recorder_$userId"
        MmkvManager.getInstance().getMmkv(prefixKey)
    }

    private val mmkv: MMKV
        get() = mmkvInstance

    /**
     * 获取活动上次显示的时间戳
     */
    fun getLastDisplayTime(code: String): Long {
        // Returns 0 for a code that was never saved.
        return mmkv.decodeLong("$CAMPAIGN_PREFIX$code", 0L)
    }

    /**
     * 保存活动显示时间戳
     */
    fun saveDisplayTime(code: String, displayTime: Long) {
        mmkv.encode("$CAMPAIGN_PREFIX$code", displayTime)
    }

    /**
     * 检查数据是否已迁移
     */
    fun isDataMigrated(): Boolean {
        return mmkv.decodeBool(DATA_MIGRATED_KEY, false)
    }

    /**
     * 标记数据已迁移完成
     */
    fun markDataMigrated() {
        mmkv.encode(DATA_MIGRATED_KEY, true)
    }
}
