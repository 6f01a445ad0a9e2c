/*
 * Acts as a no-argument checkout callback. When isAllowed is true, it opens the dialog, plays a
 * long-press haptic and asks the view model to check availability. Otherwise it shows an
 * empty-kart toast.
 */
package com.calrerio.app.ui

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.util.showToast

internal class CheckoutLambda(
    private val isAllowed: Boolean,
    private val openDialog: MutableState<Boolean>,
    private val hapticFeedback: HapticFeedback,
    private val homeViewModel: HomeViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // isAllowed is fixed at construction, so a stale instance keeps its old decision.
        if (isAllowed) {
            openDialog.value = true
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            homeViewModel.checkAvailability()
        } else showToast(context, "Your Kart is empty")
    }
}
