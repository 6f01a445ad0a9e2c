/*
 * Shows an image loaded from a URL with Coil, in three scale modes: crop, fit, or stretch to fill.
 * Each composable builds an ImageRequest from the current Android context, then passes it to
 * SubcomposeAsyncImage. The request sets a local drawable for the placeholder and the error case.
 * The three functions differ only in that drawable and in the ContentScale.
 */
package com.calrerio.app

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

@Composable
fun CropImageFromURLWithPlaceHolder(
    modifier: Modifier,
    imageUrl: String
) {
    val context = LocalContext.current
    // The same drawable is given for placeholder and error, so the slot looks the same while
    // loading and after a failed load. Crossfade animates the change to the loaded image.
    val imageRequest = ImageRequest.Builder(context)
        .data(imageUrl) // Your image URL
        .error(R.drawable.image_place_holder)
        .placeholder(R.drawable.image_place_holder)
        .crossfade(true)
        .build()

    SubcomposeAsyncImage(
        model = imageRequest,
        contentDescription = stringResource(R.string.app_name),
        modifier = modifier,
        loading = {
            // Nothing extra is drawn while the image is loading
        },
        contentScale = ContentScale.Crop
    )
}

@Composable
fun FitImageFromURLWithPlaceHolder(
    modifier: Modifier,
    imageUrl: String
) {
    val context = LocalContext.current
    val imageRequest = ImageRequest.Builder(context)
        .data(imageUrl) // Your image URL
        .error(R.drawable.no_product_placeholder)
        .placeholder(R.drawable.no_product_placeholder)
        .crossfade(true)
        .build()

    SubcomposeAsyncImage(
        model = imageRequest,
        contentDescription = stringResource(R.string.app_name),
        modifier = modifier,
        loading = {
            // Nothing extra is drawn while the image is loading
        },
        contentScale = ContentScale.Fit
    )
}


@Composable
fun FillImageFromURLWithPlaceHolder(
    modifier: Modifier,
    imageUrl: String
) {
    val context = LocalContext.current
    val imageRequest = ImageRequest.Builder(context)
        .data(imageUrl) // Your image URL
        .error(R.drawable.image_place_holder)
        .placeholder(R.drawable.image_place_holder)
        .crossfade(true)
        .build()

    SubcomposeAsyncImage(
        model = imageRequest,
        contentDescription = stringResource(R.string.app_name),
        modifier = modifier,
        loading = {
            // Nothing extra is drawn while the image is loading
        },
        contentScale = ContentScale.FillBounds
    )
}
