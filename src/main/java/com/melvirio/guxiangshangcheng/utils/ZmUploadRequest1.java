package com.melvirio.guxiangshangcheng.utils;

import com.android.volley.Response;

import java.io.File;
import java.util.List;
import java.util.Map;

import zm.http.volley.request.ZmUploadRequest;

/**
 * Multipart upload like ZmUploadRequest, but with several file fields: each key of files is a
 * field name and all its files are sent under it.
 */
public class ZmUploadRequest1 extends ZmUploadRequest {

    /**
     * Hands every argument straight to ZmUploadRequest. The multipart body is built there.
     */
    public ZmUploadRequest1(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            Map<String, String> params, Map<String, List<File>> files) {
        super(url, errorListener, listener, params, files);
    }
}
