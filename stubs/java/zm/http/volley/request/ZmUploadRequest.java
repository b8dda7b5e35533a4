// Stand-in for the maker's Volley upload request (not served by any registry): a multipart/form-data
// POST of the params and the files, each file sent under its field name.
package zm.http.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;

public class ZmUploadRequest extends Request<String> {

    private static final String BOUNDARY = "----ZmUploadBoundary7d4a6d158c9";
    private final Response.Listener<String> listener;
    private final Map<String, List<File>> files;
    private final Map<String, String> params;

    public ZmUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                           String fileField, File file, Map<String, String> params) {
        this(url, errorListener, listener, fileField,
                file == null ? Collections.<File>emptyList() : Collections.singletonList(file), params);
    }

    public ZmUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                           String fileField, List<File> files, Map<String, String> params) {
        this(url, errorListener, listener, params,
                Collections.singletonMap(fileField, files == null ? Collections.<File>emptyList() : files));
    }

    /** files maps each field name to the files sent under it. */
    protected ZmUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                              Map<String, String> params, Map<String, List<File>> files) {
        super(Method.POST, ZmVolley.rewrite(url), errorListener);
        this.listener = listener;
        this.files = files;
        this.params = params;
        setShouldCache(false);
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
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n");
                }
            }
            for (Map.Entry<String, List<File>> field : files.entrySet()) {
                for (File f : field.getValue()) {
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                            + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    InputStream in = new FileInputStream(f);
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    write(out, "\r\n");
                }
            }
            write(out, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, Charset.forName("UTF-8")),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
