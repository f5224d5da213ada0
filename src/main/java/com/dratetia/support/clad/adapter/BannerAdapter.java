/*
 * Gives a banner view a fixed list of ad ids and walks them as a ring, returning the next or
 * previous node that has an ad cached in AdAgent. The ring is built once in the constructor by
 * getNodeArray. notifyDataChange rebuilds it only when its length no longer matches getSize. Every
 * position is reported as an ad, so the custom-view branches only take effect in subclasses that
 * override getViewType and getView.
 */
package com.dratetia.support.clad.adapter;

import android.support.v4.util.Pair;
import android.view.View;

import com.dratetia.support.clad.api.AdAgent;
import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.model.ClMsgForCustomView;
import com.dratetia.support.clad.model.Node;

public class BannerAdapter extends ClMsgAdapter {

    String ads[];
    Node[] array;

    public BannerAdapter(String... ads) {
        this.ads = ads;
        array = getNodeArray();
    }

    @Override
    public int getSize() {
        return ads == null ? 0 : ads.length;
    }

    @Override
    public int getViewType(int postion) {
        return ClMsgAdapter.TYPE_AD;
    }

    @Override
    public String getAid(int position) {
        // The modulo makes positions past the end wrap; with three ids, position 4 returns ads[1].
        return ads == null ? null : ads[position % ads.length];
    }

    @Override
    public View getView(int position) {
        return null;
    }

    @Override
    public int getOtherViewCount() {
        return 0;
    }

    /**
     * A null currentNode starts the search at array[0] itself rather than the node after it. Each
     * pass checks one node, for at most array.length passes. For example, in a ring of three with
     * current at node 0, if node 1 has no cached ad and node 2 has one, the result is (node 2,
     * that ad). If a full cycle finds nothing, the returned node is the starting node again.
     */
    public final Pair<Node, ClMsg> getNextClMsg(Node currentNode) {
        Node nextNode = currentNode == null ? array[0] : currentNode.next;
        ClMsg msg = null;
        for (int i = 0; i < array.length; i++) {
            if (nextNode.isCustomView) {
                ClMsgForCustomView customMsg = new ClMsgForCustomView();
                msg = customMsg;
                customMsg.adapterPosition = nextNode.position;
                // A custom-view node counts as a hit only when getView returns a view for its
                // position; otherwise the walk moves on.
                if (getView(nextNode.position) != null) {
                    break;
                } else {
                    nextNode = nextNode.next;
                }
            } else {
                msg = AdAgent.instance().getAd(nextNode.aid);
                if (msg != null) {
                    break;
                } else {
                    nextNode = nextNode.next;
                }
            }
        }
        return Pair.create(nextNode, msg);
    }

    /**
     * Mirror of getNextClMsg that follows pre links; a null currentNode also starts at array[0],
     * not at the last node.
     */
    public final Pair<Node, ClMsg> getPreClMsg(Node currentNode) {
        Node preNode = currentNode == null ? array[0] : currentNode.pre;
        ClMsg msg = null;
        for (int i = 0; i < array.length; i++) {
            if (preNode.isCustomView) {
                ClMsgForCustomView customMsg = new ClMsgForCustomView();
                msg = customMsg;
                customMsg.adapterPosition = preNode.position;
                if (getView(preNode.position) != null) {
                    break;
                } else {
                    preNode = preNode.pre;
                }
            } else {
                msg = AdAgent.instance().getAd(preNode.aid);
                if (msg != null) {
                    break;
                } else {
                    preNode = preNode.pre;
                }
            }
        }
        return Pair.create(preNode, msg);
    }

    @Override
    public void notifyDataChange() {
        super.notifyDataChange();
        // Only the count is compared, so if the ids change but their number stays the same, the
        // old nodes and their aids are kept.
        if (array.length != getSize()) {
            array = getNodeArray();
        }
    }
}
