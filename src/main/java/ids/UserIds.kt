package ids

import app.dradezo.SecurePrefs

/** Gives the current title id: the pinned title, -1 when none. */
object UserIds {
    @JvmStatic
    fun currentId(): Int = SecurePrefs.util.currentTitleId()
}
