/*
 * Shows MovieManager's languages in a vertical RecyclerView and marks the row whose locale equals
 * the one saved in SecurePrefs. Tapping a row starts MainActivity and fades; the bottom button
 * finishes with the same fade. onCreate must inflate the binding first, because the insets
 * listener, adapter and list all reach views through it. onResume and onPause only forward to the
 * base class hooks onScreenResumed and onScreenPaused.
 */
package com.rentetix.hellomovie

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dradezo.BaseDisplayActivity
import app.dradezo.LanguageAdapter
import app.dradezo.SecurePrefs
import com.rentetix.hellomovie.moviemanager.MovieManager
import holders.ActivityHolder
import layouts.LanguageSettingBinding

/**
 * Language picker. Choosing a language restarts MainActivity. The back button only closes this
 * screen.
 */
class LanguageSettingActivity : BaseDisplayActivity() {
    /**
     * Assigned in onCreate before any view work; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: LanguageSettingBinding
    lateinit var adapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = LanguageSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // In edge-to-edge mode only the bottom padding follows the system bars, so the list stays
        // above the navigation bar; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(bottom = systemBars.bottom)
            insets
        }

        // Ends the whole process at once when MovieManager.isEmulator() reports true, so nothing
        // below runs.
        if (MovieManager.isEmulator()) android.os.Process.killProcess(android.os.Process.myPid())

        // Keeps the display awake only while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val languages = MovieManager.languages
        // Last entry matching the saved locale, or -1 if none matches
        val defaultIndex = languages.indexOfLast { it.langLocale == SecurePrefs.getLocale() }
        // The callback ignores its arguments. FLAG_ACTIVITY_CLEAR_TOP makes MainActivity
        // replace the screens above it if it is already on the stack.
        adapter = LanguageAdapter(languages, ActivityHolder(this)) { _, _, _ ->
            this@LanguageSettingActivity.startActivity(Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in)
        }.apply { selectedIndex = defaultIndex }

        // The same layout manager gives both the list layout and the divider orientation, so the
        // two always match.
        LinearLayoutManager(this, RecyclerView.VERTICAL, false).let { layoutManager ->
            binding.recyclerView.addItemDecoration(DividerItemDecoration(binding.recyclerView.context, layoutManager.orientation).apply {
                // If the drawable cannot be loaded, the decoration keeps its default divider.
                ContextCompat.getDrawable(this@LanguageSettingActivity, R.drawable.shape_setting_item_decoration)?.let { setDrawable(it) }
            })
            // The RecyclerView's own size does not depend on its items, so adapter changes need
            // not trigger a relayout of the whole view.
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = adapter
        }

        binding.button.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in)
        }
    }

    override fun onResume() {
        super.onResume()
        onScreenResumed()
    }

    override fun onPause() {
        super.onPause()
        onScreenPaused()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
