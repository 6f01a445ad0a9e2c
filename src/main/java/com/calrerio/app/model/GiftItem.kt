/*
 * Pairs a string value with a selection flag; neither field accepts null.
 */
package com.calrerio.app.model

data class GiftItem(
    val value: String,
    val selected: Boolean
)
