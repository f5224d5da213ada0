/*
 * Contract between PageActivity and a page object: the lifecycle callbacks the activity forwards,
 * plus Activity-like accessors for page code.
 */
package com.dratetia.libraries.clui.page;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

public interface Page {

    public void onPreCreate(Bundle savedInstanceState);

    public void onCreate(Bundle savedInstanceState);

    public void onPause();

    public void onDestroy();

    public void onResume();

    public void onStop();

    public boolean onKeyDown(int keyCode, KeyEvent event);

    public Context getContext();

    public void finish();

    public Resources getResources();

    public void onBackPressed();

    /**
     * Return true to consume the back press; PageActivity then skips onBackPressed and the default
     * behaviour.
     */
    public boolean handleBackPress();

    public void setTheme(int id);

    public View findViewById(int id);

    public LayoutInflater getLayoutInflater();

    public void setContentView(View view);

    public void setContentView(int layoutId);

    public Intent getIntent();

    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
