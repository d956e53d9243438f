package com.cydaren.sdk.internal.core.session;

/**
 * A component that wants to hear when the screen turns on or off. It is put into
 * ComponentRegistry, and ScreenStateMonitor tells its receiver of each change.
 */
public interface ScreenAwareComponent {

    ScreenStateReceiver getScreenStateReceiver();

    interface ScreenStateReceiver {
        /**
         * True means on and false means off. ScreenStateMonitorTest shows that a repeated state is
         * not delivered again.
         */
        void onScreenStateChanged(boolean screenOn);
    }
}
