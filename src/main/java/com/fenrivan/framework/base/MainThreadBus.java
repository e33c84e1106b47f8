/*
 * Routes Otto event posting and registration onto the Android main thread; calls made on any other
 * thread are wrapped in a Runnable and queued on a Handler bound to the main looper. Its own list
 * of registered objects makes a repeated register a no-op, makes unregister of an unknown object a
 * no-op, and lets destroy unregister everything at once.
 */
package com.fenrivan.framework.base;

import android.os.Handler;
import android.os.Looper;

import com.fenrivan.framework.helper.StackHelper;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

public class MainThreadBus extends Bus {
    /**
     * Bound to the main looper, so every queued Runnable runs on the UI thread whichever thread
     * queued it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> objs = new ArrayList<>();

    @Override
    public void post(final Object event) {

        try {
            // A thread with no looper gets null from myLooper, so it also takes the queued branch.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.post(event);
                    }
                });
            }
        } catch (Exception e) {
            // Only exceptions thrown while posting or queueing land here; ones raised later inside
            // the Runnable are outside this try.
            e.printStackTrace();
            StackHelper.printStack(e);
        }
    }

    @Override
    public void unregister(Object o) {
        // Objects never registered through onRegister are skipped rather than passed to the
        // superclass.
        if (objs.contains(o)) {
            objs.remove(o);
            super.unregister(o);
        }

    }

    /**
     * The list check keeps a second register of the same object from reaching Otto.
     */
    private void onRegister(Object o) {
        if (!objs.contains(o)) {
            objs.add(o);
            super.register(o);
        }
    }

    public void destroy() {
        // Calls the superclass directly because the list is cleared in one step afterwards.
        for (int i = 0; i < objs.size(); i++) {
            super.unregister(objs.get(i));
        }
        objs.clear();
    }

    @Override
    public void register(final Object object) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onRegister(object);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRegister(object);
                    }
                });
            }
        } catch (Exception e) {
            StackHelper.printStack(e);
        }
    }

}
