/*
 * Wraps a supplied callback as a no-argument function that only calls it.
 */
package com.calrerio.app.ui

internal class AddressCardEditAction(
    private val editAddress: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        editAddress()
    }
}
