package com.norroza.carservices.utils;

import com.google.gson.Gson;

public class JsonUtils {

    /** Copies an object into another class with the same field names, through JSON. */
    public static <T> T convertBean(Object src, Class<T> cls) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(src), cls);
    }
}
