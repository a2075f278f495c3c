/*
 * Shows a passcode screen and resolves the entered code to a theater. onCreate inflates the
 * layout, confirms that each required view exists, builds PasscodeBinding and attaches a
 * PasscodeKeyListener to the input. checkPasscode hands the code to
 * MovieManager.checkTheaterByPasscode and reports the outcome in a dialog.
 */
package com.rentetix.hellomovie

import android.os.Bundle
import android.widget.EditText
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation.DialogUtils
import app.dradezo.DialogActions
import com.rentetix.hellomovie.moviemanager.DownloadCallback
import com.rentetix.hellomovie.moviemanager.MovieManager
import common.BaseActivity
import common.PasscodeKeyListener
import insets.InsetsListener
import v4.PasscodeBinding
import views.ViewFinder
import androidx.core.view.ViewCompat

class PasscodeActivity : BaseActivity() {
    lateinit var binding: PasscodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val view = layoutInflater.inflate(2131558439, null, false)
        // id is updated before each lookup. On failure it therefore holds the first missing view,
        // which the exception below names.
        var id = 2131362122
        if (ViewFinder.find(view, 2131362122) != null) {
            id = 2131362123
            if (ViewFinder.find(view, 2131362123) != null) {
                val layout = view as ConstraintLayout
                id = 2131362311
                val text = ViewFinder.find(view, 2131362311) as EditText?
                if (text != null) {
                    id = 2131362312
                    if (ViewFinder.find(view, 2131362312) != null) {
                        // The root ConstraintLayout is passed twice, as both the root and the
                        // container.
                        binding = PasscodeBinding(layout, layout, text)
                        setContentView(layout)

                        ViewCompat.setOnApplyWindowInsetsListener(binding.container as ConstraintLayout, InsetsListener(20))

                        val keyListener = PasscodeKeyListener(this, 1)
                        (binding.input as EditText).setOnKeyListener(keyListener)
                        return
                    }
                }
            }
        }
        // This point is reached only when a lookup returned null. getResourceName turns the last
        // tried id into a readable name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Looks the theater up by the entered passcode (on Enter). A known passcode has its theater
     * stored and named, and OK closes the screen; an unknown one shows the mismatch.
     */
    fun checkPasscode(passcode: String) {
        MovieManager.checkTheaterByPasscode(this, passcode, object : DownloadCallback {
            // The filepath value is formatted into passcode_theater, and the dialog's action calls
            // finish().
            override fun downloadSuccess(requestId: Int, filepath: String) =
                DialogUtils.showDialog(this@PasscodeActivity, null, getString(R.string.passcode_theater, filepath), { finish() }, null)

            // status and errMsg are not shown. This path does not call finish(), so the screen
            // stays open.
            override fun downloadError(requestId: Int, status: Int, errMsg: String?) =
                DialogUtils.showDialog(this@PasscodeActivity, null, getString(R.string.passcode_mismatch), DialogActions.CANCEL, null)

            // Progress callbacks are ignored.
            override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) = Unit
        })
    }
}
