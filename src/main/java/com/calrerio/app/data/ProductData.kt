/*
 * Supplies a fixed, in-memory list of product entries, each built from a drawable resource, a
 * price string and a line of text, so nothing is loaded at run time.
 */
package com.calrerio.app.data

import com.calrerio.app.R

object ProductData {

    /**
     * The list is built once and is read-only. A dollar sign before a digit starts no string
     * template, so "$570.00" stays literal text. Entries repeat, so only position tells them
     * apart.
     */
    val list = listOf(
        ProductItems(R.drawable.ic_image_one, "$570.00", "Tristique tortor adipiscing quis ultrices vitae varius condimentum ut sagittis"),
        ProductItems(R.drawable.ic_image_two, "$650.00", "Tristique tortor adipiscing quis ultrices vitae varius condimentum ut sagittis"),
        ProductItems(R.drawable.ic_image_one, "$570.00", "Tristique tortor adipiscing quis ultrices vitae varius condimentum ut sagittis"),
        ProductItems(R.drawable.ic_image_two, "$650.00", "Tristique tortor adipiscing quis ultrices vitae varius condimentum ut sagittis"),
        ProductItems(R.drawable.ic_image_two, "$650.00", "Tristique tortor adipiscing quis ultrices vitae varius condimentum ut sagittis")
    )
}
