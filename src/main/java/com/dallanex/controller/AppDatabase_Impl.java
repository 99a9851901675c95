/*
 * Implements the app's Room database on top of SupportSQLite. It creates, drops, validates,
 * observes and clears sixteen tables, and hands out one lazily built DAO per accessor. On open,
 * RoomOpenHelper runs createAllTables for a new file, validateMigration after a migration has run,
 * and onOpen each time; onOpen keeps the connection in mDatabase and starts invalidation tracking
 * before user callbacks run. The table lists in createAllTables, dropAllTables, validateMigration,
 * createInvalidationTracker and clearAllTables name the same sixteen tables, so adding or renaming
 * a table means editing all five. The DAO getters share this instance as their lock, and each
 * caches its DAO in its own volatile field.
 */
package com.dallanex.controller;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dallanex.model.BusinessGoalDao;
import com.dallanex.model.BusinessGoalDao_Impl;
import com.dallanex.model.BusinessSummaryDao;
import com.dallanex.model.BusinessSummaryDao_Impl;
import com.dallanex.model.ClientListDao;
import com.dallanex.model.ClientListDao_Impl;
import com.dallanex.model.ClientSummaryDao;
import com.dallanex.model.ClientSummaryDao_Impl;
import com.dallanex.model.ExpenseIncomeDao;
import com.dallanex.model.ExpenseIncomeDao_Impl;
import com.dallanex.model.ExpenseIncomeListDao;
import com.dallanex.model.ExpenseIncomeListDao_Impl;
import com.dallanex.model.ExpenseListDao;
import com.dallanex.model.ExpenseListDao_Impl;
import com.dallanex.model.IncomeExpenseDao;
import com.dallanex.model.IncomeExpenseDao_Impl;
import com.dallanex.model.IncomeExpenseListDao;
import com.dallanex.model.IncomeExpenseListDao_Impl;
import com.dallanex.model.InvoiceListDao;
import com.dallanex.model.InvoiceListDao_Impl;
import com.dallanex.model.ItemListDao;
import com.dallanex.model.ItemListDao_Impl;
import com.dallanex.model.ItemSummaryDao;
import com.dallanex.model.ItemSummaryDao_Impl;
import com.dallanex.model.OutstandingRevenueDao;
import com.dallanex.model.OutstandingRevenueDao_Impl;
import com.dallanex.model.SalesBreakdownDao;
import com.dallanex.model.SalesBreakdownDao_Impl;
import com.dallanex.model.SalesSummaryDao;
import com.dallanex.model.SalesSummaryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database whose schema version is 1. Every table has an integer auto-increment primary
 * key, no foreign keys and no indices, and all other columns are TEXT apart from a few NOT NULL
 * integer flags.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is set at most once, inside the matching getter while holding
   * the lock on this instance. volatile ensures a thread that sees the field as non-null also sees
   * a fully built DAO, so the unlocked fast path in the getter can read it.
   */
  private volatile ExpenseListDao _expenseListDao;

  private volatile ClientSummaryDao _clientSummaryDao;

  private volatile ClientListDao _clientListDao;

  private volatile ItemSummaryDao _itemSummaryDao;

  private volatile ItemListDao _itemListDao;

  private volatile SalesSummaryDao _salesSummaryDao;

  private volatile InvoiceListDao _invoiceListDao;

  private volatile BusinessSummaryDao _businessSummaryDao;

  private volatile BusinessGoalDao _businessGoalDao;

  private volatile SalesBreakdownDao _salesBreakdownDao;

  private volatile OutstandingRevenueDao _outstandingRevenueDao;

  /**
   * Holds a different DAO from _incomeExpenseListDao below, even though the names are close; each
   * getter fills only its own field.
   */
  private volatile IncomeExpenseDao _incomeExpenseDao;

  /**
   * Cached like the other DAO fields and filled only by expenseIncomeDao().
   */
  private volatile ExpenseIncomeDao _expenseIncomeDao;

  private volatile IncomeExpenseListDao _incomeExpenseListDao;

  private volatile ExpenseIncomeListDao _expenseIncomeListDao;

  /**
   * Builds the SupportSQLiteOpenHelper that Room uses for every connection. Schema creation,
   * validation and open hooks are wired in here through a RoomOpenHelper callback.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The two strings passed after the delegate are
    // identity hashes; on open, RoomOpenHelper compares the hash stored in room_master_table
    // against the first one and rejects a file whose schema does not match.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only when the database file is new. It creates every entity table and then records
      // the schema hash so later opens can check it.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes a repeated run harmless on an existing table. AUTOINCREMENT keeps
        // SQLite from reusing the id of a deleted row, so ids grow even after rows are removed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `expense` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `totalexpenses` TEXT, `highestexpense` TEXT, `monthlytotal` TEXT)");
        // The primary key here is expenseid. The column named id is a separate nullable TEXT
        // value, not the row key, so lookups by id are not unique unless callers keep them so.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `expenseList` (`expenseid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `expensenumber` TEXT, `description` TEXT, `category` TEXT, `expensedate` TEXT, `vendor` TEXT, `paidwith` TEXT, `totalamount` TEXT, `image` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clientSummary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `totalclient` TEXT, `thismonthclients` TEXT, `repeatclients` TEXT)");
        // clientList follows the same pattern with clientid as the key and a nullable TEXT id. It
        // has 18 columns, which must match the 18 entries checked in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clientList` (`clientid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `email` TEXT, `outstanding` TEXT, `company` TEXT, `id` TEXT, `firstname` TEXT, `lastname` TEXT, `companyname` TEXT, `phonenumber` TEXT, `country` TEXT, `companyemail` TEXT, `userid` TEXT, `businessid` TEXT, `note` TEXT, `address` TEXT, `street` TEXT, `city` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `itemSummary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `totalproducts` TEXT, `monthlytotal` TEXT, `mostsolditem` TEXT)");
        // itemList uses camelCase names such as unitPrice and quantityInStock. Column names are
        // compared exactly during validation, so their casing must stay as written here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `itemList` (`itemid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item` TEXT, `description` TEXT, `unitPrice` TEXT, `stockNumber` TEXT, `id` TEXT, `unitCost` TEXT, `total` TEXT, `quantity` TEXT, `quantityInStock` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `salesSummary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `totalpaid` TEXT, `totaloutstanding` TEXT, `totaldraft` TEXT)");
        // invoiceList keys rows by invoiceid. Amounts such as amount, amountdue and amountpaid are
        // stored as TEXT, so SQL sorting or summing on them works on strings, not on numbers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `invoiceList` (`invoiceid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `mode` TEXT, `amount` TEXT, `invoicenumber` TEXT, `salestype` TEXT, `name` TEXT, `id` TEXT, `amountdue` TEXT, `invoicetype` TEXT, `invoicestatus` TEXT, `firstname` TEXT, `lastname` TEXT, `amountpaid` TEXT, `sendstyle` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `businessSummary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `totalProfit` TEXT, `totalincomereceived` TEXT, `totalexpenses` TEXT, `totaloutstanding` TEXT, `totalcustomersold` TEXT, `mostsolditem` TEXT)");
        // The column name TotalIncomeRecived is used verbatim. Any migration or query must spell
        // it the same way or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `businessGoal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `monthlytarget` TEXT, `TotalIncomeRecived` TEXT)");
        // IsGood and isdata are INTEGER NOT NULL with no default, so every insert must supply both
        // or SQLite rejects the row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `salesBreakdown` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `percent` TEXT, `IsGood` INTEGER NOT NULL, `totalsales` TEXT, `totaloutstanding` TEXT, `totalreceived` TEXT, `isdata` INTEGER NOT NULL, `Previoussale` TEXT, `invoiceqty` TEXT, `currentsales` TEXT, `potentialyearsales` TEXT)");
        // This table also has two NOT NULL integer flags, here spelled isdata and isgood in lower
        // case, unlike IsGood in salesBreakdown.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `outstandingRevenue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `totaloutstanding` TEXT, `totaloverdue` TEXT, `totalnotpaid` TEXT, `Prevoutstanding` TEXT, `percentage` TEXT, `highestowedname` TEXT, `avgoutstandays` TEXT, `highestoweddays` TEXT, `due` TEXT, `overdue` TEXT, `isdata` INTEGER NOT NULL, `isgood` INTEGER NOT NULL)");
        // incomeExpenseSummary and expenseIncomeSummary, created below, have identical column
        // sets. They are still separate tables, each validated and cleared on its own.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `incomeExpenseSummary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itemsqty` TEXT, `status` TEXT, `highestsolditem` TEXT, `Highestprodqty` TEXT, `repeatcustomers` TEXT, `highestoweddays` TEXT, `Lastexpense` TEXT, `expensechange` TEXT, `Highestexpense` TEXT, `potentialsavings` TEXT, `sum` TEXT, `isdata` INTEGER NOT NULL, `IsGood` INTEGER NOT NULL)");
        // incomeExpenseList and the next table, expenseIncomeList, share the same three-column
        // shape of id, item and total.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `incomeExpenseList` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item` TEXT, `total` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `expenseIncomeList` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item` TEXT, `total` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `expenseIncomeSummary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itemsqty` TEXT, `status` TEXT, `highestsolditem` TEXT, `Highestprodqty` TEXT, `repeatcustomers` TEXT, `highestoweddays` TEXT, `Lastexpense` TEXT, `expensechange` TEXT, `Highestexpense` TEXT, `potentialsavings` TEXT, `sum` TEXT, `isdata` INTEGER NOT NULL, `IsGood` INTEGER NOT NULL)");
        // room_master_table is Room's bookkeeping table. It is not an entity and is absent from
        // the drop, clear and invalidation lists, so it survives clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed key even if this runs again. The
        // hash written here must equal the first hash string passed to RoomOpenHelper, or the next
        // open treats the schema as mismatched.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"51473e02c56f8d06586f582fef3cba34\")");
      }

      // Drops the sixteen entity tables but not room_master_table. Room calls this during
      // destructive migration, before createAllTables rebuilds the schema.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drop order does not matter because no table declares a foreign key. IF EXISTS lets this
        // succeed on a partially built schema.
        _db.execSQL("DROP TABLE IF EXISTS `expense`");
        _db.execSQL("DROP TABLE IF EXISTS `expenseList`");
        _db.execSQL("DROP TABLE IF EXISTS `clientSummary`");
        _db.execSQL("DROP TABLE IF EXISTS `clientList`");
        _db.execSQL("DROP TABLE IF EXISTS `itemSummary`");
        _db.execSQL("DROP TABLE IF EXISTS `itemList`");
        _db.execSQL("DROP TABLE IF EXISTS `salesSummary`");
        _db.execSQL("DROP TABLE IF EXISTS `invoiceList`");
        _db.execSQL("DROP TABLE IF EXISTS `businessSummary`");
        _db.execSQL("DROP TABLE IF EXISTS `businessGoal`");
        _db.execSQL("DROP TABLE IF EXISTS `salesBreakdown`");
        _db.execSQL("DROP TABLE IF EXISTS `outstandingRevenue`");
        _db.execSQL("DROP TABLE IF EXISTS `incomeExpenseSummary`");
        _db.execSQL("DROP TABLE IF EXISTS `incomeExpenseList`");
        _db.execSQL("DROP TABLE IF EXISTS `expenseIncomeList`");
        _db.execSQL("DROP TABLE IF EXISTS `expenseIncomeSummary`");
      }

      // Called after createAllTables on a new file. It forwards the event to any callbacks
      // registered on the database builder.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the guard prevents a
        // NullPointerException. The loop runs callbacks in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called every time a connection opens, both for new and for existing files.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is set up and before user callbacks run, so
        // that any of them using this database during onOpen reach the live connection.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection, so later writes to the tables
        // listed in createInvalidationTracker notify observers.
        internalInitInvalidationTracker(_db);
        // User onOpen callbacks run last, after the connection and tracker are ready.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after a migration. For each table it builds the expected schema, reads the actual
      // schema from the file and compares them. The first table that differs throws an
      // IllegalStateException, so tables after it are not checked in that run. Each
      // TableInfo.Column takes a name, a SQL type, a not-null flag and a primary-key position. For
      // example, ("id","INTEGER",true,1) is the non-null first key column, and
      // ("totalexpenses","TEXT",false,0) is nullable and not part of the key.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map is sized for the four columns expected in expense. Keys are case-sensitive
        // column names.
        final HashMap<String, TableInfo.Column> _columnsExpense = new HashMap<String, TableInfo.Column>(4);
        _columnsExpense.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsExpense.put("totalexpenses", new TableInfo.Column("totalexpenses", "TEXT", false, 0));
        _columnsExpense.put("highestexpense", new TableInfo.Column("highestexpense", "TEXT", false, 0));
        _columnsExpense.put("monthlytotal", new TableInfo.Column("monthlytotal", "TEXT", false, 0));
        // Empty foreign-key and index sets mean the table must have none. A migration that added
        // an index or a foreign key would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpense = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExpense = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExpense = new TableInfo("expense", _columnsExpense, _foreignKeysExpense, _indicesExpense);
        // TableInfo.read describes the table as it exists in the migrated file. For a missing
        // table it returns a description with no columns, which never equals the expected one.
        final TableInfo _existingExpense = TableInfo.read(_db, "expense");
        // TableInfo.equals compares the table name, the columns and their attributes, the foreign
        // keys and the indices, so a changed type, nullability or key position triggers the
        // exception.
        if (! _infoExpense.equals(_existingExpense)) {
          // The message names the table, then the entity class in parentheses, and prints both the
          // expected and the found schema to show exactly which column differs.
          throw new IllegalStateException("Migration didn't properly handle expense(com.dallanex.model.ExpenseSummary).\n"
                  + " Expected:\n" + _infoExpense + "\n"
                  + " Found:\n" + _existingExpense);
        }
        // expenseList expects ten columns. expenseid is the only key column, and id is a nullable
        // TEXT column at key position 0.
        final HashMap<String, TableInfo.Column> _columnsExpenseList = new HashMap<String, TableInfo.Column>(10);
        _columnsExpenseList.put("expenseid", new TableInfo.Column("expenseid", "INTEGER", true, 1));
        _columnsExpenseList.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsExpenseList.put("expensenumber", new TableInfo.Column("expensenumber", "TEXT", false, 0));
        _columnsExpenseList.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsExpenseList.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        _columnsExpenseList.put("expensedate", new TableInfo.Column("expensedate", "TEXT", false, 0));
        _columnsExpenseList.put("vendor", new TableInfo.Column("vendor", "TEXT", false, 0));
        _columnsExpenseList.put("paidwith", new TableInfo.Column("paidwith", "TEXT", false, 0));
        _columnsExpenseList.put("totalamount", new TableInfo.Column("totalamount", "TEXT", false, 0));
        _columnsExpenseList.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpenseList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExpenseList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExpenseList = new TableInfo("expenseList", _columnsExpenseList, _foreignKeysExpenseList, _indicesExpenseList);
        final TableInfo _existingExpenseList = TableInfo.read(_db, "expenseList");
        if (! _infoExpenseList.equals(_existingExpenseList)) {
          throw new IllegalStateException("Migration didn't properly handle expenseList(com.dallanex.model.ModExpense).\n"
                  + " Expected:\n" + _infoExpenseList + "\n"
                  + " Found:\n" + _existingExpenseList);
        }
        // clientSummary expects four columns, with id as the single integer key and three nullable
        // TEXT totals.
        final HashMap<String, TableInfo.Column> _columnsClientSummary = new HashMap<String, TableInfo.Column>(4);
        _columnsClientSummary.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsClientSummary.put("totalclient", new TableInfo.Column("totalclient", "TEXT", false, 0));
        _columnsClientSummary.put("thismonthclients", new TableInfo.Column("thismonthclients", "TEXT", false, 0));
        _columnsClientSummary.put("repeatclients", new TableInfo.Column("repeatclients", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClientSummary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClientSummary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClientSummary = new TableInfo("clientSummary", _columnsClientSummary, _foreignKeysClientSummary, _indicesClientSummary);
        final TableInfo _existingClientSummary = TableInfo.read(_db, "clientSummary");
        if (! _infoClientSummary.equals(_existingClientSummary)) {
          throw new IllegalStateException("Migration didn't properly handle clientSummary(com.dallanex.model.ModClientSummary).\n"
                  + " Expected:\n" + _infoClientSummary + "\n"
                  + " Found:\n" + _existingClientSummary);
        }
        // clientList expects all eighteen columns from its CREATE statement. Only clientid is
        // non-null, and everything else, including id, may hold null.
        final HashMap<String, TableInfo.Column> _columnsClientList = new HashMap<String, TableInfo.Column>(18);
        _columnsClientList.put("clientid", new TableInfo.Column("clientid", "INTEGER", true, 1));
        _columnsClientList.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsClientList.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsClientList.put("outstanding", new TableInfo.Column("outstanding", "TEXT", false, 0));
        _columnsClientList.put("company", new TableInfo.Column("company", "TEXT", false, 0));
        _columnsClientList.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsClientList.put("firstname", new TableInfo.Column("firstname", "TEXT", false, 0));
        _columnsClientList.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0));
        _columnsClientList.put("companyname", new TableInfo.Column("companyname", "TEXT", false, 0));
        _columnsClientList.put("phonenumber", new TableInfo.Column("phonenumber", "TEXT", false, 0));
        _columnsClientList.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsClientList.put("companyemail", new TableInfo.Column("companyemail", "TEXT", false, 0));
        _columnsClientList.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
        _columnsClientList.put("businessid", new TableInfo.Column("businessid", "TEXT", false, 0));
        _columnsClientList.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsClientList.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsClientList.put("street", new TableInfo.Column("street", "TEXT", false, 0));
        _columnsClientList.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClientList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClientList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClientList = new TableInfo("clientList", _columnsClientList, _foreignKeysClientList, _indicesClientList);
        final TableInfo _existingClientList = TableInfo.read(_db, "clientList");
        if (! _infoClientList.equals(_existingClientList)) {
          throw new IllegalStateException("Migration didn't properly handle clientList(com.dallanex.model.ModClient).\n"
                  + " Expected:\n" + _infoClientList + "\n"
                  + " Found:\n" + _existingClientList);
        }
        // itemSummary expects the same four-column shape as clientSummary, with a different set of
        // TEXT columns.
        final HashMap<String, TableInfo.Column> _columnsItemSummary = new HashMap<String, TableInfo.Column>(4);
        _columnsItemSummary.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsItemSummary.put("totalproducts", new TableInfo.Column("totalproducts", "TEXT", false, 0));
        _columnsItemSummary.put("monthlytotal", new TableInfo.Column("monthlytotal", "TEXT", false, 0));
        _columnsItemSummary.put("mostsolditem", new TableInfo.Column("mostsolditem", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemSummary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItemSummary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItemSummary = new TableInfo("itemSummary", _columnsItemSummary, _foreignKeysItemSummary, _indicesItemSummary);
        final TableInfo _existingItemSummary = TableInfo.read(_db, "itemSummary");
        if (! _infoItemSummary.equals(_existingItemSummary)) {
          throw new IllegalStateException("Migration didn't properly handle itemSummary(com.dallanex.model.ModItemSummary).\n"
                  + " Expected:\n" + _infoItemSummary + "\n"
                  + " Found:\n" + _existingItemSummary);
        }
        // itemList expects ten columns, with itemid as the key. The camelCase names such as
        // unitPrice and stockNumber must match their casing exactly.
        final HashMap<String, TableInfo.Column> _columnsItemList = new HashMap<String, TableInfo.Column>(10);
        _columnsItemList.put("itemid", new TableInfo.Column("itemid", "INTEGER", true, 1));
        _columnsItemList.put("item", new TableInfo.Column("item", "TEXT", false, 0));
        _columnsItemList.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsItemList.put("unitPrice", new TableInfo.Column("unitPrice", "TEXT", false, 0));
        _columnsItemList.put("stockNumber", new TableInfo.Column("stockNumber", "TEXT", false, 0));
        _columnsItemList.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsItemList.put("unitCost", new TableInfo.Column("unitCost", "TEXT", false, 0));
        _columnsItemList.put("total", new TableInfo.Column("total", "TEXT", false, 0));
        _columnsItemList.put("quantity", new TableInfo.Column("quantity", "TEXT", false, 0));
        _columnsItemList.put("quantityInStock", new TableInfo.Column("quantityInStock", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItemList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItemList = new TableInfo("itemList", _columnsItemList, _foreignKeysItemList, _indicesItemList);
        final TableInfo _existingItemList = TableInfo.read(_db, "itemList");
        if (! _infoItemList.equals(_existingItemList)) {
          throw new IllegalStateException("Migration didn't properly handle itemList(com.dallanex.model.ModItem).\n"
                  + " Expected:\n" + _infoItemList + "\n"
                  + " Found:\n" + _existingItemList);
        }
        // salesSummary expects id plus three nullable TEXT totals: totalpaid, totaloutstanding and
        // totaldraft.
        final HashMap<String, TableInfo.Column> _columnsSalesSummary = new HashMap<String, TableInfo.Column>(4);
        _columnsSalesSummary.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSalesSummary.put("totalpaid", new TableInfo.Column("totalpaid", "TEXT", false, 0));
        _columnsSalesSummary.put("totaloutstanding", new TableInfo.Column("totaloutstanding", "TEXT", false, 0));
        _columnsSalesSummary.put("totaldraft", new TableInfo.Column("totaldraft", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSalesSummary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSalesSummary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSalesSummary = new TableInfo("salesSummary", _columnsSalesSummary, _foreignKeysSalesSummary, _indicesSalesSummary);
        final TableInfo _existingSalesSummary = TableInfo.read(_db, "salesSummary");
        if (! _infoSalesSummary.equals(_existingSalesSummary)) {
          throw new IllegalStateException("Migration didn't properly handle salesSummary(com.dallanex.model.ModSalesSummary).\n"
                  + " Expected:\n" + _infoSalesSummary + "\n"
                  + " Found:\n" + _existingSalesSummary);
        }
        // invoiceList expects fifteen columns with invoiceid as the key. All the amount and status
        // columns are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsInvoiceList = new HashMap<String, TableInfo.Column>(15);
        _columnsInvoiceList.put("invoiceid", new TableInfo.Column("invoiceid", "INTEGER", true, 1));
        _columnsInvoiceList.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsInvoiceList.put("mode", new TableInfo.Column("mode", "TEXT", false, 0));
        _columnsInvoiceList.put("amount", new TableInfo.Column("amount", "TEXT", false, 0));
        _columnsInvoiceList.put("invoicenumber", new TableInfo.Column("invoicenumber", "TEXT", false, 0));
        _columnsInvoiceList.put("salestype", new TableInfo.Column("salestype", "TEXT", false, 0));
        _columnsInvoiceList.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsInvoiceList.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsInvoiceList.put("amountdue", new TableInfo.Column("amountdue", "TEXT", false, 0));
        _columnsInvoiceList.put("invoicetype", new TableInfo.Column("invoicetype", "TEXT", false, 0));
        _columnsInvoiceList.put("invoicestatus", new TableInfo.Column("invoicestatus", "TEXT", false, 0));
        _columnsInvoiceList.put("firstname", new TableInfo.Column("firstname", "TEXT", false, 0));
        _columnsInvoiceList.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0));
        _columnsInvoiceList.put("amountpaid", new TableInfo.Column("amountpaid", "TEXT", false, 0));
        _columnsInvoiceList.put("sendstyle", new TableInfo.Column("sendstyle", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvoiceList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInvoiceList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInvoiceList = new TableInfo("invoiceList", _columnsInvoiceList, _foreignKeysInvoiceList, _indicesInvoiceList);
        final TableInfo _existingInvoiceList = TableInfo.read(_db, "invoiceList");
        if (! _infoInvoiceList.equals(_existingInvoiceList)) {
          throw new IllegalStateException("Migration didn't properly handle invoiceList(com.dallanex.model.ModSales).\n"
                  + " Expected:\n" + _infoInvoiceList + "\n"
                  + " Found:\n" + _existingInvoiceList);
        }
        // businessSummary expects seven columns. totalProfit keeps its capital P, and that casing
        // is part of the comparison.
        final HashMap<String, TableInfo.Column> _columnsBusinessSummary = new HashMap<String, TableInfo.Column>(7);
        _columnsBusinessSummary.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBusinessSummary.put("totalProfit", new TableInfo.Column("totalProfit", "TEXT", false, 0));
        _columnsBusinessSummary.put("totalincomereceived", new TableInfo.Column("totalincomereceived", "TEXT", false, 0));
        _columnsBusinessSummary.put("totalexpenses", new TableInfo.Column("totalexpenses", "TEXT", false, 0));
        _columnsBusinessSummary.put("totaloutstanding", new TableInfo.Column("totaloutstanding", "TEXT", false, 0));
        _columnsBusinessSummary.put("totalcustomersold", new TableInfo.Column("totalcustomersold", "TEXT", false, 0));
        _columnsBusinessSummary.put("mostsolditem", new TableInfo.Column("mostsolditem", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusinessSummary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusinessSummary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBusinessSummary = new TableInfo("businessSummary", _columnsBusinessSummary, _foreignKeysBusinessSummary, _indicesBusinessSummary);
        final TableInfo _existingBusinessSummary = TableInfo.read(_db, "businessSummary");
        if (! _infoBusinessSummary.equals(_existingBusinessSummary)) {
          throw new IllegalStateException("Migration didn't properly handle businessSummary(com.dallanex.model.ModBusinessSummary).\n"
                  + " Expected:\n" + _infoBusinessSummary + "\n"
                  + " Found:\n" + _existingBusinessSummary);
        }
        // businessGoal expects three columns, including TotalIncomeRecived as it is spelled in the
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsBusinessGoal = new HashMap<String, TableInfo.Column>(3);
        _columnsBusinessGoal.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBusinessGoal.put("monthlytarget", new TableInfo.Column("monthlytarget", "TEXT", false, 0));
        _columnsBusinessGoal.put("TotalIncomeRecived", new TableInfo.Column("TotalIncomeRecived", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusinessGoal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusinessGoal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBusinessGoal = new TableInfo("businessGoal", _columnsBusinessGoal, _foreignKeysBusinessGoal, _indicesBusinessGoal);
        final TableInfo _existingBusinessGoal = TableInfo.read(_db, "businessGoal");
        if (! _infoBusinessGoal.equals(_existingBusinessGoal)) {
          throw new IllegalStateException("Migration didn't properly handle businessGoal(com.dallanex.model.ModBusinessGoal).\n"
                  + " Expected:\n" + _infoBusinessGoal + "\n"
                  + " Found:\n" + _existingBusinessGoal);
        }
        // salesBreakdown expects eleven columns. IsGood and isdata are INTEGER with the not-null
        // flag true, so a migration that added them as nullable would fail here.
        final HashMap<String, TableInfo.Column> _columnsSalesBreakdown = new HashMap<String, TableInfo.Column>(11);
        _columnsSalesBreakdown.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSalesBreakdown.put("percent", new TableInfo.Column("percent", "TEXT", false, 0));
        _columnsSalesBreakdown.put("IsGood", new TableInfo.Column("IsGood", "INTEGER", true, 0));
        _columnsSalesBreakdown.put("totalsales", new TableInfo.Column("totalsales", "TEXT", false, 0));
        _columnsSalesBreakdown.put("totaloutstanding", new TableInfo.Column("totaloutstanding", "TEXT", false, 0));
        _columnsSalesBreakdown.put("totalreceived", new TableInfo.Column("totalreceived", "TEXT", false, 0));
        _columnsSalesBreakdown.put("isdata", new TableInfo.Column("isdata", "INTEGER", true, 0));
        _columnsSalesBreakdown.put("Previoussale", new TableInfo.Column("Previoussale", "TEXT", false, 0));
        _columnsSalesBreakdown.put("invoiceqty", new TableInfo.Column("invoiceqty", "TEXT", false, 0));
        _columnsSalesBreakdown.put("currentsales", new TableInfo.Column("currentsales", "TEXT", false, 0));
        _columnsSalesBreakdown.put("potentialyearsales", new TableInfo.Column("potentialyearsales", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSalesBreakdown = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSalesBreakdown = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSalesBreakdown = new TableInfo("salesBreakdown", _columnsSalesBreakdown, _foreignKeysSalesBreakdown, _indicesSalesBreakdown);
        final TableInfo _existingSalesBreakdown = TableInfo.read(_db, "salesBreakdown");
        if (! _infoSalesBreakdown.equals(_existingSalesBreakdown)) {
          throw new IllegalStateException("Migration didn't properly handle salesBreakdown(com.dallanex.model.ModSalesBreakdown).\n"
                  + " Expected:\n" + _infoSalesBreakdown + "\n"
                  + " Found:\n" + _existingSalesBreakdown);
        }
        // outstandingRevenue expects thirteen columns. Its two non-null integer flags are isdata
        // and isgood in lower case, which the live schema must match exactly.
        final HashMap<String, TableInfo.Column> _columnsOutstandingRevenue = new HashMap<String, TableInfo.Column>(13);
        _columnsOutstandingRevenue.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOutstandingRevenue.put("totaloutstanding", new TableInfo.Column("totaloutstanding", "TEXT", false, 0));
        _columnsOutstandingRevenue.put("totaloverdue", new TableInfo.Column("totaloverdue", "TEXT", false, 0));
        _columnsOutstandingRevenue.put("totalnotpaid", new TableInfo.Column("totalnotpaid", "TEXT", false, 0));
        _columnsOutstandingRevenue.put("Prevoutstanding", new TableInfo.Column("Prevoutstanding", "TEXT", false, 0));
        _columnsOutstandingRevenue.put("percentage", new TableInfo.Column("percentage", "TEXT", false, 0));
        _columnsOutstandingRevenue.put("highestowedname", new TableInfo.Column("highestowedname", "TEXT", false, 0));
        _columnsOutstandingRevenue.put("avgoutstandays", new TableInfo.Column("avgoutstandays", "TEXT", false, 0));
        _columnsOutstandingRevenue.put("highestoweddays", new TableInfo.Column("highestoweddays", "TEXT", false, 0));
        _columnsOutstandingRevenue.put("due", new TableInfo.Column("due", "TEXT", false, 0));
        _columnsOutstandingRevenue.put("overdue", new TableInfo.Column("overdue", "TEXT", false, 0));
        _columnsOutstandingRevenue.put("isdata", new TableInfo.Column("isdata", "INTEGER", true, 0));
        _columnsOutstandingRevenue.put("isgood", new TableInfo.Column("isgood", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOutstandingRevenue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOutstandingRevenue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOutstandingRevenue = new TableInfo("outstandingRevenue", _columnsOutstandingRevenue, _foreignKeysOutstandingRevenue, _indicesOutstandingRevenue);
        final TableInfo _existingOutstandingRevenue = TableInfo.read(_db, "outstandingRevenue");
        if (! _infoOutstandingRevenue.equals(_existingOutstandingRevenue)) {
          throw new IllegalStateException("Migration didn't properly handle outstandingRevenue(com.dallanex.model.ModOutstandingRevenue).\n"
                  + " Expected:\n" + _infoOutstandingRevenue + "\n"
                  + " Found:\n" + _existingOutstandingRevenue);
        }
        // incomeExpenseSummary expects fourteen columns. Only id, isdata and IsGood are non-null.
        final HashMap<String, TableInfo.Column> _columnsIncomeExpenseSummary = new HashMap<String, TableInfo.Column>(14);
        _columnsIncomeExpenseSummary.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsIncomeExpenseSummary.put("itemsqty", new TableInfo.Column("itemsqty", "TEXT", false, 0));
        _columnsIncomeExpenseSummary.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsIncomeExpenseSummary.put("highestsolditem", new TableInfo.Column("highestsolditem", "TEXT", false, 0));
        _columnsIncomeExpenseSummary.put("Highestprodqty", new TableInfo.Column("Highestprodqty", "TEXT", false, 0));
        _columnsIncomeExpenseSummary.put("repeatcustomers", new TableInfo.Column("repeatcustomers", "TEXT", false, 0));
        _columnsIncomeExpenseSummary.put("highestoweddays", new TableInfo.Column("highestoweddays", "TEXT", false, 0));
        _columnsIncomeExpenseSummary.put("Lastexpense", new TableInfo.Column("Lastexpense", "TEXT", false, 0));
        _columnsIncomeExpenseSummary.put("expensechange", new TableInfo.Column("expensechange", "TEXT", false, 0));
        _columnsIncomeExpenseSummary.put("Highestexpense", new TableInfo.Column("Highestexpense", "TEXT", false, 0));
        _columnsIncomeExpenseSummary.put("potentialsavings", new TableInfo.Column("potentialsavings", "TEXT", false, 0));
        _columnsIncomeExpenseSummary.put("sum", new TableInfo.Column("sum", "TEXT", false, 0));
        _columnsIncomeExpenseSummary.put("isdata", new TableInfo.Column("isdata", "INTEGER", true, 0));
        _columnsIncomeExpenseSummary.put("IsGood", new TableInfo.Column("IsGood", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIncomeExpenseSummary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIncomeExpenseSummary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIncomeExpenseSummary = new TableInfo("incomeExpenseSummary", _columnsIncomeExpenseSummary, _foreignKeysIncomeExpenseSummary, _indicesIncomeExpenseSummary);
        final TableInfo _existingIncomeExpenseSummary = TableInfo.read(_db, "incomeExpenseSummary");
        if (! _infoIncomeExpenseSummary.equals(_existingIncomeExpenseSummary)) {
          throw new IllegalStateException("Migration didn't properly handle incomeExpenseSummary(com.dallanex.model.ModIncomeExpenseSummary).\n"
                  + " Expected:\n" + _infoIncomeExpenseSummary + "\n"
                  + " Found:\n" + _existingIncomeExpenseSummary);
        }
        // incomeExpenseList expects three columns: the integer key id and the nullable TEXT
        // columns item and total.
        final HashMap<String, TableInfo.Column> _columnsIncomeExpenseList = new HashMap<String, TableInfo.Column>(3);
        _columnsIncomeExpenseList.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsIncomeExpenseList.put("item", new TableInfo.Column("item", "TEXT", false, 0));
        _columnsIncomeExpenseList.put("total", new TableInfo.Column("total", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIncomeExpenseList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIncomeExpenseList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIncomeExpenseList = new TableInfo("incomeExpenseList", _columnsIncomeExpenseList, _foreignKeysIncomeExpenseList, _indicesIncomeExpenseList);
        final TableInfo _existingIncomeExpenseList = TableInfo.read(_db, "incomeExpenseList");
        if (! _infoIncomeExpenseList.equals(_existingIncomeExpenseList)) {
          throw new IllegalStateException("Migration didn't properly handle incomeExpenseList(com.dallanex.model.ModIncomeExpense).\n"
                  + " Expected:\n" + _infoIncomeExpenseList + "\n"
                  + " Found:\n" + _existingIncomeExpenseList);
        }
        // expenseIncomeList is checked against the same three-column shape as incomeExpenseList.
        final HashMap<String, TableInfo.Column> _columnsExpenseIncomeList = new HashMap<String, TableInfo.Column>(3);
        _columnsExpenseIncomeList.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsExpenseIncomeList.put("item", new TableInfo.Column("item", "TEXT", false, 0));
        _columnsExpenseIncomeList.put("total", new TableInfo.Column("total", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpenseIncomeList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExpenseIncomeList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExpenseIncomeList = new TableInfo("expenseIncomeList", _columnsExpenseIncomeList, _foreignKeysExpenseIncomeList, _indicesExpenseIncomeList);
        final TableInfo _existingExpenseIncomeList = TableInfo.read(_db, "expenseIncomeList");
        if (! _infoExpenseIncomeList.equals(_existingExpenseIncomeList)) {
          throw new IllegalStateException("Migration didn't properly handle expenseIncomeList(com.dallanex.model.ModExpenseIncome).\n"
                  + " Expected:\n" + _infoExpenseIncomeList + "\n"
                  + " Found:\n" + _existingExpenseIncomeList);
        }
        // expenseIncomeSummary mirrors incomeExpenseSummary column for column, and is checked
        // last, so it is validated only if all fifteen earlier tables matched.
        final HashMap<String, TableInfo.Column> _columnsExpenseIncomeSummary = new HashMap<String, TableInfo.Column>(14);
        _columnsExpenseIncomeSummary.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsExpenseIncomeSummary.put("itemsqty", new TableInfo.Column("itemsqty", "TEXT", false, 0));
        _columnsExpenseIncomeSummary.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsExpenseIncomeSummary.put("highestsolditem", new TableInfo.Column("highestsolditem", "TEXT", false, 0));
        _columnsExpenseIncomeSummary.put("Highestprodqty", new TableInfo.Column("Highestprodqty", "TEXT", false, 0));
        _columnsExpenseIncomeSummary.put("repeatcustomers", new TableInfo.Column("repeatcustomers", "TEXT", false, 0));
        _columnsExpenseIncomeSummary.put("highestoweddays", new TableInfo.Column("highestoweddays", "TEXT", false, 0));
        _columnsExpenseIncomeSummary.put("Lastexpense", new TableInfo.Column("Lastexpense", "TEXT", false, 0));
        _columnsExpenseIncomeSummary.put("expensechange", new TableInfo.Column("expensechange", "TEXT", false, 0));
        _columnsExpenseIncomeSummary.put("Highestexpense", new TableInfo.Column("Highestexpense", "TEXT", false, 0));
        _columnsExpenseIncomeSummary.put("potentialsavings", new TableInfo.Column("potentialsavings", "TEXT", false, 0));
        _columnsExpenseIncomeSummary.put("sum", new TableInfo.Column("sum", "TEXT", false, 0));
        _columnsExpenseIncomeSummary.put("isdata", new TableInfo.Column("isdata", "INTEGER", true, 0));
        _columnsExpenseIncomeSummary.put("IsGood", new TableInfo.Column("IsGood", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpenseIncomeSummary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExpenseIncomeSummary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExpenseIncomeSummary = new TableInfo("expenseIncomeSummary", _columnsExpenseIncomeSummary, _foreignKeysExpenseIncomeSummary, _indicesExpenseIncomeSummary);
        final TableInfo _existingExpenseIncomeSummary = TableInfo.read(_db, "expenseIncomeSummary");
        if (! _infoExpenseIncomeSummary.equals(_existingExpenseIncomeSummary)) {
          throw new IllegalStateException("Migration didn't properly handle expenseIncomeSummary(com.dallanex.model.ModExpenseIncomeSummary).\n"
                  + " Expected:\n" + _infoExpenseIncomeSummary + "\n"
                  + " Found:\n" + _existingExpenseIncomeSummary);
        }
      }
    }, "51473e02c56f8d06586f582fef3cba34", "4f7b3701df849469d65940110f2e2fd7");
    // Passes the context, the database name and the RoomOpenHelper callback to the helper
    // configuration. With a null name, SupportSQLite opens an in-memory database instead of a
    // file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so the SQLite implementation can be
    // swapped without touching this class. Nothing is opened yet; the callback runs when a
    // database is first requested from the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists every table whose changes should reach observers such as LiveData or Flow queries.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // A table left out of this list would still be written to, but queries observing it would
    // never be told to refresh. The names must match the CREATE statements exactly.
    return new InvalidationTracker(this, "expense", "expenseList", "clientSummary", "clientList", "itemSummary", "itemList", "salesSummary", "invoiceList", "businessSummary", "businessGoal", "salesBreakdown", "outstandingRevenue", "incomeExpenseSummary", "incomeExpenseList", "expenseIncomeList", "expenseIncomeSummary");
  }

  /**
   * Deletes every row from the sixteen entity tables in one transaction and then compacts the
   * file. The schema and room_master_table are left in place.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder, because the deletes and VACUUM block while they run.
    super.assertNotMainThread();
    // getWritableDatabase opens the database if needed, which may run the create or migration path
    // above before any rows are deleted.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through super.beginTransaction lets Room's own transaction and invalidation
      // bookkeeping see this change, unlike calling beginTransaction directly on _db.
      super.beginTransaction();
      // No foreign keys exist, so the order of these deletes cannot cause a constraint failure. If
      // any one of them throws, the rest are skipped and the whole transaction rolls back.
      _db.execSQL("DELETE FROM `expense`");
      _db.execSQL("DELETE FROM `expenseList`");
      _db.execSQL("DELETE FROM `clientSummary`");
      _db.execSQL("DELETE FROM `clientList`");
      _db.execSQL("DELETE FROM `itemSummary`");
      _db.execSQL("DELETE FROM `itemList`");
      _db.execSQL("DELETE FROM `salesSummary`");
      _db.execSQL("DELETE FROM `invoiceList`");
      _db.execSQL("DELETE FROM `businessSummary`");
      _db.execSQL("DELETE FROM `businessGoal`");
      _db.execSQL("DELETE FROM `salesBreakdown`");
      _db.execSQL("DELETE FROM `outstandingRevenue`");
      _db.execSQL("DELETE FROM `incomeExpenseSummary`");
      _db.execSQL("DELETE FROM `incomeExpenseList`");
      _db.execSQL("DELETE FROM `expenseIncomeList`");
      _db.execSQL("DELETE FROM `expenseIncomeSummary`");
      // Marks the transaction for commit only after all sixteen deletes succeed. Without this
      // call, endTransaction rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction always ends even when a delete throws. It commits or rolls
      // back depending on whether setTransactionSuccessful was reached.
      super.endTransaction();
      // A full checkpoint writes pending write-ahead-log pages into the main file so that VACUUM
      // can reclaim their space. The returned cursor is closed at once because only the side
      // effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller had already opened an
      // outer transaction that is still active here.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Uses double-checked locking to build the DAO once and then return that same instance to every
   * caller.
   */
  @Override
  public ExpenseListDao expenseListDao() {
    // This unlocked fast path relies on the volatile field. Once it is set, callers skip the lock
    // entirely.
    if (_expenseListDao != null) {
      return _expenseListDao;
    } else {
      // Locking on this instance serialises first-time creation across all DAO getters, since they
      // share the same monitor.
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and acquiring the lock. Without this check, two DAO instances could be
        // created.
        if(_expenseListDao == null) {
          // The DAO receives this database, so all its queries run through this class's open
          // helper and invalidation tracker.
          _expenseListDao = new ExpenseListDao_Impl(this);
        }
        return _expenseListDao;
      }
    }
  }

  /**
   * Same lazy pattern, caching a ClientSummaryDao_Impl in _clientSummaryDao.
   */
  @Override
  public ClientSummaryDao clientSummaryDao() {
    if (_clientSummaryDao != null) {
      return _clientSummaryDao;
    } else {
      synchronized(this) {
        // The null check under the lock ensures that concurrent first calls create only one
        // instance.
        if(_clientSummaryDao == null) {
          _clientSummaryDao = new ClientSummaryDao_Impl(this);
        }
        return _clientSummaryDao;
      }
    }
  }

  /**
   * Lazily builds and caches the ClientListDao, using the shared lock on this instance.
   */
  @Override
  public ClientListDao clientListDao() {
    if (_clientListDao != null) {
      return _clientListDao;
    } else {
      synchronized(this) {
        if(_clientListDao == null) {
          _clientListDao = new ClientListDao_Impl(this);
        }
        return _clientListDao;
      }
    }
  }

  /**
   * Returns the cached ItemSummaryDao, creating it under the lock on first use.
   */
  @Override
  public ItemSummaryDao itemSummaryDao() {
    if (_itemSummaryDao != null) {
      return _itemSummaryDao;
    } else {
      synchronized(this) {
        if(_itemSummaryDao == null) {
          _itemSummaryDao = new ItemSummaryDao_Impl(this);
        }
        return _itemSummaryDao;
      }
    }
  }

  /**
   * Lazily creates the ItemListDao once, and every later call returns the same object.
   */
  @Override
  public ItemListDao itemListDao() {
    if (_itemListDao != null) {
      return _itemListDao;
    } else {
      synchronized(this) {
        if(_itemListDao == null) {
          _itemListDao = new ItemListDao_Impl(this);
        }
        return _itemListDao;
      }
    }
  }

  /**
   * SalesSummaryDao getter with the same double-checked creation.
   */
  @Override
  public SalesSummaryDao salesSummaryDao() {
    if (_salesSummaryDao != null) {
      return _salesSummaryDao;
    } else {
      synchronized(this) {
        if(_salesSummaryDao == null) {
          _salesSummaryDao = new SalesSummaryDao_Impl(this);
        }
        return _salesSummaryDao;
      }
    }
  }

  /**
   * Returns one shared InvoiceListDao per database instance, built on the first call.
   */
  @Override
  public InvoiceListDao invoiceListDao() {
    if (_invoiceListDao != null) {
      return _invoiceListDao;
    } else {
      synchronized(this) {
        if(_invoiceListDao == null) {
          _invoiceListDao = new InvoiceListDao_Impl(this);
        }
        return _invoiceListDao;
      }
    }
  }

  /**
   * Lazily builds the BusinessSummaryDao under the shared monitor.
   */
  @Override
  public BusinessSummaryDao businessSummaryDao() {
    if (_businessSummaryDao != null) {
      return _businessSummaryDao;
    } else {
      synchronized(this) {
        if(_businessSummaryDao == null) {
          _businessSummaryDao = new BusinessSummaryDao_Impl(this);
        }
        return _businessSummaryDao;
      }
    }
  }

  /**
   * BusinessGoalDao is built on first request and then reused.
   */
  @Override
  public BusinessGoalDao businessGoalDao() {
    if (_businessGoalDao != null) {
      return _businessGoalDao;
    } else {
      synchronized(this) {
        if(_businessGoalDao == null) {
          _businessGoalDao = new BusinessGoalDao_Impl(this);
        }
        return _businessGoalDao;
      }
    }
  }

  /**
   * SalesBreakdownDao accessor using the volatile fast path and a locked second check.
   */
  @Override
  public SalesBreakdownDao salesBreakdownDao() {
    if (_salesBreakdownDao != null) {
      return _salesBreakdownDao;
    } else {
      synchronized(this) {
        if(_salesBreakdownDao == null) {
          _salesBreakdownDao = new SalesBreakdownDao_Impl(this);
        }
        return _salesBreakdownDao;
      }
    }
  }

  /**
   * Creates the OutstandingRevenueDao at most once for this database instance.
   */
  @Override
  public OutstandingRevenueDao outstandingRevenueDao() {
    if (_outstandingRevenueDao != null) {
      return _outstandingRevenueDao;
    } else {
      synchronized(this) {
        if(_outstandingRevenueDao == null) {
          _outstandingRevenueDao = new OutstandingRevenueDao_Impl(this);
        }
        return _outstandingRevenueDao;
      }
    }
  }

  /**
   * Caches the IncomeExpenseDao in _incomeExpenseDao, which is separate from the list DAO field
   * with a similar name.
   */
  @Override
  public IncomeExpenseDao incomeExpenseDao() {
    if (_incomeExpenseDao != null) {
      return _incomeExpenseDao;
    } else {
      synchronized(this) {
        if(_incomeExpenseDao == null) {
          _incomeExpenseDao = new IncomeExpenseDao_Impl(this);
        }
        return _incomeExpenseDao;
      }
    }
  }

  /**
   * ExpenseIncomeDao getter, filled only through its own field, _expenseIncomeDao.
   */
  @Override
  public ExpenseIncomeDao expenseIncomeDao() {
    if (_expenseIncomeDao != null) {
      return _expenseIncomeDao;
    } else {
      synchronized(this) {
        if(_expenseIncomeDao == null) {
          _expenseIncomeDao = new ExpenseIncomeDao_Impl(this);
        }
        return _expenseIncomeDao;
      }
    }
  }

  /**
   * Lazily builds the IncomeExpenseListDao, kept apart from the IncomeExpenseDao instance.
   */
  @Override
  public IncomeExpenseListDao incomeExpenseListDao() {
    if (_incomeExpenseListDao != null) {
      return _incomeExpenseListDao;
    } else {
      synchronized(this) {
        if(_incomeExpenseListDao == null) {
          _incomeExpenseListDao = new IncomeExpenseListDao_Impl(this);
        }
        return _incomeExpenseListDao;
      }
    }
  }

  /**
   * The last DAO accessor follows the same pattern. A new DAO getter needs its own volatile field
   * and the same two null checks around the lock.
   */
  @Override
  public ExpenseIncomeListDao expenseIncomeListDao() {
    if (_expenseIncomeListDao != null) {
      return _expenseIncomeListDao;
    } else {
      synchronized(this) {
        if(_expenseIncomeListDao == null) {
          _expenseIncomeListDao = new ExpenseIncomeListDao_Impl(this);
        }
        return _expenseIncomeListDao;
      }
    }
  }
}
