/*
 * Builds the body of the search screen's lazy list as a LazyListScope lambda, picking one of three
 * layouts each time the list runs it. Non-empty input shows suggestions. Otherwise, stored history
 * shows under a header, and with neither a prompt appears. Tapping a suggestion or a history
 * record hands its text to onNavAction. Only Clear History calls into the view model.
 */
package com.calrerio.app.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.calrerio.app.R
import com.calrerio.app.model.SearchedRecord
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.primaryBlue

// Suggestions while there is input; otherwise the recent searches with "Clear History".
fun searchSuggestions(
    suggestionList: SnapshotStateList<String>,
    inputValue: MutableState<String>,
    spinnerState: State<List<SearchedRecord>>,
    viewModel: HomeViewModel,
    onNavAction: (String) -> Unit,
): LazyListScope.() -> Unit = {
    if (inputValue.value.isNotEmpty()) {
        // Input takes precedence over history. Any non-empty text, even a single space, selects
        // this branch, and an empty suggestion list then shows nothing at all.
        items(suggestionList) { suggestion ->
            Text(
                text = suggestion,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onNavAction(suggestion) }
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                color = grey29,
                style = MaterialTheme.typography.h4
            )
        }
    } else if (spinnerState.value.isNotEmpty()) {
        // The header is its own item, drawn once above the records and scrolling away with them.
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(id = R.string.recent_searches),
                    color = grey29,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.h4
                )
                // Only the label text is clickable, not the whole row. Once spinnerState becomes
                // empty, the last branch shows the prompt instead.
                Text(
                    text = stringResource(id = R.string.clear_history),
                    modifier = Modifier.clickable { viewModel.clearSearchRecord() },
                    color = primaryBlue,
                    style = MaterialTheme.typography.h4
                )
            }
        }
        // Tapping a record sends its query exactly as a tapped suggestion would be sent.
        items(spinnerState.value) { record ->
            Text(
                text = record.query,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onNavAction(record.query) }
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                color = grey29,
                style = MaterialTheme.typography.h4
            )
        }
    } else {
        // Shown only with empty input and no history. It is plain text and not clickable.
        item {
            Text(
                text = stringResource(id = R.string.start_searching),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                color = grey29,
                style = MaterialTheme.typography.h4
            )
        }
    }
}
