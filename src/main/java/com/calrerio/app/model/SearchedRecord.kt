/*
 * A search query stored in Room. The query text is the primary key, so each distinct text is kept
 * once.
 */
package com.calrerio.app.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "search_records")
data class SearchedRecord(
    @PrimaryKey
    val query: String
)
