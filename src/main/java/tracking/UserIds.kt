package tracking

import app.dradezo.SecurePrefs
import com.rentetix.hellomovie.TopApplication

/** Reads the current title id: the pinned title (evx_hm_pinning_id), -1 when none. */
class UserIds(@JvmField val code: Int) {
    fun currentTitleId(): Int = getCurrentId()
    fun getTitleId(): Int = getCurrentId()

    companion object {
        @JvmStatic
        fun getCurrentId(): Int = SecurePrefs.get(TopApplication.context).getInt("evx_hm_pinning_id", -1)

        /** The same id, under the name the caption screen's player listener uses. */
        @JvmStatic
        fun getUserId(): Int = getCurrentId()
    }
}
