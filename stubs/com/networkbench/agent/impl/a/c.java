// Stand-in for the APM agent's ANR model com.networkbench.agent.impl.a.c (not in the tree). The
// project's a/a.java fills the current record with the thread stacks when it builds the ANR error;
// a/d.java stores and uploads it. Its JSON is an array: [timestamp, threads], each thread
// {"name", "main", "stack": ["frame", ...]}.
package com.networkbench.agent.impl.a;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class c {
    private static c current;

    private String timestamp;
    private JsonArray threads = new JsonArray();

    /** The ANR being recorded; the first call starts an empty one. */
    public static synchronized c a() {
        if (current == null) {
            current = new c();
            current.timestamp = String.valueOf(System.currentTimeMillis());
        }
        return current;
    }

    /** The stacks as the JSON array this record keeps. */
    public JsonArray a(Map<Thread, StackTraceElement[]> stacks) {
        Thread main = Looper.getMainLooper().getThread();
        JsonArray array = new JsonArray();
        for (Map.Entry<Thread, StackTraceElement[]> entry : stacks.entrySet()) {
            JsonObject thread = new JsonObject();
            thread.addProperty("name", entry.getKey().getName());
            thread.addProperty("main", entry.getKey() == main);
            JsonArray frames = new JsonArray();
            for (StackTraceElement frame : entry.getValue()) {
                frames.add(frame.toString());
            }
            thread.add("stack", frames);
            array.add(thread);
        }
        return array;
    }

    /** Records a new ANR with these thread stacks, stamped now. */
    public synchronized void a(JsonArray threads) {
        this.threads = threads;
        this.timestamp = String.valueOf(System.currentTimeMillis());
    }

    /** The key the stores use: the time the ANR was recorded. */
    public String d() {
        return timestamp;
    }

    public String toJsonString() {
        JsonArray array = new JsonArray();
        array.add(timestamp);
        array.add(threads);
        return array.toString();
    }
}
