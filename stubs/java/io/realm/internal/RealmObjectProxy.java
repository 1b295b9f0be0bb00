/*
 * Stand-in for Realm's marker of generated proxy classes.
 */
package io.realm.internal;

public interface RealmObjectProxy {
}
