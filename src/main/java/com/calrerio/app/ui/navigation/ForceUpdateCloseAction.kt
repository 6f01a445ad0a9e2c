/*
 * Finishes the context if it is an Activity and otherwise does nothing.
 */
package com.calrerio.app.ui.navigation

import android.app.Activity
import android.content.Context

internal class ForceUpdateCloseAction(private val context: Context) : () -> Unit {
    override fun invoke() { (context as? Activity)?.finish() }
}
