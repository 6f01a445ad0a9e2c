/*
 * Shows the page at url in a full-size WebView on a CardSurface, routing the system back press to
 * onBackClick.
 */
package com.calrerio.app.ui.common

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.calrerio.app.ui.CardSurface

@Composable
fun TermsAndConditions(url: String, onBackClick: () -> Unit) {
    BackHandler(onBack = onBackClick)
    CardSurface {
        // The factory runs once, when the view is created, so a later url is not loaded.
        AndroidView(
            factory = { context -> WebView(context).apply { loadUrl(url) } },
            modifier = Modifier.fillMaxSize()
        )
    }
}
