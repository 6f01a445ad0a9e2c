/*
 * Qualifier marking the injected subcategory ID string from navigation arguments.
 */
package com.calrerio.app.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class CatIDParameter
