package appcontext

import android.content.Context
import com.rentetix.hellomovie.TopApplication

/** Gives the application context. */
object AppContextProvider {
    @JvmStatic
    fun getContext(): Context = TopApplication.context
}
