/*
 * Models request failures as a closed set of cases, each holding the exception that caused it;
 * status-specific cases keep Ktor's typed client (4xx) or server (5xx) exception.
 */
package com.calrerio.app

import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException

/**
 * Being sealed, a when over Failure can list every case without an else branch.
 */
sealed class Failure {
    /**
     * Shared by all cases, so callers can read the cause without matching the subtype.
     */
    abstract val exception: Exception
    data class NetworkError(override val exception: Exception) : Failure()
    data class HttpError(override val exception: Exception) : Failure()
    data class HttpErrorInternalServerError(override val exception: ServerResponseException) : Failure()
    data class HttpErrorForbidden(override val exception: ClientRequestException) : Failure()
    data class HttpErrorUnauthorized(override val exception: ClientRequestException) : Failure()
    data class HttpErrorBadRequest(override val exception: ClientRequestException) : Failure()
    data class HttpErrorNotFound(override val exception: ClientRequestException) : Failure()
    data class GenericError(override val exception: Exception) : Failure()
}
