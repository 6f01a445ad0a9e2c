/*
 * Lists the order-flow actions as enum constants; NULL is an ordinary constant here, not Kotlin
 * null.
 */
package com.calrerio.app.ui.bottomNavigation

enum class OrderAction {
    PLACE_ORDER_ADDRESS,
    PLACE_ORDER_PAYMENT,
    PLACE_ORDER_PRESCRIPTION,
    ADD_MORE,
    REVIEW,
    CANCEL,
    BACK,
    REORDER,
    VIEW_PAYMENT,
    NULL,
    ERROR_UPLOADING_PAYMENT
}
