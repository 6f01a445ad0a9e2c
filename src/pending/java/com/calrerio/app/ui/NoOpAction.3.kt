package com.calrerio.app.ui

/**
 * Stateless singleton for places that need a click callback but should do nothing.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
