/*
 * Key function that returns null for every item it receives.
 */
package com.calrerio.app.ui

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
