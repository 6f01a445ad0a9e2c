/*
 * Fetches version data, or null when the result isn't a VersionResponse.
 */
package com.calrerio.app.state

import com.calrerio.app.model.VersionResponse

suspend fun HomeViewModel.fetchVersion(): VersionResponse? = homeRepository.version() as? VersionResponse
