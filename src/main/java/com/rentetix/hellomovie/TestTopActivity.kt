package com.rentetix.hellomovie

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.dradezo.BaseDisplayActivity
import app.dradezo.SecurePrefs
import app.dradezo.TopClickListener
import com.rentetix.hellomovie.moviemanager.MovieManager
import layouts.TestTopBinding

/**
 * The sound check menu: opens the earphone test or the mic test (through its explanation).
 */
class TestTopActivity : BaseDisplayActivity() {
    lateinit var binding: TestTopBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = TestTopBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        if (MovieManager.isEmulator()) android.os.Process.killProcess(android.os.Process.myPid())

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.closeButton.setOnClickListener(TopClickListener(this, 0))
        binding.earphoneButton.setOnClickListener(TopClickListener(this, 1))
        binding.micButton.setOnClickListener(TopClickListener(this, 2))
    }

    override fun onResume() {
        super.onResume()
        // The test screens above have closed after a passed mic test; the request ends here.
        SecurePrefs.finishRequested = false
        postPendingTask()
    }

    override fun onPause() {
        super.onPause()
        cancelPendingTask()
    }
}
