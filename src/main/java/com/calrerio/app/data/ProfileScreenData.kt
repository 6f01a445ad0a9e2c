/*
 * Bundles one Customer with a list of Provinces into a single value.
 */
package com.calrerio.app.data

import com.calrerio.app.Customer
import com.calrerio.app.Provinces

data class ProfileScreenData(
    val customer: Customer,
    val provinceList: List<Provinces>
)
