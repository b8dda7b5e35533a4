package com.melvirio.guxiangshangcheng.utils;

import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import zm.http.volley.request.ZmUploadRequest;

/**
 * Multipart upload like ZmUploadRequest, but with several file fields: each key of files is a
 * field name and all its files are sent under it.
 */
public class ZmUploadRequest1 extends ZmUploadRequest {

    private static final String BOUNDARY = "----ZmUploadRequest1Boundary";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Map<String, String> params;
    private final Map<String, List<File>> files;

    public ZmUploadRequest1(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            Map<String, String> params, Map<String, List<File>> files) {
        super(url, errorListener, listener, null, (List<File>) null, params);
        this.params = params;
        this.files = files;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                            + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes(UTF8));
                }
            }
            if (files != null) {
                for (Map.Entry<String, List<File>> e : files.entrySet()) {
                    for (File f : e.getValue()) {
                        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF8));
                        InputStream in = new FileInputStream(f);
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        out.write("\r\n".getBytes(UTF8));
                    }
                }
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes(UTF8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
