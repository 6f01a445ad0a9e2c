package com.calrerio.app.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.calrerio.app.data.PaymentMethod
import com.calrerio.app.model.Address
import com.calrerio.app.model.RecordHeader
import java.io.File

// Small helpers that read and write Compose state cells used by the checkout screen.

internal fun readToggleA(state: MutableState<Boolean>): Boolean = state.value
/**
 * Assigning value marks the cell changed in the Compose snapshot system, so composables that read
 * it are scheduled to recompose; the other writers here behave the same.
 */
private fun writeToggleA(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun readToggleB(state: MutableState<Boolean>): Boolean = state.value
private fun writeToggleB(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readToggleC(state: MutableState<Boolean>): Boolean = state.value
internal fun readToggleD(state: MutableState<Boolean>): Boolean = state.value
internal fun writeToggleD(state: MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * Reading value during composition subscribes the caller to later changes of that cell.
 */
internal fun readLabelA(state: MutableState<String>): String = state.value
internal fun readLabelB(state: MutableState<String>): String = state.value
internal fun readLabelC(state: MutableState<String>): String = state.value
internal fun readLabelD(state: MutableState<String>): String = state.value
internal fun readLabelE(state: MutableState<String>): String = state.value
internal fun readToggleE(state: MutableState<Boolean>): Boolean = state.value
internal fun writeToggleE(state: MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * Null is passed through as is, so callers must treat an absent count separately from zero.
 */
internal fun readCount(state: MutableState<Int?>): Int? = state.value
internal fun readToggleF(state: MutableState<Boolean>): Boolean = state.value
internal fun writeToggleF(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun readAddress(state: MutableState<Address>): Address = state.value
internal fun readPaymentMethods(state: MutableState<List<PaymentMethod>>): List<PaymentMethod> = state.value
internal fun readSelectedPayment(state: MutableState<PaymentMethod>): PaymentMethod = state.value
internal fun readPreferredPayment(state: MutableState<PaymentMethod>): PaymentMethod = state.value
/**
 * Returns null when no URI is held; callers choose the fallback.
 */
private fun readPhotoUri(state: MutableState<Uri?>): Uri? = state.value
internal fun readPhotoFile(state: MutableState<File?>): File? = state.value
internal fun readToggleG(state: MutableState<Boolean>): Boolean = state.value
internal fun writeToggleG(state: MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * Null means no header is held; no default is substituted here.
 */
internal fun readRecordHeader(state: MutableState<RecordHeader?>): RecordHeader? = state.value
