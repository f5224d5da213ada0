/*
 * Gives PK screens empty bodies for the PKSocketListener callbacks onOpen, onReconnect, onError
 * and onMessage, so a subclass overrides only the events it handles, and calling super from an
 * override does nothing.
 */
package cn.branonex.drivingtest.ui.pkgame;

import cn.branonex.drivingtest.model.pkgame.PKMessage;
import cn.branonex.drivingtest.model.pkgame.PKSocketListener;
import cn.branonex.drivingtest.ui.BaseActivity;

import okhttp3.Response;

/**
 * desc: pk赛基类
 */
public class PkBaseActivity extends BaseActivity implements PKSocketListener {

    @Override
    public void onOpen(Response response) {

    }

    @Override
    public void onReconnect() {

    }

    @Override
    public void onError(String err) {

    }

    @Override
    public void onMessage(PKMessage msg) {

    }
}
