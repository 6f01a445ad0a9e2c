/*
 * Carries a login reply whose token and customer fields map to the JSON keys access_token and
 * customer.
 */
package com.calrerio.app

import com.calrerio.app.state.AuthViewModel
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Built directly, the object has an empty token and isLoggedIn true by default; customer must
 * always be passed, even as null.
 */
@Serializable
data class ResponseLogin(
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("customer")
    val customer: Customer?,
    val mode: AuthViewModel.Social?=null,
    val isLoggedIn: Boolean = true)
