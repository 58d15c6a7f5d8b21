/*
 * Broadcast receiver whose onReceive ignores every intent and does nothing.
 */
package com.jk.jkbd.pos.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemBroadCast extends BroadcastReceiver {
    public SystemBroadCast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
