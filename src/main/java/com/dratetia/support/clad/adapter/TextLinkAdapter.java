/*
 * Supplies text to feed and marquee views by walking a ring of ad ids and returning the text of
 * the next one cached in AdAgent. curNode remembers where the last walk stopped, so each getMsg or
 * getNextMsg call moves forward. getCurNode reports the node whose text was just produced.
 * createMsg is the hook a subclass overrides to style that text for a TextView, given the node
 * position.
 */
package com.dratetia.support.clad.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dratetia.support.clad.api.AdAgent;
import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.model.Node;

/**
 * 信息流、跑马灯 视图 Adapter
 */
public class TextLinkAdapter extends ClMsgAdapter {
    String ads[];
    Node[] array;
    /**
     * Null until the first walk, which then starts at array[0] itself.
     */
    private Node curNode = null;

    public TextLinkAdapter(String... ads) {
        this.ads = ads;
        array = getNodeArray();
    }

    @Override
    public final int getSize() {
        return ads == null ? 0 : ads.length;
    }

    @Override
    public int getViewType(int postion) {
        return ClMsgAdapter.TYPE_AD;
    }

    @Override
    public String getAid(int position) {
        return ads == null ? null : ads[position % ads.length];
    }

    @Override
    public View getView(int position) {
        return null;
    }

    /**
     * 获取最新消息
     *
     * @return
     */
    public final CharSequence getMsg(TextView textView) {
        // getNextMsg has to run first because it moves curNode; createMsg then receives the
        // position of the node that produced the text.
        String msg = getNextMsg();
        return createMsg(msg, getCurNode().position, textView);
    }

    /**
     * 创建新消息
     *
     * @param msg      消息
     * @param position node  对应下标
     * @return
     */
    public CharSequence createMsg(String msg, int position, TextView textView) {
        return msg;
    }

    @Override
    public int getOtherViewCount() {
        return 0;
    }

    /**
     * 获取下一个投放的消息
     *
     * @return
     */
    public final String getNextMsg() {
        // Checks at most array.length nodes. A custom-view node stops the walk with null text, and
        // an empty ad text falls back to the ad name. For example, with ids a, b, c and curNode at
        // a, if b is not cached and c is cached with empty text and name "x", the result is "x"
        // and curNode becomes c. If nothing is cached, the text is null and curNode ends on the
        // starting node.
        Node next = curNode == null ? array[0] : curNode.next;
        String text = null;
        for (int i = 0; i < array.length; i++) {
            if (next.isCustomView) {
                text = null;
                break;
            } else {
                ClMsg adView = AdAgent.instance().getAd(next.aid);
                if (adView != null) {
                    text = TextUtils.isEmpty(adView.getText()) ? adView.getName() : adView.getText();
                    break;
                } else {
                    next = next.next;
                }
            }
        }
        curNode = next;
        return text;
    }

    public Node getCurNode() {
        // Fills curNode with the first node without reading any ad, so calling this before any
        // walk also fixes where the next walk starts.
        if (curNode == null) {
            curNode = array[0];
        }
        return curNode;
    }
}
