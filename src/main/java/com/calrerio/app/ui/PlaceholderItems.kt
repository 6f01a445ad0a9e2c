package com.calrerio.app.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

/** Row of five placeholder cells. */
internal val PlaceholderItems: LazyListScope.() -> Unit = {
    items(
        count = 5,
        itemContent = { Spacer(Modifier) },
    )
}
