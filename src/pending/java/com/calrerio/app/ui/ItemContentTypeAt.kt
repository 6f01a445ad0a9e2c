package com.calrerio.app.ui

internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Index must lie in 0 until items.size, or this throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
