package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the realtime database SDK (not served here; see {@link FirebaseDatabase}): the value
 * at one location, read as a class whose public fields are named like the children.
 */
public class DataSnapshot {
    private static final Gson GSON = new Gson();
    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * The value mapped onto the class, or null when there is none.
     */
    public <T> T getValue(Class<T> valueType) {
        return value == null || value.isJsonNull() ? null : GSON.fromJson(value, valueType);
    }

    /**
     * The children in the query's order (by key).
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject())
            for (Map.Entry<String, JsonElement> child : ((JsonObject) value).entrySet())
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
        return children;
    }

    public long getChildrenCount() {
        return value != null && value.isJsonObject() ? ((JsonObject) value).size() : 0;
    }
}
