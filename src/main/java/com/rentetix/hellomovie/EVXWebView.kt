package com.rentetix.hellomovie

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * Declares only the (Context, AttributeSet) constructor, which is the one used by layout
 * inflation.
 */
class EVXWebView (context: Context, attrs: AttributeSet) : WebView(context, attrs) {
}
