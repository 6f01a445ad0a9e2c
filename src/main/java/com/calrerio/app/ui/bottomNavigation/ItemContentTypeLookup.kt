/*
 * Maps an index to the content type of the item at that index.
 */
package com.calrerio.app.ui.bottomNavigation

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }

}
