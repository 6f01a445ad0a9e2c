/*
 * Returns true only when a remove request succeeded and its response names the same file as
 * prescription.
 */
package com.calrerio.app.ui

import com.calrerio.app.model.UploadPrescriptionResponse
import com.calrerio.app.state.UIState

fun isSameRemovedPrescription(
    removeState: UIState<UploadPrescriptionResponse>,
    prescription: UploadPrescriptionResponse
): Boolean = removeState is UIState.Success && removeState.data.fileName == prescription.fileName
