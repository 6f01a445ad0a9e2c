package com.calrerio.app.ui

// Maps a list index to the key of the item at that index
class ItemKeyLambda<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {
    /**
     * Index must lie within items, otherwise items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(item)
    }
}
