package com.melritix.ds.net;

import java.util.List;

/**
 * Answer of a request whose result is a list.
 */
public interface IListDataListener<T> {
    void onSuccess(List<T> result);

    void onFailure(String msg);
}
