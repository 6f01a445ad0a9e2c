/*
 * Gson-mapped menu entry holding a label and nested submenus, each null when absent.
 */
package com.calrerio.app.ui

import com.google.gson.annotations.SerializedName

data class CategoryMenu(
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("submenu")
    val submenu: List<Submenu>? = null
)
