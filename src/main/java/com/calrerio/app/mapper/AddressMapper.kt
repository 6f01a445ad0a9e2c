/*
 * Produces a new Address carrying the same ten field values as the given one, under the
 * EntityMapper contract.
 */
package com.calrerio.app.mapper

import com.calrerio.app.model.Address
import javax.inject.Inject

class AddressMapper @Inject constructor() : EntityMapper<Address, Address> {
    /**
     * Overriding this stops EntityMapper's default from throwing and lets its list overload map
     * each element through here.
     */
    override fun mapEntityToModel(entity: Address): Address = Address(
        fname = entity.fname,
        lname = entity.lname,
        mobileNo = entity.mobileNo,
        landmark = entity.landmark,
        complete_address = entity.complete_address,
        soID = entity.soID,
        deliveryType = entity.deliveryType,
        amountDue = entity.amountDue,
        totalSavings = entity.totalSavings,
        delFeeType = entity.delFeeType,
    )
}
