// Stand-in for Realm's RealmResults: the objects a query finds. Like Realm's, the results are live: each
// read runs the query again, so objects added or deleted later show at once.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final Comparator<E> order;

    RealmResults(RealmQuery<E> query, Comparator<E> order) {
        this.query = query;
        this.order = order;
    }

    private List<E> current() {
        List<E> found = query.find();
        if (order != null) {
            Collections.sort(found, order);
        }
        return found;
    }

    @Override
    public E get(int index) {
        return current().get(index);
    }

    @Override
    public int size() {
        return current().size();
    }

    /** The same results ordered by a field; nulls first in ascending order. */
    public RealmResults<E> sort(final String fieldName, final Sort sortOrder) {
        return new RealmResults<>(query, new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Comparable x = (Comparable) Realm.fieldValue(a, fieldName);
                Comparable y = (Comparable) Realm.fieldValue(b, fieldName);
                int order = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                return sortOrder == Sort.DESCENDING ? -order : order;
            }
        });
    }

    /** Deletes every found object from its Realm; needs a write transaction. */
    public boolean deleteAllFromRealm() {
        List<E> found = current();
        for (E object : found) {
            object.deleteFromRealm();
        }
        return !found.isEmpty();
    }
}
