package com.calrerio.app.ui

/**
 * Actions emmitted by top app bar*/
enum class TopBarAction {
    /**
     * Sent by the navigation icon.
     */
    Navigation,
    /**
     * Sent by the cart badge tap, only while it shows.
     */
    Cart
}
