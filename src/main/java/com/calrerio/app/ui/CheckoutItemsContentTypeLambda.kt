/*
 * Maps a list index to its item's content type through the supplied function.
 */
package com.calrerio.app.ui

class CheckoutItemsContentTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
