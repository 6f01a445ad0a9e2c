/*
 * Holds one city's id and name; either may be absent.
 */
package com.calrerio.app

data class Cities(
    val id: Int? = null,
    val city: String? = null
)
