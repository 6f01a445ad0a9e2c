/*
 * Mutable customer profile record. Every field is nullable and defaults to null.
 */
package com.calrerio.app

import com.google.gson.annotations.SerializedName

/**
 * Only newsAndUpdatesNotification has a renamed JSON key for Gson; every other field uses its
 * property name as the key.
 */
data class Customer(
    var id: Int? = null,
    var fname: String? = null,
    var mname: String? = null,
    var lname: String? = null,
    var email: String? = null,
    var bday: String? = null,
    var gender: String? = null,
    var mobileNo: String? = null,
    var streetNo: String? = null,
    var provinceID: Int? = null,
    var cityID: Int? = null,
    var barangayID: Int? = null,
    @SerializedName("news_and_updates_notification")
    var newsAndUpdatesNotification: String? = null,
    var fbID: String? = null,
    var gmailID: String? = null,
    var currentCkPoints: String? = null
)
