/*
 * Defines the app's single Room database: the @Database annotation lists the entity classes Room
 * turns into tables, and each abstract method returns a DAO whose implementation Room generates.
 * DeleteRoomDBService reaches an instance through DatabaseClient and calls clearAllTables, which
 * empties every table listed here at once.
 */
package com.dallanex.controller;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.dallanex.model.ModBusinessGoal;
import com.dallanex.model.BusinessGoalDao;
import com.dallanex.model.ModBusinessSummary;
import com.dallanex.model.BusinessSummaryDao;
import com.dallanex.model.ModClient;
import com.dallanex.model.ClientListDao;
import com.dallanex.model.ModClientSummary;
import com.dallanex.model.ClientSummaryDao;
import com.dallanex.model.ModExpenseIncomeSummary;
import com.dallanex.model.ExpenseIncomeDao;
import com.dallanex.model.ModExpenseIncome;
import com.dallanex.model.ExpenseIncomeListDao;
import com.dallanex.model.ModExpense;
import com.dallanex.model.ExpenseListDao;
import com.dallanex.model.ModIncomeExpenseSummary;
import com.dallanex.model.IncomeExpenseDao;
import com.dallanex.model.ModIncomeExpense;
import com.dallanex.model.IncomeExpenseListDao;
import com.dallanex.model.ModSales;
import com.dallanex.model.InvoiceListDao;
import com.dallanex.model.ModItem;
import com.dallanex.model.ItemListDao;
import com.dallanex.model.ModItemSummary;
import com.dallanex.model.ItemSummaryDao;
import com.dallanex.model.ModOutstandingRevenue;
import com.dallanex.model.OutstandingRevenueDao;
import com.dallanex.model.ModSalesBreakdown;
import com.dallanex.model.SalesBreakdownDao;
import com.dallanex.model.ModSalesSummary;
import com.dallanex.model.SalesSummaryDao;

/**
 * The entity list and version must change together: adding, removing or altering an entity while
 * keeping version 1 makes Room reject an existing on-device database unless a migration or
 * fallback is set where the database is built. exportSchema = false stops Room writing schema
 * files at build time.
 */
@Database(entities = {

        // invoice list
        ModSales.class,
        // back up room database details
        ModClient.class,
        ModItem.class,
        ModIncomeExpense.class, ModExpenseIncome.class, ModExpense.class,
        // BUSINESS SUMMARY
        ModBusinessSummary.class, ModSalesSummary.class, ModBusinessGoal.class, ModOutstandingRevenue.class,
        ModClientSummary.class, ModSalesBreakdown.class,
        // item summary
        ModItemSummary.class,
        // background sync tables
        ModExpenseIncomeSummary.class, ModIncomeExpenseSummary.class,}, version = 1, exportSchema = false)

public abstract class AppDatabase extends RoomDatabase {

    // Room implements every abstract getter below; a DAO interface with no getter here is never
    // generated for this database, so each new DAO needs one added.
    public abstract InvoiceListDao invoiceListDao();

    public abstract BusinessSummaryDao businessSummaryDao();

    public abstract SalesSummaryDao salesSummaryDao();

    public abstract BusinessGoalDao businessGoalDao();

    public abstract OutstandingRevenueDao outstandingRevenueDao();

    public abstract ClientSummaryDao clientSummaryDao();

    public abstract SalesBreakdownDao salesBreakdownDao();

    public abstract ItemListDao itemListDao();

    public abstract ItemSummaryDao itemSummaryDao();

    public abstract IncomeExpenseListDao incomeExpenseListDao();

    public abstract ExpenseIncomeListDao expenseIncomeListDao();

    public abstract ExpenseListDao expenseListDao();


    public abstract ClientListDao clientListDao();

    public abstract IncomeExpenseDao incomeExpenseDao();

    public abstract ExpenseIncomeDao expenseIncomeDao();

}
