/*
 * Stand-in for Realm's row: one row of an in-memory table, read and written by column index.
 */
package io.realm.internal;

public class Row {
    private final Table table;
    private final long index;

    Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    public String getString(long columnIndex) {
        return table.rows.get((int) index)[(int) columnIndex];
    }

    public void setString(long columnIndex, String value) {
        table.rows.get((int) index)[(int) columnIndex] = value;
    }
}
