/*
 * Holds the 120-second HTTP timeout, in milliseconds, for AppModule's client.
 */
@file:JvmName("AppModuleKt")

package com.calrerio.app.di

internal const val TIME_OUT_MS = 120000L
