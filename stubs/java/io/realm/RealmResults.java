/*
 * Stand-in for Realm's RealmResults: the objects a query found; clear() removes them from the
 * in-memory Realm stand-in too.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Realm realm;

    RealmResults(Realm realm) {
        this.realm = realm;
    }

    @Override
    public void clear() {
        realm.objects.removeAll(this);
        super.clear();
    }
}
