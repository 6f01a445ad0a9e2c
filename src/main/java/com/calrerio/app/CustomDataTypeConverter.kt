/*
 * Converts a Customer to and from a JSON string with one shared Gson instance, using Gson's
 * default reflective field mapping.
 */
package com.calrerio.app

import com.google.gson.Gson

class CustomDataTypeConverter {
    private val gson = Gson()

    fun customDataToJson(customer: Customer): String {
        return gson.toJson(customer)
    }

    fun jsonToCustomData(json: String): Customer {
        return gson.fromJson(json, Customer::class.java)
    }
}
