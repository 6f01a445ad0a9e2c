/*
 * Holds a user's id with an optional name and picture URL.
 */
package com.calrerio.app.ui

data class UserData (
    val userId: String,
    val username: String?,
    val profilePictureUrl: String?,
)
