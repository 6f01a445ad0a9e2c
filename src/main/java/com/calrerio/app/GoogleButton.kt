/*
 * Draws a full-width clickable row with a black circle-shape outline, a 24dp icon pinned at the
 * top-left and a centered black label laid over the same area. The caller passes a drawable
 * resource id, the label and the click handler, and the composable keeps no state.
 */
package com.calrerio.app

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun GoogleButton(imageId:Int,text:String,onClick:()->Unit) {
    // IntrinsicSize.Min makes the row as tall as its tallest child: either the padded text or the
    // icon, which is 24dp plus 10dp padding on each side for 44dp. Clip comes before clickable so
    // the press ripple stays inside the rounded outline.
    Box(modifier = Modifier.fillMaxWidth()
        .height(IntrinsicSize.Min)
        .border(BorderStroke(1.dp, Color.Black), CircleShape)
        .clip(CircleShape).clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(imageId),
            contentDescription = null,
            modifier = Modifier.padding(10.dp).size(24.dp))
        Text(text,modifier= Modifier.padding(vertical = 10.dp).fillMaxWidth(), fontSize = 16.sp,
            textAlign = TextAlign.Center, color = Color.Black,style=MaterialTheme.typography.h3)

    }
}
