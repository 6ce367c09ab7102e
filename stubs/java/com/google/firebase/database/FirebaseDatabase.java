/*
 * Instances are kept one per FirebaseApp. All HTTP reads and writes run on the single worker
 * thread, so the refresh queued by a write sees that write. On each refresh, a location is read
 * once and that value serves every listener on it. Each listener compares the children its query
 * selects with those it last heard, and is posted only the differences.
 */
package com.google.firebase.database;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase's realtime database SDK, which is not served here. It keeps the tree on
 * the server named by the app's database URL, through that server's REST form
 * (GET/PUT/PATCH &lt;url&gt;/&lt;path&gt;.json; the backend stand-in serves it), so every app that uses
 * the same URL shares it. One background thread writes, and reads every listened location again
 * after each write and every {@link #POLL_MILLIS}; listeners hear on the main thread what changed
 * since they last heard. The app's {@link FirebaseApp#delete()} stops it.
 */
public class FirebaseDatabase {
    static final long POLL_MILLIS = 300;
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Map<FirebaseApp, FirebaseDatabase> INSTANCES = new HashMap<>();
    private static final Random RANDOM = new SecureRandom();
    private static final int[] lastRandom = new int[12];
    private static long lastPushTime;

    private final String url;
    private final Gson gson = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Listening> listenings = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realtime-database");
        thread.setDaemon(true);
        return thread;
    });

    /** One listener on one query, with the children it last heard about. */
    private static class Listening {
        final Query query;
        final ChildEventListener childListener;
        final ValueEventListener valueListener;
        boolean once;
        LinkedHashMap<String, JsonElement> heard;

        Listening(Query query, ChildEventListener childListener, ValueEventListener valueListener) {
            this.query = query;
            this.childListener = childListener;
            this.valueListener = valueListener;
        }
    }

    private FirebaseDatabase(String url) {
        this.url = url;
        worker.scheduleWithFixedDelay(this::refresh, POLL_MILLIS, POLL_MILLIS, TimeUnit.MILLISECONDS);
    }

    public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
        FirebaseDatabase database = INSTANCES.get(app);
        if (database == null) {
            FirebaseDatabase created = new FirebaseDatabase(app.getOptions().getDatabaseUrl());
            INSTANCES.put(app, created);
            app.addLifecycleEventListener((name, options) -> {
                synchronized (FirebaseDatabase.class) {
                    INSTANCES.remove(app);
                }
                created.worker.shutdownNow();
            });
            database = created;
        }
        return database;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * Adds the listener; one added once hears the first answer only.
     */
    void listen(Query query, ChildEventListener childListener, ValueEventListener valueListener, boolean once) {
        Listening listening = new Listening(query, childListener, valueListener);
        listening.once = once;
        listenings.add(listening);
        worker.execute(this::refresh);
    }

    void unlisten(ChildEventListener childListener) {
        listenings.removeIf(listening -> listening.childListener == childListener);
    }

    Task<Void> write(String method, String path, Object value) {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        String body = gson.toJson(value);
        // Listeners hear this write only after the server has taken it and the refresh has read it
        // back; the real SDK raises local events at once, before the server answers.
        worker.execute(() -> {
            try {
                send(method, path, body);
                done.setResult(null);
            } catch (IOException e) {
                done.setException(e);
            }
            refresh();
        });
        return done.getTask();
    }

    /**
     * Reads each listened location once and tells its listeners what changed.
     */
    private void refresh() {
        Map<String, JsonElement> values = new HashMap<>();
        for (Listening listening : listenings) {
            JsonElement value = values.get(listening.query.path);
            if (value == null) {
                try {
                    value = JsonParser.parseString(send("GET", listening.query.path, null));
                } catch (IOException | RuntimeException e) {
                    // A failed read leaves its listeners unheard until a later poll; onCancelled
                    // is never called here, while the real SDK cancels a listener whose read the
                    // server refuses.
                    continue;
                }
                values.put(listening.query.path, value);
            }
            tell(listening, listening.query.select(value));
        }
    }

    private void tell(Listening listening, LinkedHashMap<String, JsonElement> now) {
        LinkedHashMap<String, JsonElement> before = listening.heard;
        if (before != null && before.equals(now))
            return;
        listening.heard = now;
        if (listening.once)
            listenings.remove(listening);
        String path = listening.query.path;
        if (listening.valueListener != null) {
            JsonObject value = new JsonObject();
            for (Map.Entry<String, JsonElement> child : now.entrySet())
                value.add(child.getKey(), child.getValue());
            DataSnapshot snapshot = new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), value);
            main.post(() -> listening.valueListener.onDataChange(snapshot));
            return;
        }
        // Children are told as added, changed or removed only; onChildMoved is never called,
        // unlike the real SDK when a child's place in the order changes.
        List<Runnable> events = new ArrayList<>();
        if (before != null)
            for (Map.Entry<String, JsonElement> child : before.entrySet())
                if (!now.containsKey(child.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                    events.add(() -> listening.childListener.onChildRemoved(snapshot));
                }
        String previous = null;
        for (Map.Entry<String, JsonElement> child : now.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
            String previousKey = previous;
            JsonElement old = before == null ? null : before.get(child.getKey());
            if (old == null)
                events.add(() -> listening.childListener.onChildAdded(snapshot, previousKey));
            else if (!old.equals(child.getValue()))
                events.add(() -> listening.childListener.onChildChanged(snapshot, previousKey));
            previous = child.getKey();
        }
        for (Runnable event : events)
            main.post(event);
    }

    private String send(String method, String path, String body) throws IOException {
        StringBuilder location = new StringBuilder(url);
        for (String name : path.split("/"))
            if (!name.isEmpty())
                location.append('/').append(Uri.encode(name));
        HttpURLConnection connection = (HttpURLConnection) new URL(location + ".json").openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (body != null) {
            // HttpURLConnection knows no PATCH; the REST form takes it as an override header.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("X-HTTP-Method-Override", method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException(method + " " + location + ": HTTP " + connection.getResponseCode());
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; )
                    answer.write(buffer, 0, read);
            }
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A key of 20 characters that sorts after every key made before it: the time in milliseconds
     * (8 characters of 64), then 12 random ones, counted up by one for keys made in the same
     * millisecond.
     */
    static synchronized String pushId() {
        long now = System.currentTimeMillis();
        boolean sameMillisecond = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameMillisecond) {
            for (int i = 0; i < 12; i++)
                lastRandom[i] = RANDOM.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63)
                lastRandom[i--] = 0;
            if (i >= 0)
                lastRandom[i]++;
        }
        for (int i = 0; i < 12; i++)
            id[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(id);
    }
}
