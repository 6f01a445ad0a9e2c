/*
 * Enumerates list loading phases, including pagination in progress and pagination exhausted.
 */
package com.calrerio.app.ui

enum class ListState {
    IDLE,
    LOADING,
    PAGINATING,
    ERROR,
    PAGINATION_EXHAUST
}
