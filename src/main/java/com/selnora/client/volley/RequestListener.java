/*
 * Callback for a request result, receiving either the JSON text or the VolleyError.
 */
package com.selnora.client.volley;

import com.android.volley.VolleyError;

public interface RequestListener {

    public void requestSuccess(String json);

    public void requestError(VolleyError e);
}
