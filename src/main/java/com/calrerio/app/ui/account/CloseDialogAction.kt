/*
 * Reports false to the onAccountDeleted callback, closing the dialog without deleting.
 */
package com.calrerio.app.ui.account

internal class CloseDialogAction(
    private val onAccountDeleted: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onAccountDeleted(false)
    }
}
