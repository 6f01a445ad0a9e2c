/*
 * Draws rows of the points history and their shimmer placeholders. Earned and redeemed items share
 * one private row layout and differ only in sign and color. Both placeholders share one skeleton,
 * so a change to either private function affects both lists.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.data.CKPointsRecord
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.errorRed
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.shimmer_gray
import com.calrerio.app.util.shimmerEffect

@Composable
fun EarnedPointsItem(item: CKPointsRecord) {
    // A null earned value shows as "+0"; otherwise the value is inserted as is, so any text it
    // holds appears after the sign.
    PointsRow(item, "+${item.earned ?: "0"}", primaryBlue)
}

@Composable
fun RedeemedPointsItem(item: CKPointsRecord) {
    // The same applies to redeemed: for example, "15" becomes "-15" in the error color.
    PointsRow(item, "-${item.redeemed ?: "0"}", errorRed)
}

@Composable
fun EarnedPointsPlaceholder() {
    PointsRowPlaceholder()
}

@Composable
fun RedeemedPointsPlaceholder() {
    PointsRowPlaceholder()
}

@Composable
private fun PointsRow(item: CKPointsRecord, points: String, pointsColor: Color) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight gives the label column the width left over after the points text, so long
            // labels wrap instead of pushing the points off the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = item.gia ?: item.refNo ?: "",
                    color = grey29,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.h4.copy(fontSize = 14.sp)
                )
                Text(
                    text = item.date ?: "",
                    color = grey29,
                    style = MaterialTheme.typography.h4.copy(fontSize = 12.sp)
                )
            }
            Text(
                text = points,
                color = pointsColor,
                fontWeight = FontWeight.ExtraBold,
                style = MaterialTheme.typography.h3.copy(fontSize = 16.sp)
            )
        }
        // A 1 dp divider closes every row, including the last one.
        Divider(color = dividerGray, thickness = 1.dp)
    }
}

@Composable
private fun PointsRowPlaceholder() {
    // The 10 dp padding and the 14 and 12 bar heights mirror the real row's padding and text
    // sizes.
    Column(modifier = Modifier.padding(vertical = 10.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Box(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .height(14.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(shimmer_gray)
                .shimmerEffect()
        )
        Box(
            modifier = Modifier
                .width(80.dp)
                .height(12.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(shimmer_gray)
                .shimmerEffect()
        )
    }
}
