/*
 * Exception whose message defaults to "No Internet" when none is given.
 */
package com.calrerio.app.network.exception

class NoInternetConnectionException(message: String = "No Internet") : Exception(message)
