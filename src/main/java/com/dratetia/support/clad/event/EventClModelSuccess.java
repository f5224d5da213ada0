package com.dratetia.support.clad.event;

/**
 * Posted on EventBus when the ads of a request key (its zone ids) have been asked for.
 */
public class EventClModelSuccess {

    public final String key;
    public final boolean isSuccess;

    public EventClModelSuccess(String key, boolean isSuccess) {
        this.key = key;
        this.isSuccess = isSuccess;
    }
}
