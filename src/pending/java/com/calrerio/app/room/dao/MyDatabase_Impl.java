/*
 * Implements the MyDatabase Room database over nine tables: it builds the SQLite open helper and
 * the schema callbacks that create, drop and check those tables, sets up change tracking on them,
 * empties them on request and hands out one lazily built CalreRioDao. Room calls createOpenHelper
 * and createInvalidationTracker while the database is being set up. Later, the delegate's onOpen
 * stores the opened handle in mDatabase and starts the tracker on it. The table names and columns
 * are written out in the CREATE statements, the DROP and DELETE lists, the validation maps and the
 * tracker list, and these must stay in step, because a created table that differs from its
 * expected map makes onValidateSchema report failure.
 */
package com.calrerio.app.room.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDatabase_Impl extends MyDatabase {
  // Volatile so the double-checked locking in getCalreRioDao never hands another thread a partly
  // constructed DAO.
  private volatile CalreRioDao _calreRioDao;

  // Builds the helper that opens the database file. The RoomOpenHelper callback decides, from the
  // stored version and identity hash, whether to create tables, migrate them or just open and
  // validate them.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 given to the Delegate is the schema version Room compares with the version stored in
    // the file. The two strings after the delegate are the expected identity hash and a legacy
    // hash, which RoomOpenHelper checks against what room_master_table holds.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // bannerID is not declared NOT NULL, but as a single INTEGER primary key it aliases
        // SQLite's rowid, so a row inserted with a null key gets a key assigned by SQLite instead
        // of a null one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `banner` (`bannerID` INTEGER, `containerLink` TEXT, `desktopLink` TEXT, `id` INTEGER, `link` TEXT, `mobileLink` TEXT, PRIMARY KEY(`bannerID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`catID` INTEGER, `category` TEXT, `categoryImgLabel` TEXT, `categoryImgUrl` TEXT, `categoryUrl` TEXT, `completerSequence` TEXT, `createdBy` TEXT, `dateDeleted` TEXT, `dateInserted` TEXT, `dateLastEdit` TEXT, `deletedBy` TEXT, `display` TEXT, `displayOrder` TEXT, `id` INTEGER, `isImageBoolean` INTEGER, `labelExt` TEXT, `picExt` TEXT, `status` TEXT, PRIMARY KEY(`catID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `subcategory` (`id` INTEGER, `link` TEXT, `slug` TEXT, `subId` INTEGER, `subcategory` TEXT, `parentCategoryId` INTEGER, PRIMARY KEY(`id`))");
        // Text primary keys do not alias the rowid, and SQLite would accept nulls in them, so
        // label is declared NOT NULL explicitly. The validation map mirrors this with notNull
        // true.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PharmacyMenu` (`label` TEXT NOT NULL, `subId` TEXT, `type` TEXT, PRIMARY KEY(`label`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CertMenu` (`label` TEXT NOT NULL, `subId` TEXT, `type` TEXT, PRIMARY KEY(`label`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `FreeMenu` (`hcID` TEXT NOT NULL, `label` TEXT NOT NULL, `type` TEXT, `categoryImage` TEXT, PRIMARY KEY(`hcID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `HomeMenu` (`hcID` TEXT NOT NULL, `label` TEXT, `type` TEXT, PRIMARY KEY(`hcID`))");
        // CART is keyed by id. synced is its only NOT NULL column, and its notNull flag in the
        // validation map must stay true to match.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CART` (`homeContainerId` INTEGER, `amount` TEXT, `catId` INTEGER, `category` TEXT, `discountText` TEXT, `discountedPrice` TEXT, `displayID` INTEGER, `displayName` TEXT, `id` INTEGER, `imageUrl` TEXT, `inventory` INTEGER, `isCharity` INTEGER, `isDiscount` INTEGER, `isMarkdown` INTEGER, `markdownText` TEXT, `maxOrder` INTEGER, `originalPrice` TEXT, `price` TEXT, `priceText` TEXT, `prodID` TEXT, `slug` TEXT, `subId` INTEGER, `subcategory` TEXT, `subcategoryLink` TEXT, `temporary` INTEGER, `withPrescription` TEXT, `bestBefore` TEXT, `cartID` INTEGER, `qty` INTEGER, `localCartQty` INTEGER, `ckPoints` TEXT, `synced` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SearchedRecord` (`query` TEXT NOT NULL, PRIMARY KEY(`query`))");
        // Holds the identity hash that RoomOpenHelper reads back on later opens to detect a schema
        // that no longer matches this code.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed row id overwrites the single row instead of adding another.
        // The literal must equal the first hash passed to RoomOpenHelper, or the next open sees a
        // mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6532057db388586df7b3c2a86c0d5b85')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `banner`");
        db.execSQL("DROP TABLE IF EXISTS `category`");
        db.execSQL("DROP TABLE IF EXISTS `subcategory`");
        db.execSQL("DROP TABLE IF EXISTS `PharmacyMenu`");
        db.execSQL("DROP TABLE IF EXISTS `CertMenu`");
        db.execSQL("DROP TABLE IF EXISTS `FreeMenu`");
        db.execSQL("DROP TABLE IF EXISTS `HomeMenu`");
        db.execSQL("DROP TABLE IF EXISTS `CART`");
        db.execSQL("DROP TABLE IF EXISTS `SearchedRecord`");
        // mCallbacks is null when no callbacks were registered on the builder, so each notify loop
        // checks it first. The size is read once before the loop starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is assigned before anything else, so the base class has a live handle before
        // the invalidation tracker and user callbacks start using the database.
        mDatabase = db;
        // Starts change tracking on this handle for the tables listed in
        // createInvalidationTracker.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before migrations run. The tracker here is built with
        // no shadow tables, so this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column gives name, declared type, notNull, primary-key position and default.
        // Position 1 marks the first key column and 0 a column outside the key. For example,
        // bannerID is INTEGER, nullable and at position 1, matching its CREATE statement. The
        // map's initial capacity equals the column count.
        final HashMap<String, TableInfo.Column> _columnsBanner = new HashMap<String, TableInfo.Column>(6);
        _columnsBanner.put("bannerID", new TableInfo.Column("bannerID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("containerLink", new TableInfo.Column("containerLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("desktopLink", new TableInfo.Column("desktopLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("mobileLink", new TableInfo.Column("mobileLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBanner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBanner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBanner = new TableInfo("banner", _columnsBanner, _foreignKeysBanner, _indicesBanner);
        // TableInfo.read loads the table's actual columns, foreign keys and indices from the open
        // database. equals then compares them with the expected description built above, which
        // here has empty foreign-key and index sets.
        final TableInfo _existingBanner = TableInfo.read(db, "banner");
        if (!_infoBanner.equals(_existingBanner)) {
          // The message gives the table name and its entity class, then the expected and found
          // descriptions, so a drift between createAllTables and these maps can be read straight
          // from the error.
          return new RoomOpenHelper.ValidationResult(false, "banner(com.calrerio.app.model.Banner).\n"
                  + " Expected:\n" + _infoBanner + "\n"
                  + " Found:\n" + _existingBanner);
        }
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(18);
        _columnsCategory.put("catID", new TableInfo.Column("catID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("categoryImgLabel", new TableInfo.Column("categoryImgLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("categoryImgUrl", new TableInfo.Column("categoryImgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("categoryUrl", new TableInfo.Column("categoryUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("completerSequence", new TableInfo.Column("completerSequence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("dateDeleted", new TableInfo.Column("dateDeleted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("dateInserted", new TableInfo.Column("dateInserted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("dateLastEdit", new TableInfo.Column("dateLastEdit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("deletedBy", new TableInfo.Column("deletedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("display", new TableInfo.Column("display", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("displayOrder", new TableInfo.Column("displayOrder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("isImageBoolean", new TableInfo.Column("isImageBoolean", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("labelExt", new TableInfo.Column("labelExt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("picExt", new TableInfo.Column("picExt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(db, "category");
        if (!_infoCategory.equals(_existingCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "category(com.calrerio.app.model.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsSubcategory = new HashMap<String, TableInfo.Column>(6);
        _columnsSubcategory.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubcategory.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubcategory.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubcategory.put("subId", new TableInfo.Column("subId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubcategory.put("subcategory", new TableInfo.Column("subcategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubcategory.put("parentCategoryId", new TableInfo.Column("parentCategoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubcategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubcategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubcategory = new TableInfo("subcategory", _columnsSubcategory, _foreignKeysSubcategory, _indicesSubcategory);
        final TableInfo _existingSubcategory = TableInfo.read(db, "subcategory");
        if (!_infoSubcategory.equals(_existingSubcategory)) {
          return new RoomOpenHelper.ValidationResult(false, "subcategory(com.calrerio.app.model.Subcategory).\n"
                  + " Expected:\n" + _infoSubcategory + "\n"
                  + " Found:\n" + _existingSubcategory);
        }
        final HashMap<String, TableInfo.Column> _columnsPharmacyMenu = new HashMap<String, TableInfo.Column>(3);
        // notNull is true here because the key column was created with TEXT NOT NULL. The two must
        // agree.
        _columnsPharmacyMenu.put("label", new TableInfo.Column("label", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPharmacyMenu.put("subId", new TableInfo.Column("subId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPharmacyMenu.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPharmacyMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPharmacyMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPharmacyMenu = new TableInfo("PharmacyMenu", _columnsPharmacyMenu, _foreignKeysPharmacyMenu, _indicesPharmacyMenu);
        final TableInfo _existingPharmacyMenu = TableInfo.read(db, "PharmacyMenu");
        if (!_infoPharmacyMenu.equals(_existingPharmacyMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "PharmacyMenu(com.calrerio.app.PharmacyMenu).\n"
                  + " Expected:\n" + _infoPharmacyMenu + "\n"
                  + " Found:\n" + _existingPharmacyMenu);
        }
        final HashMap<String, TableInfo.Column> _columnsCertMenu = new HashMap<String, TableInfo.Column>(3);
        _columnsCertMenu.put("label", new TableInfo.Column("label", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCertMenu.put("subId", new TableInfo.Column("subId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCertMenu.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCertMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCertMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCertMenu = new TableInfo("CertMenu", _columnsCertMenu, _foreignKeysCertMenu, _indicesCertMenu);
        final TableInfo _existingCertMenu = TableInfo.read(db, "CertMenu");
        if (!_infoCertMenu.equals(_existingCertMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "CertMenu(com.calrerio.app.CertMenu).\n"
                  + " Expected:\n" + _infoCertMenu + "\n"
                  + " Found:\n" + _existingCertMenu);
        }
        final HashMap<String, TableInfo.Column> _columnsFreeMenu = new HashMap<String, TableInfo.Column>(4);
        _columnsFreeMenu.put("hcID", new TableInfo.Column("hcID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // FreeMenu's label is NOT NULL although it is not part of the key, so its notNull flag is
        // true with position 0.
        _columnsFreeMenu.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeMenu.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeMenu.put("categoryImage", new TableInfo.Column("categoryImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFreeMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFreeMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFreeMenu = new TableInfo("FreeMenu", _columnsFreeMenu, _foreignKeysFreeMenu, _indicesFreeMenu);
        final TableInfo _existingFreeMenu = TableInfo.read(db, "FreeMenu");
        if (!_infoFreeMenu.equals(_existingFreeMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "FreeMenu(com.calrerio.app.FreeMenu).\n"
                  + " Expected:\n" + _infoFreeMenu + "\n"
                  + " Found:\n" + _existingFreeMenu);
        }
        final HashMap<String, TableInfo.Column> _columnsHomeMenu = new HashMap<String, TableInfo.Column>(3);
        _columnsHomeMenu.put("hcID", new TableInfo.Column("hcID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // HomeMenu's label has no NOT NULL in its CREATE statement, so it stays nullable here,
        // unlike FreeMenu's label.
        _columnsHomeMenu.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeMenu.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeMenu = new TableInfo("HomeMenu", _columnsHomeMenu, _foreignKeysHomeMenu, _indicesHomeMenu);
        final TableInfo _existingHomeMenu = TableInfo.read(db, "HomeMenu");
        if (!_infoHomeMenu.equals(_existingHomeMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "HomeMenu(com.calrerio.app.HomeMenu).\n"
                  + " Expected:\n" + _infoHomeMenu + "\n"
                  + " Found:\n" + _existingHomeMenu);
        }
        // Capacity 32 matches the 32 columns that CART is created with. Only id carries key
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsCART = new HashMap<String, TableInfo.Column>(32);
        _columnsCART.put("homeContainerId", new TableInfo.Column("homeContainerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("catId", new TableInfo.Column("catId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("discountText", new TableInfo.Column("discountText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("discountedPrice", new TableInfo.Column("discountedPrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("displayID", new TableInfo.Column("displayID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("inventory", new TableInfo.Column("inventory", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("isCharity", new TableInfo.Column("isCharity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("isDiscount", new TableInfo.Column("isDiscount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("isMarkdown", new TableInfo.Column("isMarkdown", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("markdownText", new TableInfo.Column("markdownText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("maxOrder", new TableInfo.Column("maxOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("originalPrice", new TableInfo.Column("originalPrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("priceText", new TableInfo.Column("priceText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("prodID", new TableInfo.Column("prodID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("subId", new TableInfo.Column("subId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("subcategory", new TableInfo.Column("subcategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("subcategoryLink", new TableInfo.Column("subcategoryLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("temporary", new TableInfo.Column("temporary", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("withPrescription", new TableInfo.Column("withPrescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("bestBefore", new TableInfo.Column("bestBefore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("cartID", new TableInfo.Column("cartID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("qty", new TableInfo.Column("qty", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("localCartQty", new TableInfo.Column("localCartQty", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCART.put("ckPoints", new TableInfo.Column("ckPoints", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // synced is the one CART column expected NOT NULL. Dropping that constraint in the CREATE
        // statement alone would fail validation here.
        _columnsCART.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCART = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCART = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCART = new TableInfo("CART", _columnsCART, _foreignKeysCART, _indicesCART);
        final TableInfo _existingCART = TableInfo.read(db, "CART");
        if (!_infoCART.equals(_existingCART)) {
          return new RoomOpenHelper.ValidationResult(false, "CART(com.calrerio.app.model.Product).\n"
                  + " Expected:\n" + _infoCART + "\n"
                  + " Found:\n" + _existingCART);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchedRecord = new HashMap<String, TableInfo.Column>(1);
        // The single column is both the key and NOT NULL, so each distinct query text can be
        // stored once.
        _columnsSearchedRecord.put("query", new TableInfo.Column("query", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchedRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchedRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchedRecord = new TableInfo("SearchedRecord", _columnsSearchedRecord, _foreignKeysSearchedRecord, _indicesSearchedRecord);
        final TableInfo _existingSearchedRecord = TableInfo.read(db, "SearchedRecord");
        if (!_infoSearchedRecord.equals(_existingSearchedRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchedRecord(com.calrerio.app.model.SearchedRecord).\n"
                  + " Expected:\n" + _infoSearchedRecord + "\n"
                  + " Found:\n" + _existingSearchedRecord);
        }
        // Reached only after all nine tables have matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6532057db388586df7b3c2a86c0d5b85", "0b2ec27cf2ac0d4d3dabd7acff8bc18e");
    // The configuration name selects the database file. A null name gives an in-memory database
    // under the SupportSQLite API.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration chooses the concrete SQLite helper. The callback built
    // above drives creation, migration and validation when that helper opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no FTS shadow tables and no views, so only
    // the listed base tables are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can be told of changes only to tables named here. A new table added to
    // createAllTables must also be added to this list to be tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "banner","category","subcategory","PharmacyMenu","CertMenu","FreeMenu","HomeMenu","CART","SearchedRecord");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All nine DELETEs share one transaction, so a failure partway through leaves every table as
      // it was. With no foreign keys declared, the delete order does not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `banner`");
      _db.execSQL("DELETE FROM `category`");
      _db.execSQL("DELETE FROM `subcategory`");
      _db.execSQL("DELETE FROM `PharmacyMenu`");
      _db.execSQL("DELETE FROM `CertMenu`");
      _db.execSQL("DELETE FROM `FreeMenu`");
      _db.execSQL("DELETE FROM `HomeMenu`");
      _db.execSQL("DELETE FROM `CART`");
      _db.execSQL("DELETE FROM `SearchedRecord`");
      // Without this mark, endTransaction in the finally block rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, committing or rolling back depending on whether the
      // transaction was marked successful.
      super.endTransaction();
      // Forces a full WAL checkpoint so the emptied pages are written into the main file before
      // VACUUM. The returned cursor is closed at once to release it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller holds an outer transaction,
      // endTransaction above only closed the nested level, so compacting is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO class to the type converter classes its implementation needs, so Room can check
    // that the converters supplied to the builder cover them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CalreRioDao.class, CalreRioDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A fresh empty set on each call: no auto-migration spec classes are required.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list, so this database contributes no auto migrations, whatever specs are
    // passed in.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public CalreRioDao getCalreRioDao() {
    // The fast path reads the volatile field without locking once the DAO exists.
    if (_calreRioDao != null) {
      return _calreRioDao;
    } else {
      // Locks on this database instance, so two threads that both saw null cannot each build a
      // DAO.
      synchronized(this) {
        // Checking again inside the lock lets the thread that loses the race reuse the DAO the
        // other thread built instead of replacing it.
        if(_calreRioDao == null) {
          _calreRioDao = new CalreRioDao_Impl(this);
        }
        return _calreRioDao;
      }
    }
  }
}
