// Stand-in for the maker's Volley wrapper (not served by any registry): Volley's network over
// HttpURLConnection; a reply code of 400 or more is a ServerError.
package zm.http.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UrlNetwork implements Network {

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        long start = System.currentTimeMillis();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(request.getTimeoutMs());
            conn.setReadTimeout(request.getTimeoutMs());
            for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            byte[] body = request.getBody();
            // Any method other than POST is sent as GET, whereas Volley's HurlStack also sends
            // PUT, DELETE, HEAD, OPTIONS, TRACE and PATCH.
            conn.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    data.write(buf, 0, n);
                }
                in.close();
            }
            List<Header> headers = new ArrayList<Header>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null) {
                    for (String value : e.getValue()) {
                        headers.add(new Header(e.getKey(), value));
                    }
                }
            }
            conn.disconnect();
            NetworkResponse response = new NetworkResponse(code, data.toByteArray(), false,
                    System.currentTimeMillis() - start, headers);
            if (code >= 400) {
                throw new ServerError(response);
            }
            return response;
        } catch (IOException | AuthFailureError | RuntimeException e) {
            // Nothing is retried, and a read timeout becomes a NoConnectionError, whereas Volley's
            // BasicNetwork retries under the request's RetryPolicy and reports a timeout as
            // TimeoutError.
            throw new NoConnectionError(e);
        }
    }
}
