/*
 * Holds one barangay's id and name; either may be absent.
 */
package com.calrerio.app

data class Barangays(
    val id: Int? = null,
    val barangay: String? = null
)
