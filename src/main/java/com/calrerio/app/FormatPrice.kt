package com.calrerio.app

/**
 * Drops the thousands separators, so "1,250.00" becomes "1250.00" and parses as a number.
 */
fun String.formatPrice(): String = replace(",", "")
