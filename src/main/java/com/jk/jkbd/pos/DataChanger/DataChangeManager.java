package com.jk.jkbd.pos.DataChanger;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide change broadcast: every registered callback receives each change, in the order
 * they registered.
 */
public class DataChangeManager {
    private static final DataChangeManager manager = new DataChangeManager();

    private final List<DataChangeCallBack> callBacks = new ArrayList<>();

    public static DataChangeManager get() {
        return manager;
    }

    public synchronized void registerChangCallBack(DataChangeCallBack callBack) {
        if (!callBacks.contains(callBack))
            callBacks.add(callBack);
    }

    public synchronized void unregisterChangCallBack(DataChangeCallBack callBack) {
        callBacks.remove(callBack);
    }

    /**
     * Works on a copy, so a callback may register or unregister while the change is delivered.
     */
    public void change(Constant constant, Object object) {
        List<DataChangeCallBack> copy;
        synchronized (this) {
            copy = new ArrayList<>(callBacks);
        }
        for (DataChangeCallBack callBack : copy)
            callBack.change(constant, object);
    }
}
