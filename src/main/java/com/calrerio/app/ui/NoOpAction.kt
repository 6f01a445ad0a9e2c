package com.calrerio.app.ui

// Callback that intentionally does nothing.
/**
 * Shared stateless callback for places that need an action but must do nothing.
 */
object NoOpAction : () -> Unit {
    /**
     * Stateless singleton, so every caller can share one instance.
     */
    override fun invoke() {}
}
