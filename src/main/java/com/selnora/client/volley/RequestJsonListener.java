/*
 * Callback for a typed request result, receiving either the value or the VolleyError.
 */
package com.selnora.client.volley;

import com.android.volley.VolleyError;

public interface  RequestJsonListener<T> {
    public void requestSuccess(T t);
    public void requestError(VolleyError e);
}
