/*
 * Hilt module for the singleton component that builds the Room database, takes the DAO from it and
 * wraps the DAO in the DashboardDB repository, so injection flows from database to DAO to
 * repository.
 */
package com.calrerio.app.room.dao

import android.content.Context
import androidx.room.Room
import com.calrerio.app.room.dao.repository.DashboardDB
import com.calrerio.app.room.dao.repositoryIMPL.DashboardDBImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {
    @Provides
    fun provideMyDatabase(@ApplicationContext context: Context): MyDatabase {
        return Room.databaseBuilder(
            context.applicationContext,
            MyDatabase::class.java,
            "calrerio.db"
        )
            .fallbackToDestructiveMigration()
            .build()
    }


    @Provides
    fun provideCalreRioDao(db: MyDatabase): CalreRioDao {
        return db.calreRioDao
    }

    /**
     * Provides the implementation of the repository using the DAO.
     * This is where you bind the interface to the implementation.
     */
    @Provides
    @Singleton
    fun provideDBRepository(dao: CalreRioDao): DashboardDB {
        return DashboardDBImpl(dao)
    }

}
