/*
 * Small Compose text pieces for label and value displays: a grey, normal-weight title, a bold
 * black value, a pill-shaped colored badge, and a row that sets a title and a value at opposite
 * ends. Each one starts from a MaterialTheme typography style and overrides its font size, so
 * theme changes can alter the font family and spacing but not the size.
 */
package com.calrerio.app.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.textBlack
import androidx.compose.foundation.layout.IntrinsicSize

/**
 * The caller's modifier is passed straight through, so the caller decides size and placement; the
 * default is an empty Modifier.
 */
@Composable
fun OrderTitleText(title: String, modifier: Modifier = Modifier) {
    Text(
        text = title,
        modifier = modifier,
        color = grey29,
        fontWeight = FontWeight.Normal,
        style = MaterialTheme.typography.h4.copy(fontSize = 14.sp, textAlign = TextAlign.Start)
    )
}

/**
 * There is no modifier parameter; wrapContentSize centers the text inside any extra space the
 * parent gives it.
 */
@Composable
fun OrderValueText(value: String) {
    Text(
        text = value,
        modifier = Modifier
            .wrapContentSize(align = Alignment.Center),
        color = textBlack,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.h4.copy(fontSize = 14.sp, textAlign = TextAlign.Start)
    )
}


@Composable
fun RoundColoredText(
    text: String,
    txtColor: Color,
    bgColor: Color
) {
    // Background comes before padding, so the CircleShape fill also covers the padding and forms a
    // pill: badge width is text width plus 24dp. maxLines 1 keeps the badge to a single line.
    Text(
        text = text,
        modifier = Modifier
            .background(bgColor, CircleShape)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        color = txtColor,
        fontWeight = FontWeight.Medium,
        maxLines = 1,
        style = MaterialTheme.typography.h1.copy(fontSize = 12.sp)
    )
}

@Composable
fun OrderRow(title: String, value: String) {
    // IntrinsicSize.Min makes the row as tall as its tallest child needs, and SpaceBetween pushes
    // the title to the left edge and the value to the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            modifier = Modifier
                .wrapContentSize(align = Alignment.Center),
            color = grey29,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.h4.copy(fontSize = 14.sp)
        )
        Text(
            text = value,
            modifier = Modifier
                .wrapContentSize(align = Alignment.Center),
            color = textBlack,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.h4.copy(fontSize = 14.sp)
        )
    }
}
