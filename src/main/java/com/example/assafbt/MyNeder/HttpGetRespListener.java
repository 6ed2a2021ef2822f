/*
 * Callback that receives the result of an asynchronous HTTP GET request.
 */
package com.example.assafbt.MyNeder;

public interface HttpGetRespListener<T> {
    void getResult(T response);
}
