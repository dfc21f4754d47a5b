package com.networkbench.agent.impl.a;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonArray;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Error that signals an ANR. Its own stack trace is empty; the thread stacks
 * are carried by the cause chain and are logged when the error is created.
 */
public class a extends Error {
    private static final long b = 1L;

    private final Map<Thread, StackTraceElement[]> d_3;
    private static com.networkbench.agent.impl.e.c c_3 = com.networkbench.agent.impl.e.d.a();
    private c a_4;

    private a(a_2.a_3 throwable, Map<Thread, StackTraceElement[]> threadStacks, Context appContext) {
        super("Application Not Responding", throwable);
        this.d_3 = threadStacks;
        a_4 = c.a();
        JsonArray threadArray =  a_4.a(threadStacks);
        a_4.a(threadArray);
        c_3.a("anr all thread stack : " + threadArray.toString());
    }

    public Map<Thread, StackTraceElement[]> a(){
        return d_3;
    }

    /**
     * The stack of the creating thread is irrelevant; the thread stacks are in the cause chain.
     */
    @Override
    public Throwable fillInStackTrace() {
        // Runs from the Error constructor. The creating thread's stack is replaced with an empty
        // one.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    /**
     * Returns an error carrying only the current stack of the main thread.
     */
    static a a(Context context) {
        // Reads the main thread through its looper, so this works from any calling thread.
        Thread mainThread = Looper.getMainLooper().getThread();
        StackTraceElement[] mainStack = mainThread.getStackTrace();
        Map<Thread, StackTraceElement[]> mainStackMap = new HashMap<Thread, StackTraceElement[]>(1);
        mainStackMap.put(mainThread, mainStack);
        a_2 mainThreadStack = new a_2(mainThread.getName(), mainStack);
        // A one-element cause chain: the main thread's name as message and its stack as trace.
        return new a(mainThreadStack.new a_3(null), mainStackMap, context);
    }

    /**
     * Returns an error carrying the main thread stack and the stacks of the threads
     * whose names start with the given prefix; empty stacks are kept only when allowed.
     * The main thread comes first in the cause chain.
     */
    static a a(String anrThreadNamePrefix, final boolean sendEmptyStacks, Context context) {
        final Thread mainThread = Looper.getMainLooper().getThread();
        // The main thread sorts last and the others sort by name in descending order. Two
        // different threads with the same name are ordered by thread id, so both are kept.
        final Map<Thread, StackTraceElement[]> threadStacks = new TreeMap<Thread, StackTraceElement[]>(
                new Comparator<Thread>() {
                    @Override
                    public int compare(Thread lhs, Thread rhs) {
                        if (lhs == rhs) {
                            return 0;
                        }
                        if (lhs == mainThread) {
                            return 1;
                        }
                        if (rhs == mainThread) {
                            return -1;
                        }
                        int byName = rhs.getName().compareTo(lhs.getName());
                        if (byName != 0) {
                            return byName;
                        }
                        return lhs.getId() < rhs.getId() ? -1 : (lhs.getId() == rhs.getId() ? 0 : 1);
                    }
                });

        Map<Thread, StackTraceElement[]> stacks = Thread.getAllStackTraces();
        for (Map.Entry<Thread, StackTraceElement[]> entry : stacks.entrySet()) {
            // The main thread is always kept, even with an empty stack. Other threads need the
            // name prefix, and empty stacks are dropped unless sendEmptyStacks is set.
            if (entry.getKey() != mainThread
                    && (!entry.getKey().getName().startsWith(anrThreadNamePrefix) || (!sendEmptyStacks && entry
                    .getValue().length <= 0))) {
                continue;
            }
            threadStacks.put(entry.getKey(), entry.getValue());
        }

        a_2.a_3 traces = null;
        // Each entry wraps the previous one, so the last entry (main) becomes the outermost cause.
        // It is followed by the other threads in ascending name order.
        for (Map.Entry<Thread, StackTraceElement[]> stack : threadStacks.entrySet()) {
            traces = new a_2(stack.getKey().getName(), stack.getValue()).new a_3(traces);
        }
        return new a(traces, threadStacks, context);
    }

    static class a_2 {
        private final String a_4;
        private final StackTraceElement[] b;

        private a_2(final String name, final StackTraceElement[] stackTrace) {
            this.a_4 = name;
            this.b = stackTrace;
        }

        class a_3 extends Throwable {
            private a_3(a_3 cause) {
                super(a_2.this.a_4, cause);
            }

            @Override
            public Throwable fillInStackTrace() {
                // Called from the Throwable constructor. It installs the recorded stack instead of
                // capturing the current one, and the outer a_2 fields are already set at that
                // point.
                setStackTrace(a_2.this.b);
                return this;
            }
        }
    }
}
