/*
 * Thin JSON helpers that forward every call to one shared Gson instance. The instance is created
 * lazily through a holder class, and the JVM's class-initialization guarantee makes that creation
 * thread-safe. Each overload passes either a Class or a generic Type straight to the matching Gson
 * method.
 */
package com.gartenix.bjgh.utils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {

    /**
     * Reading GsonHolder.gson triggers loading of the holder class, so the Gson is built only on
     * the first conversion call.
     */
    private static Gson create() {
        return GsonHolder.gson;
    }

    private static class GsonHolder {
        private static Gson gson = new Gson();
    }


    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException,
            JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    /**
     * The result type T comes from the call site and is not checked against type, so a mismatch
     * shows up as a ClassCastException where the result is used.
     */
    public static <T> T fromJson(String json, final Type type) {
        return create().fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader json, final Type type) throws JsonIOException,
            JsonSyntaxException  {
        return create().fromJson(json, type);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException,
            JsonIOException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, final Type type) throws JsonIOException,
            JsonSyntaxException {
        return create().fromJson(json, type);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    /**
     * Passing an explicit Type lets generic objects such as lists be serialized with their
     * declared element type.
     */
    public static String toJson(Object src, final Type type) {
        return create().toJson(src, type);
    }

}
