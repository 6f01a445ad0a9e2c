/*
 * Holds a validation outcome; a default instance reports failure, with status false.
 */
package com.calrerio.app

data class ValidationResult(val status: Boolean = false)
