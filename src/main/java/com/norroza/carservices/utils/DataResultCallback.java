package com.norroza.carservices.utils;

import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Turns the server's envelope {"status","statuscode","data","msg","totals"} into a list:
 * [0] status ("y" = success), [1] data as JSON text, [2] msg, [3] statuscode, [4] totals as JSON text.
 * Subclasses override onResponse(List&lt;String&gt;, int), which onResponse(Object, int) calls.
 */
public abstract class DataResultCallback extends Callback {

    @Override
    public List<String> parseNetworkResponse(Response response, int id) throws Exception {
        JSONObject body = new JSONObject(response.body().string());
        List<String> result = new ArrayList<String>();
        result.add(body.optString("status"));
        result.add(text(body.opt("data")));
        result.add(body.optString("msg"));
        result.add(body.optString("statuscode"));
        result.add(text(body.opt("totals")));
        return result;
    }

    private static String text(Object value) {
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object response, int id) {
        onResponse((List<String>) response, id);
    }

    public void onResponse(List<String> response, int id) {
    }
}
