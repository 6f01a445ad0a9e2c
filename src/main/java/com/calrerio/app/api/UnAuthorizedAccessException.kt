/*
 * Defines an exception type with no message or cause.
 */
package com.calrerio.app.api

class UnAuthorizedAccessException : Exception()
