/*
 * Turns a list index into the key computed for that item.
 */
package com.calrerio.app.ui

class ItemKeyFunction(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
