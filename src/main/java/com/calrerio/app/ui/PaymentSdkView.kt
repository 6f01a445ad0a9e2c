/*
 * Hosts a WebView that loads url with JavaScript enabled and checks each page start to end the
 * payment flow by path.
 */
package com.calrerio.app.ui

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Opens the payment verification page; the provider's pay/success redirect ends in onSuccess with
 * its soID, pay/failure in onHome.
 */
@Composable
fun PaymentSdkView(url: String, onSuccess: (String) -> Unit, onHome: () -> Unit) {
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: WebView?, pageUrl: String?, favicon: Bitmap?) {
                        // A null URL parses as empty and matches neither path, so it falls through
                        // to the default handling.
                        val uri = Uri.parse(pageUrl ?: "")
                        when {
                            // Only the end of the path is matched, so any host or prefix
                            // qualifies; a success URL without soID passes an empty string.
                            uri.path?.endsWith("pay/success") == true -> onSuccess(uri.getQueryParameter("soID") ?: "")
                            uri.path?.endsWith("pay/failure") == true -> onHome()
                            else -> super.onPageStarted(view, pageUrl, favicon)
                        }
                    }
                }
                // The client is set before loadUrl, so even the first page start is checked.
                loadUrl(url)
            }
        }
    )
}
