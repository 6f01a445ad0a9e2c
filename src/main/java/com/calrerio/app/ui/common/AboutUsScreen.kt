/*
 * Shows a web page filling the app card, and hands the system back gesture to the caller.
 */
package com.calrerio.app.ui.common

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import android.webkit.WebView
import com.calrerio.app.ui.CardSurface

@Composable
fun AboutUsScreen(url: String, onBackClick: () -> Unit) {
    // Back calls onBackClick rather than stepping back through the page's own history.
    BackHandler(onBack = onBackClick)
    CardSurface {
        // factory runs only once, so a later change to url does not reload the page.
        AndroidView(
            factory = { context -> WebView(context).apply { loadUrl(url) } },
            modifier = Modifier.fillMaxSize()
        )
    }
}
