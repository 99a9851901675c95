/*
 * Declares the insert, delete, update, clear-all and read-all operations for ModSales records.
 */
package com.dallanex.model;

import java.util.List;

public interface InvoiceListDao {

    void insert(ModSales word);

    void delete(ModSales modSales);

    void update(ModSales modSales);

    void deleteAllFromTable();

    List<ModSales> getInvoiceList();

}
