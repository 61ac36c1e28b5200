// Stand-in for Realm: an in-memory store of the app's RealmObjects, kept per store name and app data
// folder (init's context) for the life of the process. Writes need a transaction, and cancelTransaction
// undoes the adds and deletes made since beginTransaction. Stored objects are the app's own bean classes;
// fields are read by reflection. A commit brings the store's live results up to date on the looper's next
// turn (at once on a thread without one). As in Realm, the instances of one store on one thread are one
// instance, counted: it closes with its last close().
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<String, Map<Class<?>, List<RealmObject>>> stores = new HashMap<>();
    /** Each store's live results, brought up to date after a commit. */
    private static final Map<Map<Class<?>, List<RealmObject>>, List<WeakReference<RealmResults<?>>>> watchers = new IdentityHashMap<>();
    private static RealmConfiguration defaultConfiguration = new RealmConfiguration.Builder().build();
    private static final ThreadLocal<Map<String, Realm>> open = ThreadLocal.withInitial(HashMap::new);
    /** Where the app keeps its files: a store lives there, as Realm's file would. */
    private static String folder = "";

    private final Map<Class<?>, List<RealmObject>> store;
    private Map<Class<?>, List<RealmObject>> before;
    private boolean closed;
    private final String name;
    private int references;

    private Realm(RealmConfiguration configuration) {
        name = folder + "/" + configuration.name;
        synchronized (stores) {
            Map<Class<?>, List<RealmObject>> existing = stores.get(name);
            if (existing == null) {
                existing = new HashMap<>();
                stores.put(name, existing);
            }
            store = existing;
        }
    }

    /** The stores live in memory, one set per app data folder. */
    public static void init(Context context) {
        folder = context.getFilesDir().getAbsolutePath();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Realm realm = open.get().get(folder + "/" + configuration.name);
        if (realm == null) {
            realm = new Realm(configuration);
            open.get().put(realm.name, realm);
        }
        realm.references++;
        return realm;
    }

    public void beginTransaction() {
        checkOpen();
        synchronized (store) {
            if (before != null) {
                throw new IllegalStateException("a transaction is already open");
            }
            before = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : store.entrySet()) {
                before.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    public void commitTransaction() {
        synchronized (store) {
            checkWriting();
            before = null;
        }
        Runnable refresh = new Runnable() {
            @Override
            public void run() {
                for (RealmResults<?> results : watching()) {
                    results.refresh();
                }
            }
        };
        if (Looper.myLooper() != null) {
            new Handler(Looper.myLooper()).post(refresh);
        } else {
            refresh.run();
        }
    }

    void watch(RealmResults<?> results) {
        synchronized (watchers) {
            List<WeakReference<RealmResults<?>>> list = watchers.get(store);
            if (list == null) {
                list = new ArrayList<>();
                watchers.put(store, list);
            }
            list.add(new WeakReference<RealmResults<?>>(results));
        }
    }

    /** The store's live results that are still in use. */
    private List<RealmResults<?>> watching() {
        List<RealmResults<?>> live = new ArrayList<>();
        synchronized (watchers) {
            List<WeakReference<RealmResults<?>>> list = watchers.get(store);
            for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
                RealmResults<?> results = list.get(i).get();
                if (results == null) {
                    list.remove(i);
                } else {
                    live.add(results);
                }
            }
        }
        return live;
    }

    public void cancelTransaction() {
        synchronized (store) {
            checkWriting();
            store.clear();
            store.putAll(before);
            before = null;
        }
    }

    public boolean isInTransaction() {
        return before != null;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            return add(clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can't create " + clazz.getName(), e);
        }
    }

    /** Stores a copy of the object and returns the copy. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Field field : fields(object.getClass())) {
                field.set(copy, field.get(object));
            }
            return add(copy);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can't copy " + object.getClass().getName(), e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void close() {
        if (--references <= 0) {
            closed = true;
            open.get().remove(name);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    private <E extends RealmObject> E add(E object) {
        synchronized (store) {
            checkWriting();
            List<RealmObject> objects = store.get(object.getClass());
            if (objects == null) {
                objects = new ArrayList<>();
                store.put(object.getClass(), objects);
            }
            objects.add(object);
            object.realm = this;
            return object;
        }
    }

    void remove(RealmObject object) {
        synchronized (store) {
            checkWriting();
            List<RealmObject> objects = store.get(object.getClass());
            if (objects != null) {
                for (int i = 0; i < objects.size(); i++) {
                    if (objects.get(i) == object) {
                        objects.remove(i);
                        break;
                    }
                }
            }
            object.realm = null;
        }
    }

    /** The stored objects of a class, in the order they were added, now held through this Realm. */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> all(Class<E> clazz) {
        synchronized (store) {
            List<E> found = new ArrayList<>();
            List<RealmObject> objects = store.get(clazz);
            if (objects != null) {
                for (RealmObject object : objects) {
                    object.realm = this;
                    found.add((E) object);
                }
            }
            return found;
        }
    }

    /** The value of the named field of a stored object. */
    static Object fieldValue(RealmObject object, String name) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(name)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + object.getClass().getName());
    }

    /** The instance fields that a bean declares, below RealmObject. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("this Realm is closed");
        }
    }

    private void checkWriting() {
        checkOpen();
        if (before == null) {
            throw new IllegalStateException("changes need a write transaction (beginTransaction)");
        }
    }
}
