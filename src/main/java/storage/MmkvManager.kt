package storage

import com.tencent.mmkv.MMKV

/**
 * The app's one key-value store: each named store is an MMKV instance with that id, opened once
 * and kept.
 */
class MmkvManager private constructor() {

    private val stores = HashMap<String, MMKV>()

    @Synchronized
    fun getMmkv(id: String): MMKV = stores.getOrPut(id) { MMKV.mmkvWithID(id) }

    companion object {
        private val INSTANCE by lazy { MmkvManager() }

        @JvmStatic
        fun getInstance(): MmkvManager = INSTANCE
    }
}
