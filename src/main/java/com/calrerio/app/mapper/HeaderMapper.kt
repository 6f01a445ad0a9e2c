/*
 * Maps a ViewDetailsHeader into the RecordHeader model by copying eleven fields one to one, with
 * no conversion or defaults; CheckoutMapper uses it for the response header.
 */
package com.calrerio.app.mapper

import com.calrerio.app.model.RecordHeader
import com.calrerio.app.model.ViewDetailsHeader
import javax.inject.Inject

class HeaderMapper @Inject constructor() : EntityMapper<ViewDetailsHeader, RecordHeader> {
    override fun mapEntityToModel(entity: ViewDetailsHeader): RecordHeader {
        // Values pass through unchanged, so any parsing or formatting is left to whoever reads the
        // RecordHeader.
        return RecordHeader(
            soID = entity.soID,
            soNo = entity.soNo,
            status = entity.status,
            discount = entity.discount,
            gcRedeemed = entity.gcRedeemed,
            ckpEarned = entity.ckpEarned,
            ckpRedeemed = entity.ckpRedeemed,
            ttlAmount = entity.ttlAmount,
            promoCode = entity.promoCode,
            totalSavings = entity.totalSavings,
            giftChecks = entity.giftChecks
        )
    }
}
