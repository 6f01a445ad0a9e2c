/*
 * Wraps RegExp string checks in ValidationResult objects.
 */
package com.calrerio.app

object Validator {

    fun validateNotEmpty(value: String): ValidationResult {
        // Inverts chkEmpty, so status is true exactly when chkEmpty returns false.
        return ValidationResult(!RegExp.chkEmpty(value))
    }

    fun validateEmail(email: String): ValidationResult {
        return ValidationResult(RegExp.isValidEmail(email))
    }

    fun validateMobileNumber(mobileNumber: String): ValidationResult {
        return ValidationResult(RegExp.isValidPhone(mobileNumber))
    }
}
