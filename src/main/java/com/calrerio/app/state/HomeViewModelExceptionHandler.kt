/*
 * Coroutine exception handler that, for any uncaught exception, launches a fresh coroutine in the
 * view model's scope running ExceptionStateUpdater with that exception. The state update therefore
 * runs outside the coroutine that failed.
 */
package com.calrerio.app.state

import androidx.lifecycle.viewModelScope

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

public class HomeViewModelExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: HomeViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.viewModelScope.launch {
            ExceptionStateUpdater(viewModel, exception).run()
        }
    }

}
