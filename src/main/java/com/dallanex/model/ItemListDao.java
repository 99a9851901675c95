/*
 * Declares the insert, delete, update, clear-all and read-all operations for ModItem records.
 */
package com.dallanex.model;

import java.util.List;

public interface ItemListDao {

    void insert(ModItem word);

    void delete(ModItem modItem);

    void update(ModItem modItem);

    void deleteAllFromTable();

    List<ModItem> getItemList();

}
