package com.calrerio.app.mapper

import com.calrerio.app.model.RecordHeader
import com.calrerio.app.model.ViewDetailsHeader
import javax.inject.Inject

class HeaderMapper @Inject constructor() : EntityMapper<ViewDetailsHeader, RecordHeader> {
    override fun mapEntityToModel(entity: ViewDetailsHeader): RecordHeader {
        // Three fields are renamed: status becomes errorCode, ttlAmount becomes amountDue, and
        // promoCode becomes couponCode. The others keep their names.
        return RecordHeader(
            soID = entity.soID,
            soNo = entity.soNo,
            errorCode = entity.status,
            discount = entity.discount,
            gcRedeemed = entity.gcRedeemed,
            ckpEarned = entity.ckpEarned,
            ckpRedeemed = entity.ckpRedeemed,
            amountDue = entity.ttlAmount,
            couponCode = entity.promoCode,
            totalSavings = entity.totalSavings,
            giftChecks = entity.giftChecks
        )
    }
}
