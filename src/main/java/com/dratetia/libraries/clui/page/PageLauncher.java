/*
 * Starts screens by packing a class into an Intent. Page classes go to PageActivity, and Fragment
 * classes go to an activity located by class name; both use KEY_PAGE, with an optional Bundle
 * under KEY_DATA. The receiving side reads these extras back, as showFragment does for fragments.
 * A synchronized static list tracks live pages so finishAll can close them together.
 */
package com.dratetia.libraries.clui.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dratetia.libraries.clui.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  UI跳转类，帮助类
 */
public class PageLauncher {

    /**
     * Shared by every activity and thread; every access goes through the synchronized methods
     * below.
     */
    private static final List<Page> activePages = new ArrayList<Page>();

    /**
     * 启动Fragment
     *
     * @param context       启动的上下文
     * @param fragmentClazz 需要启动的Fragment类
     */
    public static void startFragment(Context context, Class<? extends Fragment> fragmentClazz) {
        context.startActivity(createFragmentIntent(context, fragmentClazz));
    }

    /**
     * 启动Fragment
     * 需要携带bundle数据
     *
     * @param context       启动的上下文
     * @param fragmentClazz 需要启动的Fragment类.
     * @param data          需要携带的bundle数据.
     */
    public static void startFragment(Context context, Class<? extends Fragment> fragmentClazz, Bundle data) {
        Intent intent = createFragmentIntent(context, fragmentClazz);
        // The Bundle is put even when it is null; showFragment then passes null as the fragment's
        // arguments.
        intent.putExtra(PageConstants.KEY_DATA, data);
        context.startActivity(intent);
    }

    /**
     * 启动Fragment，可以接受其返回数据
     *
     * @param motherActivity return data目标Activity
     * @param fragmentClazz  需要启动的Fragment类.
     * @param requestCode    需要得到setResult的标志位.
     */
    public static void startFragmentForResult(Activity motherActivity, Class<? extends Fragment> fragmentClazz, int requestCode) {
        Intent intent = createFragmentIntent(motherActivity, fragmentClazz);
        motherActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动Fragment，可以接受其返回数据，并且携带bundle数据.
     *
     * @param motherActivity return data目标Activity
     * @param fragment       需要启动的Fragment类.
     * @param data           需要携带的bundle数据.
     * @param requestCode    需要得到setResult的标志位.
     */
    public static void startFragmentForResult(Activity motherActivity, Class<? extends Fragment> fragment, Bundle data, int requestCode) {
        Intent intent = createFragmentIntent(motherActivity, fragment);
        intent.putExtra(PageConstants.KEY_DATA, data);
        motherActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 生成通用的创建Fragment的Intent
     * @param context 上下文
     * @param fragmentClazz 需要创建的Fragment类型
     * @return Fragment的Intent
     */
    private static Intent createFragmentIntent(Context context, Class<? extends Fragment> fragmentClazz) {
        Class<?> singleFragmentActivityClazz = null;
        try {
            // The host activity is looked up by name at runtime, so this class does not reference
            // it at compile time. If it is absent, the stack trace is printed and an
            // IllegalArgumentException follows.
            singleFragmentActivityClazz = Class.forName("com.dratetia.clui.support.SingleFragmentActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (null == singleFragmentActivityClazz) {
            throw new IllegalArgumentException("can not found class : com.dratetia.clui.support.SingleFragmentActivity");
        }
        Intent intent = new Intent(context, singleFragmentActivityClazz);
        // A Class object is Serializable, which is how it fits into the extras and how
        // getSerializableExtra gets it back.
        intent.putExtra(PageConstants.KEY_PAGE, fragmentClazz);
        return intent;
    }

    public static void showFragment(FragmentActivity activity, Intent intent) {
        Class<?> clazz = (Class<?>) intent.getSerializableExtra(PageConstants.KEY_PAGE);
        try {

            // 装载页面
            Fragment fragment = (Fragment) clazz.newInstance();
            // The fragment needs a public no-argument constructor. Any failure here or in the
            // transaction is printed and not rethrown.
            Bundle data = intent.getBundleExtra(PageConstants.KEY_DATA);
            fragment.setArguments(data);

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // 开启Fragment事务
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Replaces whatever fragment is in fragment_container, so the host layout must contain
            // a view with that id.
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void startPage(Context context, Class<? extends Page> clazz) {
        context.startActivity(createPageIntent(context, clazz));
    }

    public static void startPage(Context context, Class<? extends Page> clazz, Bundle data) {
        Intent i = createPageIntent(context, clazz);
        context.startActivity(i.putExtra(PageConstants.KEY_DATA, data));
    }

    public static void startPageForResult(Activity activity, Class<? extends Page> clazz, Bundle data, int requestCode) {
        Intent i = createPageIntent(activity, clazz);
        // Unlike the other variants, a null or empty Bundle is left out, so getBundleExtra on the
        // receiving side returns null.
        if (null != data && !data.isEmpty()) {
            i.putExtra(PageConstants.KEY_DATA, data);
        }

        activity.startActivityForResult(i, requestCode);
    }

    private static Intent createPageIntent(Context context, Class<? extends Page> clazz) {
        Intent intent = new Intent(context, PageActivity.class);
        intent.putExtra(PageConstants.KEY_PAGE, clazz);
        return intent;
    }

    public static synchronized void register(Page page) {
        // A page that is already present is ignored, so repeated registration keeps a single
        // entry.
        if (!activePages.contains(page))
            activePages.add(page);
    }

    public static synchronized void unregister(Page page) {
        activePages.remove(page);
    }

    public static synchronized void finishAll() {
        // Each page finishes its own activity. The list is then emptied in one step instead of
        // waiting for each activity to call unregister.
        for (int i = 0; i < activePages.size(); i++) {
            Page page = activePages.get(i);
            page.finish();
        }
        activePages.clear();
    }

    private static abstract class IntentHandler {
        abstract void handle(Intent intent);
    }

}
