/*
 * Click handler that, when invoked, calls navigate with null as the product.
 */
package com.calrerio.app.ui

import com.calrerio.app.model.Product

class NavigateOnClick(private val navigate: (Product?) -> Unit) : () -> Unit {
    override fun invoke() {
        navigate(null)
    }
}
