/*
 * Replaces the parent's GET with a form POST while keeping execute's threading and read's status
 * check; its result is a plain BaseEntity that holds the response body.
 */
package com.zalterel.chip.apps.act.spanishtoenglish;

import android.content.Context;

import com.zalterel.base.biz.INetWorkBiz;
import com.zalterel.base.biz.INetWorkListener;
import com.zalterel.base.entity.BaseEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * POSTs the text params[1] and the direction params[2] to the URL params[0].
 */
public class IPostNetWorkBiz extends INetWorkBiz {

    public IPostNetWorkBiz(Context context, INetWorkListener listener) {
        super(context, listener);
    }

    @Override
    protected BaseEntity request(String[] params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
        connection.setDoOutput(true);
        // Both values are URL-encoded, so "¿qué?" is sent as %C2%BFqu%C3%A9%3F, and an & or =
        // inside the text cannot split the fields.
        String body = "text=" + URLEncoder.encode(params[1], "UTF-8") + "&lang=" + URLEncoder.encode(params[2], "UTF-8");
        // The body is written and the stream closed before read asks for the response code.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        BaseEntity entity = new BaseEntity();
        entity.raw = read(connection);
        return entity;
    }
}
