package com.calrerio.app

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * A file path for a picked Uri: file Uris give their own path, content Uris are copied into the
 * cache folder under their display name. Null when the content cannot be read.
 */
fun Uri.getRealPath(context: Context): String? {
    if (scheme == null || scheme == ContentResolver.SCHEME_FILE) return path
    val name = context.contentResolver.query(this, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
        ?: lastPathSegment ?: "file"
    val file = File(context.cacheDir, name)
    context.contentResolver.openInputStream(this)?.use { input ->
        file.outputStream().use { input.copyTo(it) }
    } ?: return null
    return file.absolutePath
}
