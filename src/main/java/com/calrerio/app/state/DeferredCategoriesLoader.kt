/*
 * Fetches categories, falling back to an empty list when the repository returns null or a
 * non-List.
 */
package com.calrerio.app.state

import com.calrerio.app.model.Category

class DeferredCategoriesLoader(private val viewModel: HomeViewModel) {

    suspend fun load(): List<Category> {
        return viewModel.homeRepository.getCategories() as? List<Category> ?: emptyList()
    }
}
