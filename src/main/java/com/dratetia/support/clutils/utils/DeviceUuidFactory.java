/*
 * Keeps one device UUID per install. The first getIns builds a singleton that reads the UUID from
 * private preferences, or derives it and stores it there. Later calls return the same instance, so
 * the value stays fixed within the process and, through the preferences, across restarts.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * @description 设备唯一标识 (device UUID): made once from ANDROID_ID (else random) and kept in prefs
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";

    private static volatile DeviceUuidFactory instance;

    private final UUID uuid;

    /**
     * Double-checked locking on the volatile field creates only one instance even when first calls
     * race, and the application context avoids holding an activity.
     */
    public static DeviceUuidFactory getIns(Context context) {
        if (instance == null) {
            synchronized (DeviceUuidFactory.class) {
                if (instance == null) {
                    instance = new DeviceUuidFactory(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id != null) {
            uuid = UUID.fromString(id);
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID made;
        try {
            // A name-based UUID follows ANDROID_ID, so equal ids always give equal UUIDs. A null
            // id, or the one fixed id compared here, gets a random UUID instead.
            made = androidId != null && !"9774d56d682e549c".equals(androidId)
                    ? UUID.nameUUIDFromBytes(androidId.getBytes("utf8")) : UUID.randomUUID();
        } catch (UnsupportedEncodingException e) {
            made = UUID.randomUUID();
        }
        uuid = made;
        // apply writes in the background; the uuid field is already set and usable either way.
        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
