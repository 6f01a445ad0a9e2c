/*
 * Coroutine exception handler for uploads that ignores both the exception and its context. It
 * launches uploadExceptionBlock in the view model's scope, so every failure shows the same fixed
 * upload error message.
 */
package com.calrerio.app.state

import androidx.lifecycle.viewModelScope

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

public class HomeViewModelUploadExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: HomeViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.viewModelScope.launch {
            viewModel.uploadExceptionBlock()
        }
    }

}
