/*
 * Reports a fixed count of two pages, one per points screen.
 */
package com.calrerio.app.ui

internal object MyCalreRioPointsPageCount : () -> Int {
    override fun invoke(): Int = 2
}
