/*
 * Keeps one salesSummary row for Room: an auto-numbered id with paid, outstanding and draft
 * totals, each stored as text.
 */
package com.dallanex.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "salesSummary")
public class ModSalesSummary {

	/**
	 * Private, so Room uses getId and setId. An id of 0 leaves the choice of key to SQLite on
	 * insert.
	 */
	@PrimaryKey (autoGenerate = true)
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The totals are strings, so parse them before doing arithmetic.
	 */
	@ColumnInfo(name = "totalpaid")
	String totalpaid;

	@ColumnInfo(name = "totaloutstanding")
	String totaloutstanding;

	@ColumnInfo(name = "totaldraft")
	String totaldraft;

	public String getTotalpaid() {
		return totalpaid;
	}

	public void setTotalpaid(String totalpaid) {
		this.totalpaid = totalpaid;
	}

	public String getTotaloutstanding() {
		return totaloutstanding;
	}

	public void setTotaloutstanding(String totaloutstanding) {
		this.totaloutstanding = totaloutstanding;
	}

	public String getTotaldraft() {
		return totaldraft;
	}

	public void setTotaldraft(String totaldraft) {
		this.totaldraft = totaldraft;
	}
}
