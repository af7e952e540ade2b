package review

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/** Shows Play's in-app review over the given screen; with no screen, or when Play refuses the flow, nothing shows. */
object InAppReview {
    fun launch(activity: Activity?) {
        activity ?: return
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                manager.launchReviewFlow(activity, task.result)
            }
        }
    }
}
