/*
 * Enumerates six drawer actions: closing it, clearing user data, or navigating elsewhere.
 */
package com.calrerio.app.ui

enum class DrawerState {
    CLOSE_DRAWER,
    NAVIGATE_TO_LOGIN,
    CLEAR_USER_DATA,
    NAVIGATE_TO_ORDERS,
    NAVIGATE_TO_MY_POINTS,
    NAVIGATE_TO_BUY_AGAIN
}
