/*
 * Stand-in for Realm's column types; the app's tables have string columns only.
 */
package io.realm.internal;

public enum ColumnType {
    STRING
}
