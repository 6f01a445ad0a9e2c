/*
 * Emits a fixed Error state with the upload-failure message to the upload UI state.
 */
package com.calrerio.app.state

internal suspend fun HomeViewModel.uploadExceptionBlock() {
    _uploadImageUIState.emit(UIState.Error("Upload failed, Try again"))
}
