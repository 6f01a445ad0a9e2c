/*
 * Fetches banners, returning an empty list when the result is null or not a List.
 */
package com.calrerio.app.state

import com.calrerio.app.model.Banner

class DeferredBannerLoader(private val viewModel: HomeViewModel) {

    suspend fun load(): List<Banner> {
        return viewModel.homeRepository.getBanners() as? List<Banner> ?: emptyList()
    }
}
