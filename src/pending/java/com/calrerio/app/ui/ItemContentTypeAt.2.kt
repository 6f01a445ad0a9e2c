package com.calrerio.app.ui

@Suppress("FunctionName", "NonSkippableComposable")
class ItemContentTypeAt(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * The index must be within items; the returned type may be null.
     */
    override fun invoke(p1: Int) = contentType(items[p1])
}
