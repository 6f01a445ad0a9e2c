package com.calrerio.app.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class UploadMoreImagesAction(
    private val getContent: ManagedActivityResultLauncher<String, List<Uri>>
) : () -> Unit {
    override fun invoke() {
        getContent.launch("image/*")
    }
}
