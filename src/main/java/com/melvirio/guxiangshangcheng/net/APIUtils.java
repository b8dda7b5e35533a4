/*
 * Builds request parameter maps and reads login state and asset files for the network layer.
 * getParams creates a fresh map holding an AES-encoded encrypt entry. The login helpers read
 * stored values through SpUtils and fall back to defaults. getProviceList parses the region JSON
 * text that getJson reads from assets.
 */
package com.melvirio.guxiangshangcheng.net;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import cn.melvirio.aframework.utils.AESUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.melvirio.guxiangshangcheng.app.MyApplication;
import com.melvirio.guxiangshangcheng.bean.BMapApi;
import com.melvirio.guxiangshangcheng.bean.ProviceList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 得到网络请求的
 * 参数与基本数据
 */
public class APIUtils extends JsonUtils {

    /**
     * 一般网络请求
     */
    public static Map<String, String> getParams() {
        // A new map is made on each call, so callers can add their own entries without affecting
        // others. encrypt holds the AES encoding of a fixed string literal.
        Map<String, String> params = new HashMap<String, String>();
        params.put("encrypt", AESUtils.encode("APP_ID_PLACEHOLDER"));
        return params;
    }

    /**
     * 带一个参数的请求，encrypt为该参数值加密后的结果
     */
    public static Map<String, String> getParams(String key, String value) {
        // encrypt is always the encoded value, even when key is null. A non-null key also carries
        // the plain value: ("phone", "123") gives encrypt=encode("123") and phone="123".
        Map<String, String> params = new HashMap<String, String>();
        params.put("encrypt", AESUtils.encode(value));
        if (key != null) {
            params.put(key, value);
        }
        return params;
    }

    /**
     * 是否登录
     *
     * @返回false 为未登录，true为登录
     */
    public static boolean isLogin() {
        // Falls back to false when nothing is stored; the cast then unboxes a Boolean for the
        // primitive return.
        return (Boolean) SpUtils.getData(MyApplication.appContext, "is_login", false);
    }

    /**
     * 用户id
     */
    public static String getUserId() {
        // Returns "0" when no user id is stored.
        return (String) SpUtils.getData(MyApplication.appContext, "user_id", "0");
    }

    /**
     * 用户token
     */
    public static String getUserToken() {
        return (String) SpUtils.getData(MyApplication.appContext, "login_token", "");
    }

    /**
     * 读取assets中的json文件
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // try-with-resources closes the reader even on failure. On IOException the trace is
        // printed and whatever text was read so far, possibly empty, is returned.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            // Lines are appended without separators, which leaves JSON content intact but joins
            // any line-based text.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 得到省份列表
     */
    public static List<ProviceList> getProviceList(Context context) {
        List<ProviceList> provinces = new ArrayList<>();
        String result = getJson(context, "region.json");
        // An empty or unreadable region.json yields an empty list rather than null, and a null
        // content field does the same.
        if (!TextUtils.isEmpty(result)) {
            BMapApi bMapApi = JSON.parseObject(result, BMapApi.class);
            if (bMapApi.content != null) {
                provinces.addAll(bMapApi.content.sub);
            }
        }
        return provinces;
    }
}
