package com.dratetia.support.clad.view;

/**
 * The activity life-cycle calls that an ad view follows.
 */
interface ActLifeCallInterface {

    void onStart();

    void onPause();

    void onDestroy();
}
