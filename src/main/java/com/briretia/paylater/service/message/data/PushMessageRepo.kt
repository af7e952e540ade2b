package com.briretia.paylater.service.message.data

import storage.MmkvManager

/** The push messages kept on the device for the signed-in user. */
class PushMessageRepo {
    /** Forgets the user's kept push messages (on logout). */
    fun clear() {
        MmkvManager.getInstance().getMmkv("push_message").clearAll()
    }
}
