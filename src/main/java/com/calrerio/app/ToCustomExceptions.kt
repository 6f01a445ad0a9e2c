/*
 * Maps an exception from a Ktor HTTP call to a Failure, choosing the case by exception type and,
 * for 4xx client errors, by status code.
 */
package com.calrerio.app

import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.http.HttpStatusCode

fun Exception.toCustomExceptions(): Failure {
    return when (this) {
        is ServerResponseException -> Failure.HttpErrorInternalServerError(this)
        is ClientRequestException -> when (response.status.value) {
            HttpStatusCode.BadRequest.value -> Failure.HttpErrorBadRequest(this)
            HttpStatusCode.Unauthorized.value -> Failure.HttpErrorUnauthorized(this)
            HttpStatusCode.Forbidden.value -> Failure.HttpErrorForbidden(this)
            HttpStatusCode.NotFound.value -> Failure.HttpErrorNotFound(this)
            else -> Failure.HttpError(this)
        }

        is RedirectResponseException -> Failure.HttpError(this)
        else -> Failure.GenericError(this)
    }
}
