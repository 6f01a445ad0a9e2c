/*
 * Declares an exception type carrying a caller-supplied message.
 */
package com.calrerio.app.api

class ApiValidationErrorException(message: String) : Exception(message)
