/*
 * Holds the values entered at sign-up plus social-login flags and ids, which default to 0 and null
 * when the caller does not supply them.
 */
package com.calrerio.app

/**
 * byFb, fbId, gmailId and appleId are var, so they can be set after construction; byGmail and
 * byApple are fixed once built.
 */
data class RegisterUser(val firstName: String,
                        val lastName: String,
                        val dob: String,
                        val gender: String,
                        val email: String,
                        val mobileNumber: String,
                        val password: String,
                        val confirmPassword: String,
                        var byFb: Int = 0,
                        val byGmail: Int = 0,
                        val byApple: Int = 0,
                        var fbId: String? = null,
                        var gmailId: String? = null,
                        var appleId: String? = null)
