/*
 * Holds shared constants: payment-method codes, support contact details, fulfilment types and
 * error texts. A nested object holds the order status labels.
 */
package com.calrerio.app.util

object AppConstants {
    const val CURRENCY  = "₱"
    /**
     * Payment-method codes are strings, so they match only by string equality, not by numeric
     * comparison.
     */
    const val G_CASH = "10"
    const val ONLINE_MOBILE_FUND_TRANSFER = "2"
    const val OVER_THE_COUNTER_BANK_DEPOSIT = "4"
    const val CASH_ON_DELIVERY_COD = "12"
    const val CREDIT_DEBIT_CARD = "13"
    const val PAY_WITH_MAYA = "18"

    const val CALRERIO_SUPPORT_NO = "09000000000"
    const val CALRERIO_SUPPORT_MAIL = "support@shop.example"
    const val LAST_OFF_SET = 0
    const val PICKUP = "PICKUP"
    const val DELIVERY = "DELIVERY"
    const val ERROR_CONSTANT = "Try again"
    /**
     * Extends the generic retry text with an upload-specific prefix.
     */
    const val ERROR_IMG_CONSTANT = "Upload failed, Try again"

    /**
     * Labels are upper case with spaces and, in one case, a hyphen, so any comparison must match
     * case and punctuation exactly.
     */
    object ORDER_CONSTANTS {
        const val CONFIRMED = "CONFIRMED"
        const val COD= "COD"
        const val POINTS_TO_BE_EARNED = "POINTS TO BE EARNED"
        const val PAID = "PAID"
        const val ORDER_BEING_PROCESSED = "ORDER IS BEING PROCESSED"
        const val ORDER_CONFIRMED = "ORDER CONFIRMED"
        const val ORDER_BEING_PREPARED = "ORDER IS BEING PREPARED"
        const val ORDER_FOR_VERIFICATION = "ORDER FOR VERIFICATION"
        const val ORDER_DECLINED = "ORDER DECLINED"
        const val ORDER_COMPLETED = "ORDER COMPLETED"
        const val WAITING_FOR_PAYMENT = "WAITING FOR PAYMENT"
        const val ERROR_UPLOADING_PAYMENT = "ERROR UPLOADING PAYMENT"
        const val CANCELLED = "CANCELLED"
        const val OUT_FOR_DELIVERY = "OUT FOR DELIVERY"
        const val READY_FOR_PICK_UP = "READY FOR PICK-UP"

    }
}
