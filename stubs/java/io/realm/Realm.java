/*
 * Stand-in for Realm's database engine (no registry serves the version this app was written
 * for): a plain in-memory store of objects, one per process, with just the members the app calls.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Realm {
    private static Realm instance;

    final List<RealmObject> objects = new ArrayList<RealmObject>();
    private final String path;
    private boolean inTransaction;

    private Realm(String path) {
        this.path = path;
    }

    public static synchronized Realm getInstance(Context context) {
        if (instance == null) {
            instance = new Realm(context.getFilesDir() + "/default.realm");
        }
        return instance;
    }

    public String getPath() {
        return path;
    }

    /**
     * Does nothing here, while Realm's own check throws on a closed instance or on a call from
     * another thread.
     */
    public void checkIfValid() {
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.newInstance();
            add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns the same objects that were passed in, not managed copies as Realm does.
     */
    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copied = new ArrayList<E>();
        for (E object : objects) {
            add(object);
            copied.add(object);
        }
        return copied;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    private void add(RealmObject object) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        object.realm = this;
        objects.add(object);
    }
}
