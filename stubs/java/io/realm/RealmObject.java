/*
 * Stand-in for Realm's RealmObject: an object the in-memory Realm stand-in holds once added.
 */
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {
    protected Realm realm;
    protected Row row;

    public boolean isValid() {
        return realm != null;
    }
}
