/*
 * Holds one province's id and name; either may be absent.
 */
package com.calrerio.app

data class Provinces(
    val id: Int? = null,
    val name: String? = null
)
