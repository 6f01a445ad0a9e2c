/*
 * Content-type function that returns null for any item it is given.
 */
package com.calrerio.app.ui

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
