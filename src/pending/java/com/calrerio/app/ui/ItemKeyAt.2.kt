package com.calrerio.app.ui

@Suppress("FunctionName", "NonSkippableComposable")
class ItemKeyAt(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * The index must be within items, and the key function must not return null.
     */
    override fun invoke(p1: Int) = key(items[p1])
}
