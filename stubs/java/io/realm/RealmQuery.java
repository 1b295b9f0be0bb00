/*
 * Stand-in for Realm's RealmQuery: equality conditions on fields, joined by and unless or() comes
 * between them, run over the in-memory Realm stand-in.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    /** Alternatives joined by or; each holds conditions joined by and, as {field, value} pairs. */
    private final List<List<String[]>> alternatives = new ArrayList<List<String[]>>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        alternatives.add(new ArrayList<String[]>());
    }

    /**
     * Only String values are taken; Realm's own query also has equalTo for numbers, booleans and
     * dates.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        alternatives.get(alternatives.size() - 1).add(new String[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<String[]>());
        return this;
    }

    /**
     * Gives a snapshot taken at call time, while Realm's own results update as the data changes.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<E>(realm);
        for (RealmObject object : realm.objects) {
            if (clazz.isInstance(object) && matches(object)) {
                results.add(clazz.cast(object));
            }
        }
        return results;
    }

    private boolean matches(RealmObject object) {
        for (List<String[]> conditions : alternatives) {
            boolean all = true;
            for (String[] condition : conditions) {
                all &= condition[1] == null ? fieldValue(object, condition[0]) == null
                        : condition[1].equals(fieldValue(object, condition[0]));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private Object fieldValue(RealmObject object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
    }
}
