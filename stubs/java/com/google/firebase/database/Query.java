package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the realtime database SDK (not served here; see {@link FirebaseDatabase}): the
 * children of one location, in key order, cut by endAt and a limit, that listeners follow.
 */
public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String endAt;
    private final int limitToFirst, limitToLast;

    Query(FirebaseDatabase database, String path, String endAt, int limitToFirst, int limitToLast) {
        this.database = database;
        this.path = path;
        this.endAt = endAt;
        this.limitToFirst = limitToFirst;
        this.limitToLast = limitToLast;
    }

    /**
     * Children are always in key order here, so this only returns the same query.
     */
    public Query orderByKey() {
        return this;
    }

    /**
     * Keeps the children whose key sorts at or before the given one.
     */
    public Query endAt(String key) {
        return new Query(database, path, key, limitToFirst, limitToLast);
    }

    public Query limitToFirst(int limit) {
        return new Query(database, path, endAt, limit, 0);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, endAt, 0, limit);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(this, listener, null, false);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, null, listener, false);
        return listener;
    }

    /**
     * Tells the listener once what this query selects, then stops.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, null, listener, true);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unlisten(listener);
    }

    /**
     * The children this query selects from the value stored at its location.
     */
    LinkedHashMap<String, JsonElement> select(JsonElement value) {
        List<String> keys = new ArrayList<>();
        if (value != null && value.isJsonObject())
            for (Map.Entry<String, JsonElement> child : ((JsonObject) value).entrySet())
                if (endAt == null || compareKeys(child.getKey(), endAt) <= 0)
                    keys.add(child.getKey());
        keys.sort(Query::compareKeys);
        if (limitToFirst > 0 && keys.size() > limitToFirst)
            keys = keys.subList(0, limitToFirst);
        if (limitToLast > 0 && keys.size() > limitToLast)
            keys = keys.subList(keys.size() - limitToLast, keys.size());
        LinkedHashMap<String, JsonElement> children = new LinkedHashMap<>();
        for (String key : keys)
            children.put(key, ((JsonObject) value).get(key));
        return children;
    }

    /**
     * The database's key order: keys that are 32-bit integers first, by value, then the others as
     * strings.
     */
    static int compareKeys(String a, String b) {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null)
            return x.compareTo(y);
        if (x != null || y != null)
            return x != null ? -1 : 1;
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
