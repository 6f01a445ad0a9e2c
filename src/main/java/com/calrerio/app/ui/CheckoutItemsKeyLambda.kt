/*
 * Maps a list index to its item's key through the supplied function.
 */
package com.calrerio.app.ui

class CheckoutItemsKeyLambda (
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
