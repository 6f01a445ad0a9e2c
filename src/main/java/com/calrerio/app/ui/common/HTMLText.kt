/*
 * Renders HTML strings in Compose by wrapping a TextView that parses them with HtmlCompat, in two
 * variants: a scrollable full-screen one and a width-filling one that handles images separately.
 * The second variant first pulls image URLs out of the raw HTML, shows each as a Compose image
 * with a download button, then strips every img tag so the TextView renders only the remaining
 * markup. The download button passes the URL to the system DownloadManager, which saves the file
 * into the public Downloads folder.
 */
package com.calrerio.app.ui.common

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.calrerio.app.FitImageFromURLWithPlaceHolder
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.R

@Composable
fun HTMLTextFullScreen(text: String) {
    
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState(), true) // Makes the whole column scrollable
            .fillMaxSize() // Fill maximum screen size but working as WRAP CONTENT, not fill
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The update block runs again whenever a recomposition supplies new text, so the same
        // TextView re-parses it in legacy HTML mode.
        AndroidView(
            factory = { context -> TextView(context) }, // Creates a TextView instance
            update = {
                it.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        )
    }
}
@Composable
fun Context.HTMLText(text: String) {

    // URLs are taken from the raw text, before the tags are removed further down, so each image
    // keeps its tag order.
    val imageUrls = findImageUrls(text)
    // Each image is a square box whose side equals the screen width in dp, followed by its own
    // download button.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Each embedded image is shown on its own with a download button below it
        imageUrls.forEach { url ->
            FitImageFromURLWithPlaceHolder(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        LocalConfiguration.current.screenWidthDp.dp),
                imageUrl = url
            )
            RoundedButtonWithProgress(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 2.dp),
                buttonText = stringResource(id = R.string.download),
                applyClick = {
                    imageDownloader(url, this@HTMLText)
                },
            )
        }

        AndroidView(
            factory = { context -> TextView(context) },
            update = { it.text = HtmlCompat.fromHtml(removeImageTags(text), HtmlCompat.FROM_HTML_MODE_LEGACY) }
        )

    }
}
private fun findImageUrls(html: String): List<String> {
    // Group 1 captures a quoted src value, so <img alt="x" src='a.png'> yields a.png, while an
    // unquoted src is not matched.
    val imgTagRegex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>".toRegex()
    return imgTagRegex.findAll(html).map { it.groupValues[1] }.toList()
}

private fun removeImageTags(html: String): String {
    // Every img tag is removed, including ones whose src the previous regex did not capture, so
    // such images are never shown.
    val imgTagRegex = "<img[^>]+>".toRegex()
    return html.replace(imgTagRegex, "")
}

fun imageDownloader(imageUrl: String, context: Context) {
    val fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1)
    val request = try {
        DownloadManager.Request(Uri.parse(imageUrl))
            .setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                fileName
            )
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
    } catch (e: IllegalArgumentException) {
        // DownloadManager only accepts http and https addresses; anything else is not downloaded.
        return
    }
    // The request is queued and runs in the background, posting a notification when it completes.
    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    downloadManager.enqueue(request)
}
