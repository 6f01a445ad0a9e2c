/*
 * Describes one product as a single mutable record that Gson parses from JSON, that kotlinx
 * serialization can also handle, and that Room stores as a row of the cart_items table keyed by
 * id. Fields marked @Ignore, such as imagePath, qty, barcode, prodCode and sku, live only in
 * memory and JSON and are never written to the table.
 */
package com.calrerio.app.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.calrerio.app.ImagePath
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
@Entity(tableName = "cart_items")
data class Product(

    var homeContainerId: Int? = null,
    @SerializedName("amount")
    @ColumnInfo(name = "amt")
    var amount: String? = null,
    @SerializedName("catId")
    var catId: Int? = null,
    @SerializedName("category")
    var category: String? = null,
    @SerializedName("discount_text")
    var discountText: String? = null,
    @SerializedName("discounted_price")
    var discountedPrice: String? = null,
    @SerializedName("displayID")
    var displayID: Int? = null,
    @SerializedName("displayName")
    var displayName: String? = null,
    @SerializedName("id")
    @PrimaryKey
    var id: Int? = null,
    @SerializedName("image_path")
    @Ignore
    var imagePath: ImagePath? = null,
    @SerializedName("image_url")
    var imageUrl: String? = null,
    @SerializedName("inventory")
    var inventory: Int? = null,
    @SerializedName("is_charity")
    var isCharity: Boolean? = null,
    @SerializedName("is_discount")
    var isDiscount: Boolean? = null,
    @SerializedName("is_markdown")
    var isMarkdown: Boolean? = null,
    @SerializedName("markdown_text")
    var markdownText: String? = null,
    @SerializedName("maxOrder")
    var maxOrder: Int? = null,
    @SerializedName("original_price")
    var originalPrice: String? = null,
    @SerializedName("price")
    var price: String? = null,
    @SerializedName("price_text")
    var priceText: String? = null,
    @SerializedName("prodID")
    @ColumnInfo(name = "d_id")
    var prodID: String? = null,
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("subId")
    var subId: Int? = null,
    @SerializedName("subcategory")
    var subcategory: String? = null,
    @SerializedName("subcategory_link")
    var subcategoryLink: String? = null,
    @SerializedName("temporary")
    var temporary: Boolean? = null,
    @SerializedName("withPrescription")
    var withPrescription: String? = null,
    @SerializedName("bestBefore")
    var bestBefore: String? = null,
    @SerializedName("cartID")
    var cartID: Int? = null,
    @SerializedName("qty")
    @Ignore
    var qty: Int? = null,
    @ColumnInfo(name = "qty")
    var localCartQty: Int? = 0,
    @SerializedName("ckpoints")
    var ckPoints: String? = null,
    @SerializedName("orderQty")
    var orderQty: Int? = null,
    @SerializedName("qtyOnHand")
    var qtyOnHand: Int? = null,
    @SerializedName("qtySuggested")
    var qtySuggested: Int? = null,
    @SerializedName("type")
    var type: Int? = null,
    var synced: Boolean = false,
    @Ignore val barcode: String? = null,
    @Ignore val prodCode: String? = null,
    @Ignore val sku: String? = null,

    )
