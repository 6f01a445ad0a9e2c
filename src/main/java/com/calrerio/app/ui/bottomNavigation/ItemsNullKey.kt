/*
 * A key function that ignores its argument and always returns null.
 */
package com.calrerio.app.ui.bottomNavigation

object ItemsNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }

}
