/*
 * Supplies a fixed, in-memory list of product detail rows, each made of a description, a price, a
 * small number and a second amount, all held as text.
 */
package com.calrerio.app.data

object ProductDetailObj {

    /**
     * Only the third value differs across rows: 2, then 3, then 4 three times. As with the prices,
     * "$570.00" is literal text because no template starts at a digit.
     */
    val list = listOf(
        ProductDetailsData("Tristique tortor adipiscing quis ultrices vitae varius condimentum ut sagittis", "$570.00", "2", "$140.00"),
        ProductDetailsData("Tristique tortor adipiscing quis ultrices vitae varius condimentum ut sagittis", "$570.00", "3", "$140.00"),
        ProductDetailsData("Tristique tortor adipiscing quis ultrices vitae varius condimentum ut sagittis", "$570.00", "4", "$140.00"),
        ProductDetailsData("Tristique tortor adipiscing quis ultrices vitae varius condimentum ut sagittis", "$570.00", "4", "$140.00"),
        ProductDetailsData("Tristique tortor adipiscing quis ultrices vitae varius condimentum ut sagittis", "$570.00", "4", "$140.00")
    )
}
