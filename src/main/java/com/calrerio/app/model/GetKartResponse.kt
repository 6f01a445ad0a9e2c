/*
 * Holds an optional product list and a string points value; as a plain class, it compares by
 * identity.
 */
package com.calrerio.app.model

class GetKartResponse(
    val products: List<Product>? = null,
    val ckpoints: String? = null
)
