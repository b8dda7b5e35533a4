// Stand-in for the maker's framework (not served by any registry): reads the reply envelope
// {"code":"200","message":"...","data":[...]} with fastjson.
package cn.melvirio.aframework.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    /** True when the reply is an envelope whose code is "200". */
    public static boolean filterJson(String json) {
        try {
            return "200".equals(JSON.parseObject(json).getString("code"));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The envelope's data as a list: an array element by element, an object as one element, else empty. */
    public static <T> List<T> parseJson(String json, Class<T> cls) {
        Object data = JSON.parseObject(json).get("data");
        if (data instanceof JSONArray) {
            return ((JSONArray) data).toJavaList(cls);
        }
        List<T> list = new ArrayList<T>();
        if (data instanceof JSONObject) {
            list.add(((JSONObject) data).toJavaObject(cls));
        }
        return list;
    }

    /** The envelope's message, or "" when there is none. */
    public static String getMessage(String json) {
        try {
            String message = JSON.parseObject(json).getString("message");
            return message == null ? "" : message;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
