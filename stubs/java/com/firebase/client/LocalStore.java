// Stands in for the Firebase database client and its server (which can't be had here): one in-memory JSON tree for the whole process.
//
// Public entry point: LocalStore.reloadSeed() drops every listener and reloads the tree from the seed
// file (tests call it between tests). The seed is read from the system property "firebase.seed",
// default "stubs/seed.json" (relative to the working directory); it is loaded lazily on first use.
// Nodes are never changed in place: a write builds new nodes along its path, so a snapshot stays as
// it was taken.
package com.firebase.client;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LocalStore {

    private static JsonObject root;
    private static List<Registration> registrations = new ArrayList<>();
    private static long pushCount;

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;
        boolean active = true;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private LocalStore() {
    }

    public static synchronized void reloadSeed() {
        for (Registration r : registrations) {
            r.active = false;
        }
        registrations = new ArrayList<>();
        String file = System.getProperty("firebase.seed", "stubs/seed.json");
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonElement seed = tree(new JsonParser().parse(in));
            root = seed == null ? new JsonObject() : seed.getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException("cannot read database seed " + file, e);
        }
    }

    // "https://host/a/b" -> [a, b]; the host is ignored, the path is split as plain text. A string
    // without "://" (e.g. "falsesoffuChatMessage/1001") is taken as a path and throws nothing.
    static List<String> pathOf(String url) {
        int start = url.indexOf("://");
        if (start >= 0) {
            int slash = url.indexOf('/', start + 3);
            url = slash < 0 ? "" : url.substring(slash);
        }
        return segments(new ArrayList<String>(), url);
    }

    // Appends the non-empty '/'-separated parts of name to path (name null throws NullPointerException).
    static List<String> segments(List<String> path, String name) {
        List<String> out = new ArrayList<>(path);
        for (String s : name.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    static synchronized DataSnapshot snapshot(List<String> path) {
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), at(load(), path));
    }

    static synchronized void listen(List<String> path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        registrations.add(r);
        post(r, snapshot(path));
    }

    static synchronized void unlisten(List<String> path, ValueEventListener listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener && r.path.equals(path)) {
                r.active = false;
                registrations.remove(r);
            }
        }
    }

    // Changes the tree at once (value null removes), then queues a delivery to every listener whose value changed.
    static synchronized void write(List<String> path, Object value) {
        JsonObject old = load();
        JsonElement next = put(old, path, 0, value == null ? null : tree(new Gson().toJsonTree(value)));
        root = next == null ? new JsonObject() : (JsonObject) next;
        for (Registration r : new ArrayList<>(registrations)) {
            JsonElement before = at(old, r.path);
            JsonElement after = at(root, r.path);
            if (before == null ? after != null : !before.equals(after)) {
                post(r, snapshot(r.path));
            }
        }
    }

    // Unique keys that are not integers and sort after earlier ones (and after the seed's "-M…" keys).
    static synchronized String pushKey() {
        return String.format("-N%012d", ++pushCount);
    }

    private static void post(final Registration r, final DataSnapshot s) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (r.active) {
                    r.listener.onDataChange(s);
                }
            }
        });
    }

    private static JsonObject load() {
        if (root == null) {
            reloadSeed();
        }
        return root;
    }

    private static JsonElement at(JsonElement node, List<String> path) {
        for (String s : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(s);
        }
        return node;
    }

    // A copy of node with value placed at path[i..]; empty objects become null (absent).
    private static JsonElement put(JsonElement node, List<String> path, int i, JsonElement value) {
        if (i == path.size()) {
            return value;
        }
        JsonObject copy = new JsonObject();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet()) {
                copy.add(e.getKey(), e.getValue());
            }
        }
        JsonElement child = put(copy.get(path.get(i)), path, i + 1, value);
        copy.remove(path.get(i));
        if (child != null) {
            copy.add(path.get(i), child);
        }
        return copy.size() == 0 ? null : copy;
    }

    // Stored form: arrays become objects keyed "0", "1", ...; nulls and empty objects are dropped.
    private static JsonElement tree(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            return e;
        }
        JsonObject out = new JsonObject();
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement c = tree(a.get(i));
                if (c != null) {
                    out.add(Integer.toString(i), c);
                }
            }
        } else {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement c = tree(m.getValue());
                if (c != null) {
                    out.add(m.getKey(), c);
                }
            }
        }
        return out.size() == 0 ? null : out;
    }
}
