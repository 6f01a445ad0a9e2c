/*
 * Content-type function that returns null for every item it is given.
 */
package com.calrerio.app.ui

object CheckoutItemsNullContentType: (Any?) -> Nothing? {
    override fun invoke(obj: Any?): Nothing? {
        return null
    }
}
