package com.selnora.client.frame.util;

import com.selnora.client.frame.inject.InjectInvoker;
import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Finds the callback methods of a class and its superclasses by their annotation and key.
 * Each lookup returns null when no method matches.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /** Methods marked @InjectHttpOk with this key. */
    public static ArrayList<InjectInvoker> getHttpOkInvokers(Class<?> cls, int key) {
        return find(cls, key, true, false);
    }

    /** Methods marked @InjectHttpErr with this key. */
    public static ArrayList<InjectInvoker> getHttpErrInvokers(Class<?> cls, int key) {
        return find(cls, key, false, true);
    }

    /** Methods marked both @InjectHttpOk and @InjectHttpErr with this key: they take every answer. */
    public static ArrayList<InjectInvoker> getHttpAllInvokers(Class<?> cls, int key) {
        return find(cls, key, true, true);
    }

    private static ArrayList<InjectInvoker> find(Class<?> cls, int key, boolean ok, boolean err) {
        ArrayList<InjectInvoker> list = new ArrayList<InjectInvoker>();
        ArrayList<String> seen = new ArrayList<String>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                InjectHttpOk okMark = m.getAnnotation(InjectHttpOk.class);
                InjectHttpErr errMark = m.getAnnotation(InjectHttpErr.class);
                if ((ok && (okMark == null || okMark.key() != key))
                        || (err && (errMark == null || errMark.key() != key))) {
                    continue;
                }
                // an overridden method is called once, in its subclass form
                if (!seen.contains(m.getName())) {
                    seen.add(m.getName());
                    list.add(new InjectInvoker(m));
                }
            }
        }
        return list.isEmpty() ? null : list;
    }
}
