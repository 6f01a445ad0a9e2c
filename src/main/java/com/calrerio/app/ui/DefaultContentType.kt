/*
 * Content-type mapper that ignores its argument and always returns null.
 */
package com.calrerio.app.ui

object DefaultContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
