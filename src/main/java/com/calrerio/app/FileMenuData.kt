package com.calrerio.app

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Root menu data model
 */
@Serializable
data class FileMenuData(
    @SerializedName("category_menu")
    val categoryMenu: List<CategoryMenu?>? = null,
    @SerializedName("cert_menu")
    val certMenu: List<CertMenu?>? = null,
    @SerializedName("free_menu")
    val freeMenu: List<FreeMenu?>? = null,
    @SerializedName("home_menu")
    val homeMenu: List<HomeMenu?>? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("pharmacy_menu")
    val pharmacyMenu: List<PharmacyMenu?>? = null
)
