/*
 * Describes a response holding optional lists of category, free, cert, home and pharmacy menus
 * plus customer data, read from JSON by Gson.
 */
package com.calrerio.app.ui

import com.calrerio.app.CertMenu
import com.calrerio.app.Customer
import com.calrerio.app.FreeMenu
import com.calrerio.app.HomeMenu
import com.calrerio.app.PharmacyMenu
import com.calrerio.app.model.Category
import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so a key absent from the JSON leaves its field null rather than an
 * empty list.
 */
data class Menu(
    @SerializedName("category_menu")
    val categoryMenu: List<Category>? = null,
    @SerializedName("free_menu")
    val freeMenu: List<FreeMenu>? = null,
    @SerializedName("cert_menu")
    val certMenu: List<CertMenu>? = null,
    @SerializedName("home_menu")
    val homeMenu: List<HomeMenu>? = null,
    @SerializedName("pharmacy_menu")
    val pharmacyMenu: List<PharmacyMenu>? = null,
    val userData: Customer? = null
)
