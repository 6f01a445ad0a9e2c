/*
 * Sealed event type whose only case signals that validation succeeded.
 */
package com.calrerio.app.state

sealed class ValidationEvent {
    object Success : ValidationEvent()
}
