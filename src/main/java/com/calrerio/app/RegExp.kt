/*
 * Gathers the form input checks: blank text, email, mobile number, card number, CVV and password.
 * Each returns a plain Boolean except the password check, which also returns the localized message
 * for the first rule broken.
 */
package com.calrerio.app

import android.content.Context
import android.util.Patterns

object RegExp {

    /**
     * Null, empty and whitespace-only values all count as empty.
     */
    fun chkEmpty(value: String?): Boolean = value.isNullOrBlank()

    /**
     * Blank input is rejected before the platform email pattern is tried.
     */
    fun isValidEmail(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** A mobile number of eleven digits starting with 09. */
    fun isValidPhone(mobileNo: String): Boolean = mobileNo.matches(Regex("^09\\d{9}$"))

    /**
     * The number must be exactly sixteen digits, so spaces or dashes make it fail.
     */
    fun isValidCard(cardNo: String): Boolean = cardNo.matches(Regex("^\\d{16}$"))

    /**
     * The CVV must be exactly three digits, so a four-digit CVV fails.
     */
    fun isValidCVV(cvv: String): Boolean = cvv.matches(Regex("^\\d{3}$"))

    /** At least six characters with an uppercase letter, a lowercase letter and a digit. */
    fun isValidPASSWORD(context: Context, password: String): Pair<Boolean, String> = when {
        // Rules are checked in this order and only the first failure is reported. For example,
        // "abc" fails on length and "abcdef" fails on the character mix, while "Abcde1" passes
        // with an empty message.
        chkEmpty(password) -> Pair(false, context.getString(R.string.password_required))
        password.length < 6 -> Pair(false, context.getString(R.string.password_must_be_at_least_6_characters_long))
        // All three character kinds must appear somewhere; position does not matter.
        !(password.any { it.isUpperCase() } && password.any { it.isLowerCase() } && password.any { it.isDigit() }) ->
            Pair(false, context.getString(R.string.please_enter_a_valid_alpha_numeric_password))
        else -> Pair(true, "")
    }
}
