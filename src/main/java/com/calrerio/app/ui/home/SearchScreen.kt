/*
 * Builds a search screen with a pill-shaped, single-line input above a card that holds a lazy list
 * of suggestions. Each keystroke stores the text in local state and asks HomeViewModel for
 * suggestions. The view model's suggestion state and search record are collected as
 * lifecycle-aware state. Loading shows a spinner, and each new Success object is copied into a
 * local list that the LazyColumn reads. The field takes focus and opens the keyboard on first
 * composition, and the keyboard's search action passes the current text to onNavAction.
 */
package com.calrerio.app.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.R
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.CardSurface
import com.calrerio.app.ui.theme.blueLight
import com.calrerio.app.ui.theme.textDarkBlue

/**
 * onNavAction receives the raw input text when the user presses the keyboard's search action, and
 * it is also handed to searchSuggestions for the list rows.
 */
@Composable
fun SearchScreen(
    onNavAction: (String) -> Unit
) {
    // hiltViewModel scopes the instance to the current ViewModelStoreOwner, so recompositions
    // reuse the same view model and its flows.
    val viewModel: HomeViewModel = hiltViewModel()
    val searchSuggestionUIState =
        viewModel.searchSuggestionUIState.collectAsStateWithLifecycle()
    // Collected from searchRecord and used here only by passing it to searchSuggestions.
    val spinnerState =
        viewModel.searchRecord.collectAsStateWithLifecycle()

    // This is a snapshot state list, so clearing or refilling it recomposes the LazyColumn. It is
    // only remembered, so its contents are lost when the composable leaves composition.
    val suggestionList = remember { mutableStateListOf<String>() }
    val showSpinner = remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val inputValue = remember { mutableStateOf("") }
    // Holds the last Success instance already copied into suggestionList. Without it, every
    // recomposition would refill the list, and a list emptied by the close button would reappear
    // while the view model still held the same Success.
    val appliedSuggestionState = remember { mutableStateOf<Any?>(null) }
    // This block runs on every recomposition, not once per state change, so the list is refilled
    // only when a new Success state arrives. Idle and Error only hide the spinner and keep the
    // last suggestions on screen.
    when (searchSuggestionUIState.value) {
        is UIState.Idle -> {
            showSpinner.value = false
        }

        is UIState.Loading -> {
            showSpinner.value = true
        }

        is UIState.Success<List<String>> -> {
            showSpinner.value = false
            // This is a reference check. A fresh Success carrying equal data still triggers a
            // refill, but the same object seen again does not.
            if (appliedSuggestionState.value !== searchSuggestionUIState.value) {
                appliedSuggestionState.value = searchSuggestionUIState.value
                suggestionList.clear()
                // The cast is needed because the value is read again from the State rather than
                // taken from the smart-cast when subject.
                suggestionList.addAll((searchSuggestionUIState.value as UIState.Success<List<String>>).data)
            }
        }

        is UIState.Error -> {
            showSpinner.value = false
        }
    }
    // The Unit key makes this run once, when the screen enters composition. By then the
    // focusRequester has been attached to the text field through its modifier, which requestFocus
    // needs. The keyboard controller can be null, hence the safe call.
    LaunchedEffect(key1 = Unit) {
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    Column(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentSize(Alignment.TopCenter),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {



        // This is the outer 14dp horizontal margin. Each nested `modifier` below shadows the
        // previous one rather than extending it.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 0.dp)
        modifier.let {
            // Setting min and max to 43dp pins the pill's height regardless of the text style's
            // line height.
            val modifier = it
                .heightIn(min = 43.dp, max = 43.dp)
                .clip(CircleShape)
                .background(Color.White)
                .border(1.dp, Color.White, CircleShape)
                .padding(horizontal = 5.dp, vertical = 0.dp)
            Box(
                modifier = modifier,
                contentAlignment = Alignment.Center
            ) {
                val modifier = Modifier
                    .fillMaxSize()
                Row(
                    modifier = modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val inputField: String = inputValue.value
                    val keyboardOptions =
                        KeyboardOptions.Default.copy(imeAction = ImeAction.Search)
                    // Search forwards whatever is typed, including an empty string, without
                    // checking it.
                    val keyboardActions = KeyboardActions(onSearch = {
                        onNavAction(inputValue.value)
                    })
                    // Every change, including deletions down to an empty string, sends the full
                    // new text to getSearchSuggestion. The reply arrives later through
                    // searchSuggestionUIState.
                    val updateSearchInput: (String) -> Unit = { newValue ->
                        inputValue.value = newValue
                        viewModel.getSearchSuggestion(newValue)
                    }
                    val textStyle = MaterialTheme.typography.h4.copy(color = Color.Black)
                    // weight(1f) lets the field take all width left after the trailing spinner or
                    // close button.
                    val modifier =

                        Modifier
                            .weight(1f)
                            .padding(horizontal = 16.dp, vertical = 0.dp)
                            .focusRequester(focusRequester)

                    BasicTextField(
                        value = inputField,
                        onValueChange = {
                            updateSearchInput(it)
                        },
                        modifier = modifier,
                        textStyle = textStyle,
                        keyboardOptions = keyboardOptions,
                        keyboardActions = keyboardActions,
                        singleLine = true
                    )

                    // The trailing slot appears only when there is text. The spinner replaces the
                    // close button while suggestions are loading, so clearing is unavailable
                    // during a request.
                    if (inputValue.value.isNotEmpty()) {
                        if (showSpinner.value) {
                            CircularProgressIndicator(
                                modifier =
                                Modifier.size(24.dp),
                                color =
                                blueLight
                            )
                        } else {
                            // This clears only local state. The view model keeps its last Success,
                            // and appliedSuggestionState keeps matching it, so the list stays
                            // empty until a new Success object arrives.
                            val clickHandler: () -> Unit = {
                                inputValue.value = ""
                                suggestionList.clear()
                            }
                            IconButton(
                                onClick = clickHandler
                            ) {
                                val image =
                                    ImageVector.vectorResource(id = R.drawable.icon_close)
                                Icon(
                                    modifier = Modifier
                                        .size(24.dp),
                                    imageVector = image,
                                    contentDescription = "",
                                    tint = blueLight
                                )
                            }
                        }
                    }
                }
                // The placeholder is drawn as a sibling of the Row inside the Box, on top of the
                // empty field. Its 16dp horizontal padding matches the text field's padding so
                // that the two line up.
                if (inputValue.value.isEmpty()) {
                    // Display placeholder wizardText if the TextField is empty
                    val wizardText = stringResource(id = R.string.search_products)
                    val textStyle = MaterialTheme.typography.h4.copy(color = textDarkBlue)
                    val modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 0.dp)
                    Text(
                        text = wizardText,
                        modifier = modifier,
                        style = textStyle,
                        fontSize = 14.sp
                    )
                }
            }
        }
        // Separates the input pill from the suggestion card by 10dp.
        Spacer(modifier = Modifier.height(10.dp))
        CardSurface {
            // The list content comes from searchSuggestions. It receives the same snapshot list,
            // input state, record state, view model and callback, so rows update when
            // suggestionList changes.
            LazyColumn(
                content = searchSuggestions(
                    suggestionList = suggestionList,
                    inputValue = inputValue,
                    spinnerState = spinnerState,
                    viewModel = viewModel,
                    onNavAction = onNavAction,
                )
            )
        }
    }
}
