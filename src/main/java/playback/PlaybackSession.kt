package playback

import tracking.UserIds

/** The title being played: the current title id, -1 when none. */
object PlaybackSession {
    @JvmStatic
    fun getTitleId(): Int = UserIds.getCurrentId()
}
