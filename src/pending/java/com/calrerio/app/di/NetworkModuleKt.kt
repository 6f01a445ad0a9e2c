/*
 * Declares a 120-second timeout, in milliseconds, visible only inside this file.
 */
@file:JvmName("NetworkModuleKt")

package com.calrerio.app.di

private const val TIME_OUT_MS = 120000L
