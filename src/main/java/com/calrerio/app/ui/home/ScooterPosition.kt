/*
 * Names two ends of a movement, Start and Finish.
 */
package com.calrerio.app.ui.home

enum class ScooterPosition {
    Start, Finish
}
