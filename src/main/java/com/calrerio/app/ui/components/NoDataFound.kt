/*
 * Shows a full-screen empty-state placeholder: an illustration, a fixed bold heading and a
 * caller-supplied message stacked in one column. The column fills its parent and centres the group
 * vertically, so the block sits in the middle of whatever space the caller gives it.
 */
package com.calrerio.app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.grey29

/**
 * The default message is read from string resources during composition, so callers may pass any
 * text or omit it to get the category wording.
 */
@Composable
fun NoDataFound(text: String = stringResource(R.string.there_are_no_products_under_this_category_right_now)) {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 40.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the illustration as decorative, so accessibility
        // services skip it.
        Image(
            painter = painterResource(id = R.drawable.empty_data),
            contentDescription = null
        )
        Text(
            text = stringResource(id = R.string.oops_it_s_empty),
            style = MaterialTheme.typography.h2.copy(
                color = blue15,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        )
        // Only this text is centre-aligned, because the caller's message may wrap across several
        // lines inside the 40.dp side padding.
        Text(
            text = text,
            style = MaterialTheme.typography.h4.copy(
                color = grey29,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        )
    }
}
