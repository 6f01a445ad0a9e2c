/*
 * A gender option: a display name plus its key.
 */
package com.calrerio.app.data

data class Gender(
    val name: String,
    val key: String
)
