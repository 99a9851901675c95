/*
 * Declares the client-summary store: insert, delete or update single rows, clear all rows, and
 * list every row.
 */
package com.dallanex.model;

import java.util.List;

public interface ClientSummaryDao {

    void insert(ModClientSummary clientSummary);

    void delete(ModClientSummary clientSummary);

    void update(ModClientSummary clientSummary);

    void deleteAllFromTable();

    List<ModClientSummary> getClientSummary();
}
