package util

import com.rentetix.hellomovie.TopApplication

/** Facts about the device the screens lay themselves out by. */
object DeviceUtils {
    /** A tablet: the smallest screen side is at least 600 dp. */
    @JvmStatic
    fun isTablet(): Boolean = TopApplication.context.resources.configuration.smallestScreenWidthDp >= 600
}
