package com.calrerio.app.state

import com.calrerio.app.Provinces

/**
 * Province loading for the profile screen data.
 */
internal class DeferredProvinceFetch(private val model: AuthViewModel) {

    /** Fetches provinces; returns an empty list when the result is not a list. */
    suspend fun load(): List<Provinces> =
        (model.authRepository.getProvinces() as? List<Provinces>) ?: emptyList()
}
