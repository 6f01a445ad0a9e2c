/*
 * Turns an item key function into an index key function by looking the item up in items.
 */
package com.calrerio.app.ui

private class RecentlyViewedKey(private val key: (item: Any?) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
