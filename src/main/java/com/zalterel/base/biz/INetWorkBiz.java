/*
 * execute picks an executor, calls the overridable request on that worker thread and posts the
 * result to a Handler on the main looper. Subclasses replace request and reuse read for the status
 * check and the body.
 */
package com.zalterel.base.biz;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.zalterel.base.entity.BaseEntity;
import com.zalterel.base.entity.NetWorkItem;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Runs a request off the main thread and hands its answer to the listener on the main thread.
 * Requests run one after another unless set asynchronous, when they run side by side.
 */
public class INetWorkBiz {
    private final INetWorkListener listener;
    /**
     * False by default, so requests share the serial executor. It is read at each execute call, so
     * setAsync affects only later calls.
     */
    private boolean async;

    public INetWorkBiz(Context context, INetWorkListener listener) {
        this.listener = listener;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public void execute(final String[] params) {
        final Handler main = new Handler(Looper.getMainLooper());
        (async ? AsyncTask.THREAD_POOL_EXECUTOR : AsyncTask.SERIAL_EXECUTOR).execute(() -> {
            BaseEntity data;
            try {
                data = request(params);
            } catch (IOException e) {
                // Any IOException, including the non-200 status that read throws, becomes a null
                // result and so onFail(3).
                data = null;
            }
            // Copied into a final local because data is assigned in two branches and the posted
            // lambda can only capture effectively final values.
            final BaseEntity result = data;
            main.post(() -> {
                if (result == null) {
                    listener.onFail(3);
                } else {
                    listener.onSuccess(result);
                }
            });
        });
    }

    /**
     * GETs params[0].
     */
    protected BaseEntity request(String[] params) throws IOException {
        NetWorkItem item = new NetWorkItem();
        item.raw = read((HttpURLConnection) new URL(params[0]).openConnection());
        return item;
    }

    protected static String read(HttpURLConnection connection) throws IOException {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        // The \\A delimiter makes the whole stream one token, so next returns the full body; an
        // empty body has no token and yields "".
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }
}
