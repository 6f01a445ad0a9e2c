/*
 * Maps an index to contentType(items[index]); indexes outside items throw.
 */
package com.calrerio.app.ui

class ItemContentType(
    private val contentType:  (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
