/*
 * Android CountDownTimer that writes the remaining whole seconds into timerValue every second and
 * clears isTimerRunning on finish, ending the resend cooldown.
 */
package com.calrerio.app.ui.account

import android.os.CountDownTimer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class DeleteAccountTimer(
    private val timerValue: MutableIntState,
    private val isTimerRunning: MutableState<Boolean>,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 59,800 ms remaining shows as 59.
        timerValue.intValue = (millisUntilFinished / 1000).toInt()
    }

    override fun onFinish() {
        isTimerRunning.value = false
    }
}
