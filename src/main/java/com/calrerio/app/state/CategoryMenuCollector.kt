/*
 * Attaches to each emitted category its matching sub-categories, then stores the list as
 * categoryMenu in the view model's shared menu state.
 */
package com.calrerio.app.state

import com.calrerio.app.model.Category

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

class CategoryMenuCollector(private val model: AuthViewModel) :
    FlowCollector<List<Category>> {
    override suspend fun emit(categories: List<Category>) {

        // hydrate each category with its sub-category list from the repository
        val allSubCategories = model.dbRepository.getAllSubCategories().firstOrNull()

        val hydratedCategories = categories.map { category ->
            val subcategories = allSubCategories?.filter { subcategory ->
                subcategory.parentCategoryId == category.id
            }
            category.copy(subcategories = subcategories)
        }

        model._menuUIState.update { currentState ->
            currentState.copy(categoryMenu = hydratedCategories)
        }
    }
}
