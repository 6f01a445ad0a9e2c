/*
 * Wraps an optional banner, which stays null when not supplied.
 */
package com.calrerio.app.model

data class DashboardData(
    val banner: Banner? = null
)
