/*
 * Handles the Enter key for two screens, chosen by tag. Tag 0 treats the activity as
 * MovieListActivity and filters and rebuilds its list. Any other tag treats it as PasscodeActivity
 * and checks the typed text. In both cases the soft keyboard is hidden, and the key is consumed
 * only when Enter is released.
 */
package app.dradezo

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.rentetix.hellomovie.MovieListActivity
import com.rentetix.hellomovie.PasscodeActivity

class EnterKeyHideKeyboardListener(val listener: BaseDisplayActivity, val tag: Int) :
    View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // The cast follows the tag, so a tag paired with the other activity type throws
        // ClassCastException.
        when (tag) {
            0 -> {
                val activity = listener as MovieListActivity
                // Only ACTION_UP matches, so the action runs once per press; the Enter ACTION_DOWN
                // returns false.
                return if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.action == KeyEvent.ACTION_UP)) {
                    activity.filterMovies()
                    activity.setUpList()
                    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(v.windowToken, 0)
                    true
                } else {
                    // Returning false leaves every other key to the view, so normal typing still
                    // reaches the field.
                    false
                }
            }
            else -> {
                val activity = listener as PasscodeActivity
                return if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.action == KeyEvent.ACTION_UP)) {
                    // The entered text is looked up as a theater passcode
                    activity.checkPasscode((activity.binding.input as EditText).getText().toString())
                    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(v.windowToken, 0)
                    true
                } else {
                    false
                }
            }
        }
    }
}
