/*
 * Carries username and password or per-provider social flags (default 0) and ids, plus a mutable
 * localCart.
 */
package com.calrerio.app

data class LogInUser(
    val username: String? = null,
    val password: String? = null,
    val socialGmail: Int=0,
    val socialFb: Int=0,
    val socialApple: Int=0,
    val fbId : String? = null,
    val gmailId : String? = null,
    val appleId : String? = null,
    var localCart: String? = null
)
