package com.calrerio.app.ui

/**
 * Invoking it has no effect, for callers that require a callback.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
