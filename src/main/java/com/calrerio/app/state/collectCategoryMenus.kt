/*
 * Feeds every category emission through a new CategoryMenuCollector and suspends until the flow
 * completes.
 */
package com.calrerio.app.state

import com.calrerio.app.model.Category

import kotlinx.coroutines.flow.Flow

suspend fun collectCategoryMenus(
    categoryMenuFlow: Flow<List<Category>>,
    model: AuthViewModel
) {
    categoryMenuFlow.collect(
        CategoryMenuCollector(model)
    )
}
