package com.rentetix.hellomovie

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.dradezo.BaseDisplayActivity
import app.dradezo.SecurePrefs
import app.dradezo.ExplainClickListener
import com.rentetix.hellomovie.moviemanager.MovieManager
import layouts.TestMicExplainBinding

/**
 * Explains the mic test before it starts, and hands its "waitAndRecog" extra on to TestMicActivity.
 */
class TestMicExplainActivity : BaseDisplayActivity() {
    lateinit var binding: TestMicExplainBinding
    /** From the launching intent: true when the test follows the earphone test. */
    @JvmField var waitAndRecog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = TestMicExplainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        if (MovieManager.isEmulator()) android.os.Process.killProcess(android.os.Process.myPid())

        waitAndRecog = intent.getBooleanExtra("waitAndRecog", false)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.closeButton.setOnClickListener(ExplainClickListener(this, 0))
        binding.startButton.setOnClickListener(ExplainClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // A passed mic test closes the test screens down to the test top.
        if (SecurePrefs.finishRequested) {
            finish()
            return
        }
        postPendingTask()
    }

    override fun onPause() {
        super.onPause()
        cancelPendingTask()
    }
}
