/*
 * Base class with empty default callbacks for open, sent, text and binary messages, reconnect,
 * closing, closed and failure events, so a subclass overrides only the events it handles.
 */
package cn.branonex.drivingtest.pksocket;

import okhttp3.Response;

import okio.ByteString;

import cn.branonex.drivingtest.model.pkgame.PKResponse;

public abstract class PkSocketListener {

    public void onOpen(final Response response) {

    }

    public void onSent(PKResponse res, String code) {
    }

    public void onMessage(String message) {

    }

    public void onMessage(ByteString bytes) {

    }

    public void onReconnect() {

    }

    public void onClosing(int code, String reason) {

    }

    public void onClosed(int code, String reason) {

    }

    public void onFailure(Throwable t, final Response response) {

    }
}
