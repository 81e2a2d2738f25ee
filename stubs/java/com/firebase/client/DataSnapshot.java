// Stands in for the Firebase database client (the server can't be had here): an unchanging view of one node.
package com.firebase.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final JsonElement value; // null when the node is absent

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    // A missing child gives an empty snapshot; a null name throws NullPointerException.
    public DataSnapshot child(String name) {
        JsonElement node = value;
        String last = key;
        for (String s : LocalStore.segments(new ArrayList<String>(), name)) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(s) : null;
            last = s;
        }
        return new DataSnapshot(last, node);
    }

    // A leaf gives a String, Number or Boolean; a node gives a Map; an absent node gives null.
    public Object getValue() {
        return plain(value);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        for (String k : keys(value)) {
            list.add(new DataSnapshot(k, value.getAsJsonObject().get(k)));
        }
        return list;
    }

    public long getChildrenCount() {
        return value != null && value.isJsonObject() ? value.getAsJsonObject().size() : 0;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    private static Object plain(JsonElement e) {
        if (e == null) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (String k : keys(e)) {
                map.put(k, plain(e.getAsJsonObject().get(k)));
            }
            return map;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isString() ? p.getAsString() : p.isNumber() ? (Object) p.getAsNumber() : (Object) p.getAsBoolean();
    }

    // Firebase key order: 32-bit integer keys first, numerically; then the rest by String.compareTo.
    private static List<String> keys(JsonElement e) {
        List<String> keys = new ArrayList<>();
        if (e != null && e.isJsonObject()) {
            keys.addAll(e.getAsJsonObject().keySet());
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                Integer x = intKey(a);
                Integer y = intKey(b);
                if (x != null && y != null) {
                    return x.compareTo(y);
                }
                if (x != null || y != null) {
                    return x != null ? -1 : 1;
                }
                return a.compareTo(b);
            }
        });
        return keys;
    }

    private static Integer intKey(String k) {
        try {
            int n = Integer.parseInt(k);
            return Integer.toString(n).equals(k) ? n : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
