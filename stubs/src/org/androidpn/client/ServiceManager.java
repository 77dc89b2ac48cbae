// Stand-in for the androidpn push client's ServiceManager (a push service): it connects to nothing.
package org.androidpn.client;

import android.content.Context;

public class ServiceManager {

    public ServiceManager(Context context) {
    }

    /** The stand-in posts no notifications, so the icon is not kept. */
    public void setNotificationIcon(int iconId) {
    }

    /** No push server exists here, so there is no connection to open. */
    public void startService() {
    }

    public void stopService() {
    }
}
