/*
 * One row of the salesBreakdown table, read and written through SalesBreakdownDao. It holds an
 * auto-numbered id, sales, invoice, received and outstanding figures and a percentage, all as
 * text, plus two flags. Because the numbers are strings, callers must parse them before comparing
 * or summing.
 */
package com.dallanex.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "salesBreakdown")
public class ModSalesBreakdown {

	/**
	 * Room leaves an id of 0 for SQLite to assign on insert. Update and delete find the row by
	 * this id, so keep the value read back from the table.
	 */
	@PrimaryKey(autoGenerate = true)
	int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	/**
	 * The accessors for IsGood are named isGood and setGood, while isdata uses isIsdata and
	 * setIsdata.
	 */
	public boolean isGood() {
		return IsGood;
	}

	public void setGood(boolean good) {
		IsGood = good;
	}

	/**
	 * Room stores both boolean columns as integers, 0 or 1.
	 */
	@ColumnInfo(name = "IsGood")
	boolean IsGood;

	@ColumnInfo(name = "percent")
	String percent;

	@ColumnInfo(name = "potentialyearsales")
	String potentialyearsales;

	@ColumnInfo(name = "currentsales")
	String currentsales;

	@ColumnInfo(name = "isdata")
	boolean isdata;

	public boolean isIsdata() {
		return isdata;
	}

	public void setIsdata(boolean isdata) {
		this.isdata = isdata;
	}

	@ColumnInfo(name = "invoiceqty")
	String invoiceqty;

	/**
	 * The field name is capitalised; this annotation fixes the column name as Previoussale.
	 */
	@ColumnInfo(name = "Previoussale")
	String Previoussale;

	@ColumnInfo(name = "totalreceived")
	String totalreceived;

	@ColumnInfo(name = "totaloutstanding")
	String totaloutstanding;

	@ColumnInfo(name = "totalsales")
	String totalsales;

	public String getTotalsales() {
		return totalsales;
	}

	public void setTotalsales(String totalsales) {
		this.totalsales = totalsales;
	}

	public String getTotaloutstanding() {
		return totaloutstanding;
	}

	public void setTotaloutstanding(String totaloutstanding) {
		this.totaloutstanding = totaloutstanding;
	}

	public String getTotalreceived() {
		return totalreceived;
	}

	public void setTotalreceived(String totalreceived) {
		this.totalreceived = totalreceived;
	}

	public String getPrevioussale() {
		return Previoussale;
	}

	public void setPrevioussale(String previoussale) {
		Previoussale = previoussale;
	}

	public String getInvoiceqty() {
		return invoiceqty;
	}

	public void setInvoiceqty(String invoiceqty) {
		this.invoiceqty = invoiceqty;
	}

	public String getCurrentsales() {
		return currentsales;
	}

	public void setCurrentsales(String currentsales) {
		this.currentsales = currentsales;
	}

	public String getPotentialyearsales() {
		return potentialyearsales;
	}

	public void setPotentialyearsales(String potentialyearsales) {
		this.potentialyearsales = potentialyearsales;
	}

}
