/*
 * Maps an address to its id, or to -1 when the id is null.
 */
package com.calrerio.app.ui

import com.calrerio.app.model.Address

object AddressIdOrDefault : Function1<Address, Any> {
    override fun invoke(it: Address) = it.addr_id ?: -1
}
