/*
 * Two-valued outcome of a user's choice: Positive or Negative.
 */
package com.calrerio.app.ui.common

enum class UserAction {
    Positive, Negative
}
