package com.rentetix.hellomovie

import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebViewClient

import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import app.dradezo.BaseDisplayActivity

import com.rentetix.hellomovie.moviemanager.MovieManager

import views.HelpBinding

/**
 * Shows the page at R.string.tutorial_url in a WebView, with a back button that finishes the
 * activity.
 */
class HelpActivity : BaseDisplayActivity() {
    lateinit var binding: HelpBinding

    private val INITIAL_VALUE = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = HelpBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Guard against emulator execution
        if (MovieManager.isEmulator()) {
            android.os.Process.killProcess(android.os.Process.myPid())
        }

        // Keep the screen on
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        // Add a listener
        binding.backButton.setOnClickListener {
            finish()
        }

        // Load the web application
        val url = resources.getString(R.string.tutorial_url)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.loadUrl(url)
    }

    override fun onPause() {
        super.onPause()
        // Paired with postPendingTask in onResume, so the task is pending only while this activity
        // is in the foreground.
        cancelPendingTask()
    }

    override fun onResume() {
        super.onResume()
        postPendingTask()
    }
}
