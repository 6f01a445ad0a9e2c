/*
 * Maps an index to the key computed for the item there.
 */
package com.calrerio.app.ui.bottomNavigation

class ItemKeyLookup(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }

}
