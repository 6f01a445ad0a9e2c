package com.calrerio.app.ui

@Suppress("INVISIBLE_MEMBER")
object NullContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every item, whatever is passed in.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
