/*
 * Room database at schema version 1 listing all nine entity classes; Room generates the
 * implementation.
 */
package com.calrerio.app.room.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import com.calrerio.app.CertMenu
import com.calrerio.app.FreeMenu
import com.calrerio.app.HomeMenu
import com.calrerio.app.PharmacyMenu
import com.calrerio.app.model.Banner
import com.calrerio.app.model.Category
import com.calrerio.app.model.Product
import com.calrerio.app.model.SearchedRecord
import com.calrerio.app.model.Subcategory

 @Database(version = 1, entities = [Category::class,Subcategory::class,Banner::class,Product::class,HomeMenu::class,PharmacyMenu::class,CertMenu::class,FreeMenu::class,SearchedRecord::class])
 abstract class MyDatabase : RoomDatabase(){
     /**
      * Room generates this getter, giving access to every query in CalreRioDao.
      */
     abstract val calreRioDao: CalreRioDao
 }
