/*
 * Loads one container's products; with no container id, returns null without calling the
 * repository.
 */
package com.calrerio.app.state

import com.calrerio.app.model.Containers

suspend fun HomeViewModel.fetchContainerProducts(item: Containers): Any? {
    val containerId = item.id ?: return null
    return homeRepository.getContainerProducts(containerId)
}
