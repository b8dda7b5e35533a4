// Stand-in for the maker's Volley wrapper (not served by any registry): one RequestQueue for the app.
package zm.http.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

public final class ZmVolley {

    private static RequestQueue queue;

    private ZmVolley() {
    }

    /**
     * Called once by AfApplication.onCreate. Volley.newRequestQueue and its BasicNetwork link the
     * Apache HTTP client, which this Android build lacks, so the queue runs over UrlNetwork.
     */
    public static void init(Context context) {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new UrlNetwork());
            queue.start();
        }
    }

    public static void request(Request<?> request) {
        request(request, null);
    }

    public static void request(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        queue.add(request);
    }

    public static void cancelAll(Object tag) {
        if (queue != null && tag != null) {
            queue.cancelAll(tag);
        }
    }

    /**
     * When the system property api.host is set (e.g. http://127.0.0.1:8080), the scheme, host
     * and port of the url are replaced by it; the path and query are kept.
     */
    public static String rewrite(String url) {
        String host = System.getProperty("api.host");
        if (url == null || host == null || host.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int path = url.indexOf('/', start + 3);
        return host + (path < 0 ? "" : url.substring(path));
    }
}
