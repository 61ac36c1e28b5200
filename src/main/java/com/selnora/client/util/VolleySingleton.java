/*
 * Creates one Volley RequestQueue on the first getVolleySingleton call and keeps it afterwards,
 * built from the application context. getVolleySingleton must run before addToRequestQueue or any
 * direct use of the public static mRequestQueue, which is null until then.
 */
package com.selnora.client.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class VolleySingleton {

    private static VolleySingleton instance;
    public static RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads cannot build two queues; the context is only used on the
     * first call.
     */
    public static synchronized VolleySingleton getVolleySingleton(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
