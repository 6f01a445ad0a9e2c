/*
 * Gson model for one submenu entry; every field is nullable and stays null when its JSON key is
 * absent.
 */
package com.calrerio.app.ui

import com.google.gson.annotations.SerializedName

data class Submenu(
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("subID")
    val subID: String? = null,
    @SerializedName("type")
    val type: String? = null
)
