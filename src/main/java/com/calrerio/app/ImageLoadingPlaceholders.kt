/*
 * Provides three loading placeholders for Coil's SubcomposeAsyncImage, each shown while the image
 * is in the Loading state. Every one fills the space it is given with a Box drawn by the
 * shimmerEffect modifier, so the crop, fit and fill variants currently render identically.
 */
package com.calrerio.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.calrerio.app.util.shimmerEffect

object ImageLoadingPlaceholders {
    /**
     * The lambda's receiver and parameter types match SubcomposeAsyncImage's loading slot, so it
     * can be passed directly as that argument.
     */
    internal val cropImageLoadingShimmer: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .shimmerEffect()
            )
        }

    internal val fitImageLoadingShimmer: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .shimmerEffect()
            )
        }

    internal val fillImageLoadingShimmer: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .shimmerEffect()
            )
        }
}
