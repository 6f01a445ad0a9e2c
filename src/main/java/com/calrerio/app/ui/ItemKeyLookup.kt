/*
 * Turns a per-item key function into a lookup by list index.
 */
package com.calrerio.app.ui

class ItemKeyLookup(
    private val key: (item: Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(items[index])
}
