/*
 * Shared do-nothing action for slots that require a () -> Unit.
 */
package com.calrerio.app.ui.account

internal object DeleteAccountNoOp : () -> Unit {
    override fun invoke() {}
}
