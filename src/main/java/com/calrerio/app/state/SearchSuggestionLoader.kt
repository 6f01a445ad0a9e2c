/*
 * Debounces quick-search input and loads suggestions, moving the suggestion state to Loading and
 * then to Success or Error.
 */
package com.calrerio.app.state

import kotlinx.coroutines.delay

class SearchSuggestionLoader(
    private val viewModel: HomeViewModel,
    private val quickSearch: String,
) {

    suspend fun run() {
        // Queries under three characters return before taking an id, so they neither change the
        // state nor cancel a pending longer query.
        if (quickSearch.length < 3) return
        // If two calls take ids 4 and 5, call 4 reads 5 after its delay and stops.
        val requestId = viewModel.requestCounter.incrementAndGet()
        delay(viewModel.debounceTimeMillis)
        // A newer query arrived during the debounce delay
        if (viewModel.requestCounter.get() != requestId) return
        viewModel._searchSuggestionUIState.value = UIState.Loading
        try {
            val response = viewModel.homeRepository.getSearchSuggestion(quickSearch) as List<String>
            viewModel._searchSuggestionUIState.value = UIState.Success(response)
        } catch (t: Throwable) {
            viewModel._searchSuggestionUIState.value = UIState.Error(t.message ?: "Try again")
        }
    }
}
