// Stand-in for Realm's RealmQuery: conditions on the stored objects of one class, matched by field name
// through reflection.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    private final Class<E> clazz;
    private final List<String[]> equalities = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        equalities.add(new String[]{fieldName, value});
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null);
    }

    /** The stored objects that meet the conditions now, in store order. */
    List<E> find() {
        List<E> found = new ArrayList<>();
        for (E object : realm.all(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return found;
    }

    public E findFirst() {
        for (E object : realm.all(clazz)) {
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    private boolean matches(E object) {
        for (String[] equality : equalities) {
            Object value = Realm.fieldValue(object, equality[0]);
            if (value == null ? equality[1] != null : !value.equals(equality[1])) {
                return false;
            }
        }
        return true;
    }
}
