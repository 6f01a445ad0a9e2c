/*
 * Two back-press states: idle, or a first touch already registered.
 */
package com.calrerio.app.state

sealed class BackPress {
    object Idle : BackPress()
    object InitialTouch : BackPress()
}
