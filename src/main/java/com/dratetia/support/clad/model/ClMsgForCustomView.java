package com.dratetia.support.clad.model;

/**
 * A banner slot that shows the adapter's own view instead of an ad.
 */
public class ClMsgForCustomView extends ClMsg {
    public int adapterPosition;
}
