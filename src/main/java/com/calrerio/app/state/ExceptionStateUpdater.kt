/*
 * Publishes the given throwable's message as an Error on the containers state; a null message
 * becomes the text "null".
 */
package com.calrerio.app.state

class ExceptionStateUpdater(
    private val viewModel: HomeViewModel,
    private val throwable: Throwable
) {

    suspend fun run() {
        viewModel._getAllContainersUIState.emit(
            UIState.Error(
                throwable.message.toString()
            )
        )
    }
}
