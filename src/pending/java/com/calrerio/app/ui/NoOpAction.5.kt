package com.calrerio.app.ui

/**
 * Callback that does nothing, for slots that need a () -> Unit.
 */
private object NoOpAction: () -> Unit {
    override fun invoke() = Unit
}
