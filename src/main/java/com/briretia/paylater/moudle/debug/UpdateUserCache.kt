/*
 * Updates the common user cache with the current user id and 0L, using an empty id when there is
 * no user info.
 */
package com.briretia.paylater.moudle.debug

import com.briretia.commonbiz.cache.CommonCache

class UpdateUserCache(private val activity: DebugActivity) {
    suspend operator fun invoke() {
        CommonCache.getInstance().updateUserCache(activity.userRepo.getUserInfo()?.userId ?: "", 0L)
    }
}
