/*
 * Supplies a fixed page count of one whenever it is invoked.
 */
package com.calrerio.app.ui

internal object DynamicPagerPageCount : () -> Int {
    override fun invoke(): Int = 1
}
