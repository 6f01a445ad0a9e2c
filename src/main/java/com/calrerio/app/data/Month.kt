/*
 * Wraps a single month number, which is kept as text rather than an integer.
 */
package com.calrerio.app.data

data class Month (
    val monthNumber : String
)
