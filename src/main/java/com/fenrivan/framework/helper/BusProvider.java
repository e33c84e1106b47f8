/*
 * Routes register, unregister and post calls to the shared bus while it exists. After destroy,
 * each call is appended to the matching cache list instead.
 */
package com.fenrivan.framework.helper;

import com.fenrivan.framework.base.MainThreadBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Static access to one MainThreadBus. destroy() drops the bus and empties the cache lists, and
 * nothing here recreates the bus.
 */
public class BusProvider {
    private static MainThreadBus BUS = new MainThreadBus();
    private static List<Object> cacheRegister =new ArrayList<>();
    private static List<Object> cacheEvent =new ArrayList<>();
    private static List<Object> cacheUnregister =new ArrayList<>();

    private BusProvider() {}

    public static void register(Object obj) {
        if(BUS!=null)
        BUS.register(obj);
        else cacheRegister.add(obj);
    }

    /**
     * A second call skips the bus and only clears the lists again.
     */
    public static void destroy(){
        if(BUS!=null)
        BUS.destroy();
        BUS =null;
        cacheRegister.clear();
        cacheEvent.clear();
        cacheUnregister.clear();

    }

    public static void unregister(Object obj) {
        if(BUS!=null)
            BUS.unregister(obj);
        else cacheUnregister.add(obj);
    }

    public static void post(Object obj) {
        if(BUS!=null)
            BUS.post(obj);
        else cacheEvent.add(obj);
    }
}
