/*
 * Maps an index to key(items[index]); out-of-range indexes throw.
 */
package com.calrerio.app.ui

class ItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
