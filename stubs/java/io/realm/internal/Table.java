/*
 * Stand-in for Realm's table: named typed columns and rows of strings, in memory.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class Table {
    private final String name;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<ColumnType> columnTypes = new ArrayList<ColumnType>();
    final List<String[]> rows = new ArrayList<String[]>();
    private String primaryKey = "";

    Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(ColumnType type, String columnName) {
        columnNames.add(columnName);
        columnTypes.add(type);
        return columnNames.size() - 1;
    }

    /**
     * "" means no primary key.
     */
    public void setPrimaryKey(String columnName) {
        primaryKey = columnName;
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long index) {
        return columnNames.get((int) index);
    }

    public ColumnType getColumnType(long index) {
        return columnTypes.get((int) index);
    }

    /**
     * -1 when there is no column of that name.
     */
    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }
}
