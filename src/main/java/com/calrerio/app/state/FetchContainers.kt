/*
 * Loads all containers, or an empty list if the result is no List; element types go unchecked.
 */
package com.calrerio.app.state

import com.calrerio.app.model.Containers

suspend fun HomeViewModel.fetchContainers(): List<Containers> {
    val getAllContainers = homeRepository.getAllContainers()
    @Suppress("UNCHECKED_CAST")
    return (getAllContainers as? List<Containers>) ?: emptyList()
}
