package eventhelper

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.paylater.moudle.merchant.ui.adapter.provider.TaskListVo
import homeadapter.MerchantHomeMultiTypeAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Reports what of the merchant page's list is in view (below the top bar of [topBarHeight]) each time the list
 * comes to rest: the header row's promotion card and banner, and each task list row with the share of it shown
 * ("0.00" to "1.00"). [onSlideObserve] is for rows whose cards slide sideways.
 */
class MerchantHomePageContentObserveEventHelper(
    private val recyclerView: RecyclerView,
    private val adapter: MerchantHomeMultiTypeAdapter,
    private val scope: CoroutineScope,
    val page: AnalyticsPage?,
    private val onPromotionObserve: (Int, String) -> Unit,
    private val onBannerObserve: () -> Unit,
    private val onTaskListObserve: (Int, String) -> Unit,
    val onSlideObserve: (Int, Int, String) -> Unit,
    private val topBarHeight: Int,
) {
    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) observeVisibleItems()
            }
        })
    }

    fun observeVisibleItems() {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        scope.launch {
            val first = manager.findFirstVisibleItemPosition()
            if (first < 0) return@launch
            for (position in first..manager.findLastVisibleItemPosition()) {
                val view = manager.findViewByPosition(position) ?: continue
                val shown = Rect()
                if (!view.getGlobalVisibleRect(shown) || view.height == 0) continue
                val visible = (shown.bottom - maxOf(shown.top, topBarHeight)).coerceIn(0, view.height)
                val proportion = String.format(Locale.US, "%.2f", visible.toFloat() / view.height)
                val index = position - adapter.headerLayoutCount
                when {
                    index < 0 -> {
                        onPromotionObserve(position, proportion)
                        onBannerObserve()
                    }
                    adapter.data.getOrNull(index) is TaskListVo -> onTaskListObserve(index, proportion)
                }
            }
        }
    }
}
