/*
 * Shows a prescription heading only while the observable image list holds at least one file.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.ui.theme.grey29
import java.io.File

@Suppress("FunctionName", "NonSkippableComposable")
internal class PrescriptionImagesHeader(private val listOfImages: SnapshotStateList<File>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading size from the snapshot list makes it observed state. Adding the first image or
        // removing the last recomposes this and toggles the heading. An empty list draws nothing.
        if (listOfImages.size > 0) {
            Text(
                text = stringResource(id = R.string.prescription_s),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.h4.copy(
                    color = grey29,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Start
                )
            )
        }
    }
}
