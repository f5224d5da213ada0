/*
 * Writes an object to a .bin file in the app's files directory with Java serialization and reads
 * it back, treating an older file as absent. Every exception is swallowed: to reports nothing, and
 * from returns null.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @description 序列化工具
 */
public class SerializableUtils {
    private SerializableUtils() {
    }

    public static void to(Context context, Object object, String file) {
        // For example, a name of "cache" gives <filesDir>/cache.bin. from builds the same path, so
        // both calls need the same name.
        String path = String.format(context.getFilesDir() + "/%s.bin", file);
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(path));
            outputStream.writeObject(object);
        } catch (Exception e) {

        }
    }

    public static Object from(Context context, String file, long expire) {
        String path = String.format(context.getFilesDir() + "/%s.bin", file);
        try {
            File save = new File(path);
            // lastModified is 0 for a missing file, so its age exceeds any ordinary expire and
            // null comes back before opening.
            if (System.currentTimeMillis() - save.lastModified() > expire) {
                return null;
            }

            ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(save));
            Object object = inputStream.readObject();
            inputStream.close();
            return object;
        } catch (Exception e) {

        }

        return null;
    }

    public static Object from(Context context, String file) {
        // The default expiry is one hour: 60 * 60 * 1000 = 3,600,000 ms.
        return from(context, file, 60 * 60 * 1000);
    }
}
