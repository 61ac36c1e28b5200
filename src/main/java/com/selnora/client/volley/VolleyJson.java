/*
 * Sends JSON requests through the shared Volley queue and reports each result to a Handler as a
 * Message, which the caller reads on that Handler's thread. Every method builds a
 * CharsetJsonRequest with a success listener and an error listener, then adds it to the queue of
 * the VolleySingleton built from the application context. Success messages use what 100 with the
 * response text in obj, except postJsonForUI, which uses 22. Errors use what 101. The methods
 * differ in the request body (null for getJson, the map as a JSON object otherwise) and in what
 * they attach to the message.
 */
package com.selnora.client.volley;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peldanor.runderful.util.LogUtil;
import com.selnora.client.util.VolleySingleton;

import java.util.Map;

import org.json.JSONObject;

/**
 * volley json
 */
public class VolleyJson {

    /**
     * get json
     * @param  url
     * @param handler
     * @param context
     */
         public static void  getJson(String url,final Handler handler,Context context){
        // A null body is passed here, while the post methods pass the map as a JSONObject.
        CharsetJsonRequest objRequest = new CharsetJsonRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        // Message.obtain reuses a pooled Message; the error paths allocate with
                        // new Message, which the Handler accepts just the same.
                        Message msg= android.os.Message.obtain();
                        msg.obj=response.toString();
                        msg.what=100;
                        handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg= new Message();
                // Unlike the post methods, obj holds the whole VolleyError rather than a String,
                // so a handler for 101 must cast obj differently for getJson.
                msg.obj=error;
                msg.what=101;
                handler.sendMessage(msg);
            }
        });
        // The singleton is given the application context rather than the caller's, so no
        // short-lived Activity is passed into the shared queue.
        VolleySingleton.getVolleySingleton(context.getApplicationContext()).addToRequestQueue(objRequest);
    }

    /**
     * post json
     * @param url
     * @param handler
     * @param context
     */
    public static void postJson(String url, final Handler handler, Map<String,String> map, Context context){
        // Each map entry becomes a string field of the request body, e.g. {"id":"7"} for a map
        // holding id to 7.
        JSONObject jsonObject = new JSONObject(map);
        CharsetJsonRequest objRequest = new CharsetJsonRequest(url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        if(response!=null){
                            LogUtil.i("",response.toString());
                        }
                        Message msg= android.os.Message.obtain();
                        msg.obj=response.toString();
                        msg.what=100;
                        handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // obj is set only when the error has a message; an error without one arrives as
                // what 101 with obj null.
                String massage = error.getMessage();
                Message msg= new Message();
                if (error.getMessage() !=null) {
                    msg.obj=massage;
                }
                msg.what=101;
                handler.sendMessage(msg);
            }
        });
        VolleySingleton.getVolleySingleton(context.getApplicationContext()).addToRequestQueue(objRequest);
    }


    /**
     * post json, answered like postJson(url, handler, map, context)
     */
    public static void postJsonCommon(String url, Handler handler, Map<String,String> map, Context context){
        // Delegates unchanged, so the what codes and payloads are those of the four-argument
        // postJson.
        postJson(url, handler, map, context);
    }

    /**
     * post json; the success message (what 100) also carries name in its data Bundle under "name"
     */
    public static void postJson(String url, final Handler handler, Map<String,String> map, Context context, final long name){
        // The body is built from map inline, as in the four-argument postJson.
        CharsetJsonRequest objRequest = new CharsetJsonRequest(url, new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        Message msg= android.os.Message.obtain();
                        msg.obj=response.toString();
                        msg.what=100;
                        // name travels in the data Bundle so the handler can match the reply to
                        // its request, e.g. name 42 comes back as getData().getLong("name") == 42.
                        Bundle data = new Bundle();
                        data.putLong("name", name);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg= new Message();
                // obj is the message string, possibly null, and no name is attached, so a failure
                // cannot be matched to its request this way.
                msg.obj=error.getMessage();
                msg.what=101;
                handler.sendMessage(msg);
            }
        });
        VolleySingleton.getVolleySingleton(context.getApplicationContext()).addToRequestQueue(objRequest);
    }

    /**
     * post json, 成功时把 imageButton 和 position 发回 handler
     * @param url
     * @param handler
     * @param context
     */
    public static void postJsonForUI(String url, final Handler handler,
                                     Map<String,String> map, Context context,final ImageButton imageButton, final int position){
        JSONObject jsonObject = new JSONObject(map);
        CharsetJsonRequest objRequest = new CharsetJsonRequest(url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                                    // The response body is ignored; success sends back only the
                                    // button in obj and the list position in arg1, under what 22.
                                    Message msg = Message.obtain();
                                    msg.obj = imageButton;
                                    msg.what = 22;
                                    msg.arg1 = position;
                                    handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As in postJson, obj stays null when there is no message, and neither imageButton
                // nor position is returned on failure.
                String massage = error.getMessage();
                Message msg= new Message();
                if (error.getMessage() !=null) {
                    msg.obj=massage.toString();
                }
                msg.what=101;
                handler.sendMessage(msg);
            }
        });
        VolleySingleton.getVolleySingleton(context.getApplicationContext()).addToRequestQueue(objRequest);
    }
}
