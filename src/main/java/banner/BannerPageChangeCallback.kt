package banner

import com.youth.banner.listener.OnPageChangeListener

/** A banner's page listener that knows the banners it pages through. */
abstract class BannerPageChangeCallback : OnPageChangeListener {
    var bannerList: List<*>? = null
}
