/*
 * Key function that returns null for every item, whatever its value.
 */
package com.calrerio.app.ui

object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
