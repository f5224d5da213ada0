/*
 * Base Page that forwards window, view, resource and finish calls to the hosting Activity and
 * leaves the lifecycle callbacks empty for subclasses to override. onCreate sets the layout from
 * getLayoutId and only then calls initView. Because of that order, views looked up in initView
 * already exist.
 */
package com.dratetia.libraries.clui.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public abstract class AbstractPage implements Page {

    protected Activity activity;

    @Override
    public Intent getIntent() {
        return activity.getIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean handleBackPress() {
        // Returning false lets PageActivity go on to onBackPressed and the default back handling.
        return false;
    }

    /**
     * PageActivity builds pages through a public constructor that takes exactly one Activity, so
     * every subclass needs a constructor with that signature.
     */
    public AbstractPage(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public Window getWindow() {
        return activity.getWindow();
    }

    /**
     * Defaults to true; a subclass overrides it to return false.
     */
    protected boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return activity.getLayoutInflater();
    }

    @Override
    public void setContentView(View view) {
        activity.setContentView(view);
    }

    @Override
    public void setContentView(int layoutId) {
        activity.setContentView(layoutId);
    }

    @Override
    public View findViewById(int id) {
        return activity.findViewById(id);
    }

    @Override
    public void setTheme(int theme) {
        activity.setTheme(theme);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public Resources getResources() {
        return activity.getResources();
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void finish() {
        activity.finish();
    }

    public <T extends View> T findView(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the result is
        // assigned, not here.
        return (T) findViewById(id);
    }

    public <T extends View> T findViewIn(View parent, int id) {
        // Searches only within the given parent rather than the whole activity content.
        return (T) parent.findViewById(id);

    }
}
