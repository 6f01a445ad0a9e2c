/*
 * Loads gateway details from the repository, casting the result to MayaDetailsResponse.
 */
package com.calrerio.app.state

import com.calrerio.app.model.MayaDetailsResponse

internal suspend fun HomeViewModel.fetchMayaApiDetails(): MayaDetailsResponse {
    return homeRepository.mayaApiDetails() as MayaDetailsResponse
}
