package com.calrerio.app.mapper

interface EntityMapper<Entity, Model> {
    // Implementations are expected to override the single-entity mapping.
    fun mapEntityToModel(entity: Entity): Model {
        throw IllegalStateException("Unsupported operation!")
    }

    /**
     * Maps each item with the single-entity form and keeps the order. An empty list gives an empty
     * list.
     */
    fun mapEntityToModel(entities: List<Entity>): List<Model> {
        return entities.map {
            mapEntityToModel(entity = it)
        }
    }
}
