/*
 * Wraps a single year, held as a non-null String.
 */
package com.calrerio.app.data

data class Year(val year: String)
