package com.dallanex.controller;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.dallanex.model.BusinessGoal;
import com.dallanex.model.BusinessGoalDao;
import com.dallanex.model.BusinessSummary;
import com.dallanex.model.BusinessSummaryDao;
import com.dallanex.model.ClientList;
import com.dallanex.model.ClientListDao;
import com.dallanex.model.ClientSummary;
import com.dallanex.model.ClientSummaryDao;
import com.dallanex.model.ExpenseIncome;
import com.dallanex.model.ExpenseIncomeDao;
import com.dallanex.model.ExpenseIncomeList;
import com.dallanex.model.ExpenseIncomeListDao;
import com.dallanex.model.ExpenseList;
import com.dallanex.model.ExpenseListDao;
import com.dallanex.model.IncomeExpense;
import com.dallanex.model.IncomeExpenseDao;
import com.dallanex.model.IncomeExpenseList;
import com.dallanex.model.IncomeExpenseListDao;
import com.dallanex.model.InvoiceList;
import com.dallanex.model.InvoiceListDao;
import com.dallanex.model.ItemList;
import com.dallanex.model.ItemListDao;
import com.dallanex.model.ItemSummary;
import com.dallanex.model.ItemSummaryDao;
import com.dallanex.model.OutstandingRevenue;
import com.dallanex.model.OutstandingRevenueDao;
import com.dallanex.model.SalesBreakdown;
import com.dallanex.model.SalesBreakdownDao;
import com.dallanex.model.SalesSummary;
import com.dallanex.model.SalesSummaryDao;

/**
 * Version 1 with no migrations declared; adding or changing any entity below means raising the
 * version and supplying a migration or destructive fallback.
 */
@Database(entities = {

        // invoice list
        InvoiceList.class,
        // back up room database details
        ClientList.class,
        ItemList.class,
        IncomeExpenseList.class, ExpenseIncomeList.class, ExpenseList.class,
        // BUSINESS SUMMARY
        BusinessSummary.class, SalesSummary.class, BusinessGoal.class, OutstandingRevenue.class,
        ClientSummary.class, SalesBreakdown.class,
        // item summary
        ItemSummary.class,
        // background sync tables
        ExpenseIncome.class, IncomeExpense.class,}, version = 1, exportSchema = false)

public abstract class AppDatabase extends RoomDatabase {

    // Each getter below returns the DAO for the matching entity listed in the annotation above.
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

    // These two DAOs serve the background sync tables ExpenseIncome and IncomeExpense.
    public abstract IncomeExpenseDao incomeExpenseDao();

    public abstract ExpenseIncomeDao expenseIncomeDao();

}
