// Stand-in for Realm's RealmObject: the base of the app's stored beans. A bean that a Realm holds knows
// that Realm, so that it can delete itself.
package io.realm;

public abstract class RealmObject {
    transient Realm realm;

    /** Removes this object from the Realm that holds it; needs a write transaction. */
    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("object is not held by a Realm");
        }
        realm.remove(this);
    }
}
