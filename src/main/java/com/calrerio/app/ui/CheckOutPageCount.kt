package com.calrerio.app.ui

// Number of pages in the checkout pager
object CheckOutPageCount : () -> Int {
    /**
     * Matches the pager content: delivery at page 0 and pickup at page 1.
     */
    override fun invoke(): Int = 2
}
