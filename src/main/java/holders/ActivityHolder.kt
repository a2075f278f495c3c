package holders

import android.app.Activity

/** Holds the screen a list adapter's row clicks act on. */
open class ActivityHolder(@JvmField val activity: Activity)
