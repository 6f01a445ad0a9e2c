package com.calrerio.app.ui

/**
 * Shared stateless callback for places that need an action but must do nothing.
 */
object NoOpAction : () -> Unit {
    override fun invoke() { /* No-op */ }
}
