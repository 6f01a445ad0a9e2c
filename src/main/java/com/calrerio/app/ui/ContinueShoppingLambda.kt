/*
 * A function object that forwards each call to the wrapped continueShopping callback.
 */
package com.calrerio.app.ui

internal class ContinueShoppingLambda(
    private val continueShopping: () -> Unit) : () -> Unit {
    override fun invoke() {
        continueShopping()
    }
}
