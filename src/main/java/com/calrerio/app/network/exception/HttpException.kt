/*
 * Plain Exception subclass with a caller-supplied message and no extra fields.
 */
package com.calrerio.app.network.exception

class HttpException(message: String) : Exception(message)
