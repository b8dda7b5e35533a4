// Stand-in for the maker's Volley request (not served by any registry): a form POST of the given params.
package zm.http.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import zm.http.volley.ZmVolley;

public class ZmStringRequest extends StringRequest {

    private final Map<String, String> params;

    public ZmStringRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, ZmVolley.rewrite(url), listener, errorListener);
        this.params = params;
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    /** Replies are read as UTF-8 unless the server names another charset. */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Volley's own StringRequest falls back to ISO-8859-1, not UTF-8, when the reply names
            // no charset.
            return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return super.parseNetworkResponse(response);
        }
    }
}
