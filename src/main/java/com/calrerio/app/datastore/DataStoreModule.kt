package com.calrerio.app.datastore

import android.content.Context
import com.calrerio.app.DataStoreManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class DataStoreModule
{
    /*
    * @Provides: used to specify
    * how to create an instance of a class.*/
    @Provides
    fun provideDataStoreManager(@ApplicationContext context : Context)
    : DataStoreManager {
        // Unscoped, so each injection site gets a new DataStoreManager on the application context.
        return DataStoreManager(context)
    }
}
