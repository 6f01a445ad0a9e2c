/*
 * A () -> Unit that does nothing, for slots that need a callback.
 */
package com.calrerio.app.ui

private object NoOpAction2: () -> Unit {
    override fun invoke() = Unit
}
