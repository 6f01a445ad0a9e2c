/*
 * Forwards the image file's absolute path to a supplied display callback.
 */
package com.calrerio.app.ui

import java.io.File

internal class ShowImageAction(private val showImage: (String) -> Unit, private val image: File) :
    () -> Unit {
    override fun invoke() = showImage(image.absolutePath)
}
