package com.calrerio.app

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Copies the content behind this Uri into the app's cache and gives that file's path, or null
 * when the content cannot be read.
 */
fun Uri.getRealPath(context: Context): String? {
    if (scheme == "file") return path
    val name = context.contentResolver.query(this, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    } ?: lastPathSegment ?: return null
    val file = File(context.cacheDir, File(name).name)
    val input = context.contentResolver.openInputStream(this) ?: return null
    input.use { source -> file.outputStream().use { source.copyTo(it) } }
    return file.absolutePath
}
