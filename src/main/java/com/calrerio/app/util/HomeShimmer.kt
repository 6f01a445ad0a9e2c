/*
 * Draws a placeholder card while content loads: a 120dp image block followed by three text bars,
 * each gray and animated by shimmerEffect.
 */
package com.calrerio.app.util

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.shimmer_gray
import com.calrerio.app.ui.theme.white

// Placeholder with the size and layout of a ProductCard: image, price and two name lines.
@Composable
fun ProductItem() {
    // Padding comes before width, so each placeholder takes 10 + 160 + 10 = 180dp horizontally.
    // The 0.2dp border gives only a faint outline.
    Card(
        modifier = Modifier
            .padding(10.dp)
            .width(160.dp),
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(0.2.dp, dividerGray),
        backgroundColor = white
    ) {
        // Only the bottom is padded, so the image block sits flush with the top and sides and gets
        // its rounded top corners from the card's shape.
        Column(
            modifier = Modifier.padding(bottom = 10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // background comes before shimmerEffect, so the gradient animates over a solid gray
            // fill and the block is never empty.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
                    .background(shimmer_gray)
                    .shimmerEffect()
            )
            // Horizontal padding comes first, so the 10dp inset lies outside the 70dp by 16dp bar
            // and its rounded clip.
            Box(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .width(70.dp)
                    .height(16.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(shimmer_gray)
                    .shimmerEffect()
            )
            // fillMaxWidth after the padding makes this bar 160 − 20 = 140dp wide.
            Box(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .fillMaxWidth()
                    .height(14.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(shimmer_gray)
                    .shimmerEffect()
            )
            // At 90dp this bar is shorter than the 140dp line above it, so the two read as a
            // wrapped name.
            Box(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .width(90.dp)
                    .height(14.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(shimmer_gray)
                    .shimmerEffect()
            )
        }
    }
}
