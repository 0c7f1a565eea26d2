package com.melritix.ds.net;

/**
 * Answer of a request whose result is one object.
 */
public interface IObjectDataListener<T> {
    void onSuccess(T result);

    void onFailure(String msg);
}
