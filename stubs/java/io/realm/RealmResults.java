// Stand-in for Realm's RealmResults: the objects a query finds. Like Realm's on a looper thread, the results
// are live: they hold what the query found when they were made, and find again on the looper's next turn
// after each committed write to their store, not inside the writer's step.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final Comparator<E> order;
    private List<E> found;

    RealmResults(RealmQuery<E> query, Comparator<E> order) {
        this.query = query;
        this.order = order;
        refresh();
        query.realm.watch(this);
    }

    void refresh() {
        List<E> now = query.find();
        if (order != null) {
            Collections.sort(now, order);
        }
        found = now;
    }

    @Override
    public E get(int index) {
        return found.get(index);
    }

    @Override
    public int size() {
        return found.size();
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

    /** Deletes every object the query finds now from its Realm; needs a write transaction. */
    public boolean deleteAllFromRealm() {
        List<E> now = query.find();
        for (E object : now) {
            object.deleteFromRealm();
        }
        return !now.isEmpty();
    }
}
