/*
 * Tracks whether the device screen is on and pushes each change to every component in
 * ComponentRegistry and to one optional listener. A single shared instance registers a broadcast
 * receiver for screen-on, screen-off and user-present broadcasts and turns them into one screenOff
 * flag. setContext must run before register, because register registers the receiver through the
 * stored application context. Components hear only real state changes made while registered, plus
 * one push of the current state when register runs. unregister resets the state to "on" and drops
 * the listener.
 */
package com.cydaren.sdk.internal.core.screen;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.cydaren.sdk.internal.core.session.ScreenAwareComponent;

public final class ScreenStateMonitor {
    /**
     * The static instance keeps a Context reference, and setContext stores only the application
     * context, not the context it is given.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static ScreenStateMonitor instance = new ScreenStateMonitor();
    private Context appContext;
    private BroadcastReceiver receiver;
    boolean registered;
    /**
     * Holds the inverse of the reported state; it starts false, so the screen counts as on until a
     * screen-off broadcast arrives.
     */
    boolean screenOff;
    ScreenStateListener listener;

    public interface ScreenStateListener {
        void onScreenChanged(boolean screenOn);
    }

    /**
     * Call setContext first. The closing dispatchScreenState pushes the current state to all
     * components right away, before any broadcast arrives.
     */
    public final void register() {
        this.receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(act)) {
                    updateScreenState(false);
                } else if (Intent.ACTION_SCREEN_OFF.equals(act)) {
                    updateScreenState(true);
                } else if (Intent.ACTION_USER_PRESENT.equals(act)) {
                    // User-present also means "on". After a screen-on broadcast the value has not
                    // changed, so updateScreenState makes no second notification.
                    updateScreenState(false);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        this.appContext.registerReceiver(this.receiver, filter);
        this.registered = true;
        dispatchScreenState();
    }

    /**
     * Resetting screenOff means isScreenOn returns true after this, and the next register reports
     * "on". The listener is cleared, so setListener must be called again.
     */
    public final void unregister() {
        if (this.appContext != null && this.receiver != null) {
            this.appContext.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        this.registered = false;
        this.screenOff = false;
        this.listener = null;
    }

    // Applies a changed screen state and notifies components and the listener while registered
    private void updateScreenState(boolean screenOff) {
        // Only a change passes this check; for example, two screen-off broadcasts in a row notify
        // once. While unregistered the flag still updates silently.
        if (this.screenOff != screenOff) {
            this.screenOff = screenOff;
            if (this.registered) {
                dispatchScreenState();
                if (this.listener != null) {
                    this.listener.onScreenChanged(isScreenOn());
                }
            }
        }
    }

    private ScreenStateMonitor() {
    }

    public static ScreenStateMonitor getInstance() {
        return instance;
    }

    /**
     * Package-private; sends the screen-on value, not screenOff, to each registered component's
     * receiver.
     */
    final void dispatchScreenState() {
        boolean screenState = !this.screenOff;
        for (ScreenAwareComponent component : ComponentRegistry.getInstance().getComponents()) {
            component.getScreenStateReceiver().onScreenStateChanged(screenState);
        }
    }

    public final void setContext(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
    }

    public final void setListener(ScreenStateListener l) {
        this.listener = l;
    }

    public final boolean isScreenOn() {
        return !this.screenOff;
    }
}
