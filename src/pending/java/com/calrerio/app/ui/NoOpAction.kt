package com.calrerio.app.ui

// Callback that intentionally does nothing.
private object NoOpAction : () -> Unit {
    /**
     * Stateless singleton, so every caller can share one instance.
     */
    override fun invoke() {}
}
