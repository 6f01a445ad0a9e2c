/*
 * Turns a per-item content-type function into a lookup by list index.
 */
package com.calrerio.app.ui

class ItemContentTypeLookup(
    private val contentType: (content: Any) -> Any?,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
