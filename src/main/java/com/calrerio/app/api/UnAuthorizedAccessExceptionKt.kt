/*
 * Holds a private two-minute timeout constant, 120000 milliseconds.
 */
@file:JvmName("UnAuthorizedAccessExceptionKt")

package com.calrerio.app.api

private const val TIME_OUT_MS = 120000L
