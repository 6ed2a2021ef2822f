/*
 * Holds one Volley request queue for the app and sends GET requests with a query string built from
 * a map. Each response, or a fixed failure text, is passed to an HttpGetRespListener.
 * getInstance(Context) must run once before the no-argument getInstance, which throws otherwise.
 */
package com.example.assafbt.MyNeder;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

class NetworkManager {

    private static final String TAG = "NetworkManager";
    /**
     * Created lazily, under the class lock, by getInstance(Context).
     */
    private static NetworkManager instance;

    RequestQueue requestQueue;


    private NetworkManager(Context context) {
        // Uses the application context so the queue does not keep the first activity alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Later calls ignore their context and return the first instance.
     */
    synchronized static NetworkManager getInstance(Context context) {
        if (null == instance)
            instance = new NetworkManager(context);
        return instance;
    }

    // Must call getInstance(Context) once before using this.
    synchronized static NetworkManager getInstance(){
        if (null == instance)
            throw new IllegalStateException(NetworkManager.class.getSimpleName() +
                    " is not initialized, call getInstance(...) first");
        return instance;
    }

    /**
     * Builds root + "k1=v1&k2=v2" in map order with values percent-encoded. For example,
     * {"GetNewsJson":"1"} gives root + "GetNewsJson=1", and {"a":"x y","b":"1"} gives root +
     * "a=x%20y&b=1". No separator is added between root and query. Callbacks arrive on the main
     * thread, which is Volley's default delivery.
     */
    void SendHttpGetReq(String urlRoot, Map<String, String> UrlParams,final HttpGetRespListener<String> listener) {

        String urlTail ="";
        for (Map.Entry<String, String> entry : UrlParams.entrySet()) {
            // Pairs are joined by "&"; the key is not encoded.
            urlTail+=(urlTail.isEmpty() ? "" : "&")+entry.getKey()+"="+Uri.encode(entry.getValue());
        }
        String sendUrl=urlRoot + urlTail ;

        ReportUtils.Log("Sending Http Get Reqest: -->>>>>UrlParams: " + urlTail);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, sendUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                       ReportUtils.Log("NetworkManager: HTTP RESPONSE = " + response);
                        // A null body never reaches the listener, so the caller gets no callback
                        // for it.
                        if (response != null) {
                            listener.getResult(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure reaches the listener as this text, with or without an HTTP response
                // (a timeout or no connection has none).
                if(null!= error.networkResponse ){
                    ReportUtils.Log("Error Response code: " + error.networkResponse.statusCode);
                }
                String response = "HTTP GET REQUEST FAILED!!!";
                listener.getResult(response);
            }
        });

        // Sets an initial timeout of 500000 ms (over eight minutes), with Volley's default retry
        // count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


}
