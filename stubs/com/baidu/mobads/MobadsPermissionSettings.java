/* Stand-in for the Baidu ad SDK: the permissions the SDK may use. */
package com.baidu.mobads;

public final class MobadsPermissionSettings {

    public static boolean readDeviceId;

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceId = allowed;
    }
}
