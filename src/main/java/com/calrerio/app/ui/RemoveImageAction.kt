/*
 * When invoked, removes one given image file from the shared observable image list.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File

internal class RemoveImageAction(
    private val listOfImages: SnapshotStateList<File>,
    private val image: File
) :
    () -> Unit {
    override fun invoke() {
        // Only the first equal entry is removed; an absent file leaves the list unchanged.
        listOfImages.remove(image)
    }
}
