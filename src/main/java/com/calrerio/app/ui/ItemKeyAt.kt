package com.calrerio.app.ui

class ItemKeyAt(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index is outside 0 until items.size.
     * The key function must not return null.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
