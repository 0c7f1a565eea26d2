/*
 * Sends backend requests through the xUtils http module and unwraps the common reply envelope
 * before handing the result to a listener. The public methods choose GET or POST and wrap the
 * listener in a Reply that parses the result text with fastjson into one object or a list.
 * request() does the transport and routes each answer to onResult or onFailure. The singleton
 * keeps no state, so the Context given to getInstance is not held, and a cancelled request reaches
 * neither listener callback.
 */
package com.melritix.ds.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Requests to the backend through x.http(). Every reply is {"code":0,"msg":"","result":...}: the
 * result is read into T or List<T>; an HTTP error or a code other than 0 ends in onFailure with
 * the server's message.
 */
public class HttpClient {
    /**
     * Created lazily in getInstance, which is synchronized so two first calls can't build two
     * instances.
     */
    private static HttpClient instance;

    private HttpClient() {
    }

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public <T> void get2ListObjectData(RequestParams params, final IListDataListener<T> listener, final Class<T> clazz) {
        request(HttpMethod.GET, params, new Reply() {
            @Override
            void onResult(String result) {
                listener.onSuccess(JSON.parseArray(result, clazz));
            }

            @Override
            void onFailure(String msg) {
                listener.onFailure(msg);
            }
        });
    }

    public <T> void get2ObjectData(RequestParams params, IObjectDataListener<T> listener, Class<T> clazz) {
        objectData(HttpMethod.GET, params, listener, clazz);
    }

    public <T> void post2ObjectData(RequestParams params, IObjectDataListener<T> listener, Class<T> clazz) {
        objectData(HttpMethod.POST, params, listener, clazz);
    }

    private <T> void objectData(HttpMethod method, RequestParams params, final IObjectDataListener<T> listener, final Class<T> clazz) {
        request(method, params, new Reply() {
            @Override
            void onResult(String result) {
                listener.onSuccess(JSON.parseObject(result, clazz));
            }

            @Override
            void onFailure(String msg) {
                listener.onFailure(msg);
            }
        });
    }

    /**
     * Narrows xUtils' callbacks to either the text of result or a message, so the object and list
     * variants share one envelope check.
     */
    private abstract static class Reply {
        abstract void onResult(String result);

        abstract void onFailure(String msg);
    }

    private void request(HttpMethod method, RequestParams params, final Reply reply) {
        x.http().request(method, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String body) {
                JSONObject jsonObject;
                try {
                    // A body that isn't JSON throws here; the exception's message becomes the
                    // failure text rather than escaping the callback.
                    jsonObject = JSON.parseObject(body);
                } catch (RuntimeException e) {
                    reply.onFailure(e.getMessage());
                    return;
                }
                // getIntValue reads a missing code as 0, so a reply without code counts as
                // success; {"code":1,"msg":"expired"} goes to onFailure with "expired".
                if (jsonObject.getIntValue("code") != 0) {
                    reply.onFailure(jsonObject.getString("msg"));
                } else {
                    reply.onResult(jsonObject.getString("result"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error keeps the throwable's message; for an HTTP error status the msg
                // in the server's error body is preferred, falling back to the exception message
                // when that body can't be read as JSON.
                String msg = ex.getMessage();
                if (ex instanceof HttpException) {
                    try {
                        msg = JSON.parseObject(((HttpException) ex).getResult()).getString("msg");
                    } catch (RuntimeException e) {
                        msg = ex.getMessage();
                    }
                }
                reply.onFailure(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
