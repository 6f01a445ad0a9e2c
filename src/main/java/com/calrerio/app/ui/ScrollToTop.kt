/*
 * Suspends while animating the given scroll state back to offset zero.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.ScrollState

suspend fun scrollToTop(scrollState: ScrollState){
    scrollState.animateScrollTo(0)
}
