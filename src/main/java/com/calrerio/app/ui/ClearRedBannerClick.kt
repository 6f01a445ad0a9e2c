/*
 * Click handler that sets the shared red-banner message state to null.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState

class ClearRedBannerClick(
    private val redBannerMsg: MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        redBannerMsg.value = null
    }

}
