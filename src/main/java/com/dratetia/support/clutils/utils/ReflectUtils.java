/*
 * Empties the private receiver and action maps of a LocalBroadcastManager instance through
 * reflection, dropping the receivers and filters it holds. It returns true if both maps were
 * cleared, and false if any step failed.
 */
package com.dratetia.support.clutils.utils;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * @description 反射帮助类
 */
public class ReflectUtils {

    /**
     * 修改LocalBroadcastManager内的map（直接持有了传入的receiver和过滤器）
     */
    public static boolean clearLocalBroadcastManager(Object object){
        try {
            // Class.forName throws if this class name is absent at runtime, so the call ends in
            // the catch and returns false.
            Class<?> localBroadcastManager = Class.forName("android.support.v4.content.LocalBroadcastManager");
            Field mRecceIversF = localBroadcastManager.getDeclaredField("mReceivers");
            Field mActionsF = localBroadcastManager.getDeclaredField("mActions");
            mRecceIversF.setAccessible(true);
            mActionsF.setAccessible(true);
            // A null or wrong-typed object makes get throw, which also returns false.
            HashMap mRecceIvers = (HashMap) mRecceIversF.get(object);
            HashMap mActions = (HashMap) mActionsF.get(object);

            L.i("fix bug mreceIversMap：" + mRecceIvers.size());
            L.i("fix bug mActionsMap：" + mActions.size());

            // Both maps are emptied in place on the live instance, so every registration is
            // dropped at once.
            mRecceIvers.clear();
            mActions.clear();
            mRecceIversF.setAccessible(false);
            mActionsF.setAccessible(false);
        } catch (Exception e) {
            L.w("fix bug e：" + e.getMessage());
            return false;
        }
        return true;
    }
}
