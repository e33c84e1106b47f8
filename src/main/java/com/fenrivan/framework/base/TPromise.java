package com.fenrivan.framework.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every async helper. start() runs execute() on a new thread; the subclass settles the
 * promise with resolve or reject. Handlers run in the order they were added, on the thread that
 * settles. A value returned by an OnResolve is handed to the next one; a returned TPromise is
 * started and the chain goes on with what it settles to.
 */
public abstract class TPromise {

    private final List<Object> handlers = new ArrayList<>();
    private Thread thread;
    private boolean settled;

    protected abstract void execute();

    protected void onEnd() {
    }

    public TPromise then(OnResolve onResolve) {
        handlers.add(onResolve);
        return this;
    }

    public TPromise error(OnError onError) {
        handlers.add(onError);
        return this;
    }

    public synchronized void start() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    execute();
                } catch (Exception e) {
                    reject(e);
                }
            }
        });
        thread.start();
    }

    /**
     * Stops the running execute() and ends the promise without calling any handler.
     */
    public void interrupt() {
        if (thread != null) {
            thread.interrupt();
        }
        if (settle()) {
            onEnd();
        }
    }

    private synchronized boolean settle() {
        if (settled) {
            return false;
        }
        settled = true;
        return true;
    }

    protected void resolve(Object value) {
        if (settle()) {
            resolveFrom(0, value);
        }
    }

    protected void reject(Exception e) {
        if (settle()) {
            rejectFrom(0, e);
        }
    }

    private void resolveFrom(int index, Object value) {
        for (int i = index; i < handlers.size(); i++) {
            if (!(handlers.get(i) instanceof OnResolve)) {
                continue;
            }
            try {
                value = ((OnResolve) handlers.get(i)).onResolve(value);
            } catch (Exception e) {
                rejectFrom(i + 1, e);
                return;
            }
            if (value instanceof TPromise) {
                final int next = i + 1;
                ((TPromise) value).then(new OnResolve() {
                    @Override
                    public Object onResolve(Object value) {
                        resolveFrom(next, value);
                        return null;
                    }
                }).error(new OnError() {
                    @Override
                    public void onError(Exception e) {
                        rejectFrom(next, e);
                    }
                }).start();
                return;
            }
        }
        onEnd();
    }

    private void rejectFrom(int index, Exception e) {
        for (int i = index; i < handlers.size(); i++) {
            if (handlers.get(i) instanceof OnError) {
                ((OnError) handlers.get(i)).onError(e);
            }
        }
        onEnd();
    }

    public abstract static class OnResolve<T> {
        public abstract Object onResolve(T value);
    }

    public interface OnError {
        void onError(Exception e);
    }
}
