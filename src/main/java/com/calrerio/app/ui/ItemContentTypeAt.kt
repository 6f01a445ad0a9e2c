package com.calrerio.app.ui

class ItemContentTypeAt(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Index must lie in 0 until items.size, or this throws; the returned type may be null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
