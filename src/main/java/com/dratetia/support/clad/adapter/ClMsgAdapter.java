/*
 * Defines what ad views ask of their data: how many slots there are, which ad id or custom view
 * fills each slot, and when the data changes. getNodeArray turns those answers into a doubly
 * linked ring of Node objects. notifyDataChange forwards to the one registered DataChangeListener.
 * getNodeArray reads getSize, getAid and getViewType straight away, so a subclass must have its
 * data ready before calling it.
 */
package com.dratetia.support.clad.adapter;

import android.view.View;

import com.dratetia.support.clad.model.Node;

public abstract class ClMsgAdapter {

    public static final int TYPE_AD = 1;
    public static final int TYPE_CUSTOM_VIEW = 2;
    /**
     * Only one listener is held; setting a new one replaces the old one, and null turns
     * notification off.
     */
    DataChangeListener dataChangeListener;

    /**
     * 资源数量
     *
     * @return
     */
    public abstract int getSize();
    /** 自定义布局数量*/
    public abstract int getOtherViewCount();
    /**
     * 视图类型，TYPE_AD 广告资源，TYPE_CUSTOM_VIEW 其他view
     *
     * @param postion
     * @return
     */
    public abstract int getViewType(int postion);

    /**
     * 对应的 aid
     *
     * @param position
     * @return
     */
    public abstract String getAid(int position);

    /**
     * 获取自定义view
     *
     * @param position
     * @return
     */
    public abstract View getView(int position);
    /**
     * 通知数据改变
     */
    public void notifyDataChange() {
        if (dataChangeListener != null) {
            dataChangeListener.notifiyDataChange();
        }
    }
    /**
     * 数据改变通知
     */
    public interface DataChangeListener {
        /** 数据改变 */
        void notifiyDataChange();
    }

    /**
     * 生成循环链表
     *
     * @return
     */
    public final Node[] getNodeArray() {
        // Each Node copies position, aid and type at build time, so later data changes need a
        // fresh call.
        int size = getSize();
        Node array[] = new Node[size];
        for (int i = 0; i < size; i++) {
            Node node = new Node();
            node.position = i;
            node.aid = getAid(i);
            node.isCustomView = getViewType(i) == TYPE_CUSTOM_VIEW;
            array[i] = node;
        }
        // The first node's pre points to the last node and the last node's next points to the
        // first. A single node links to itself, and a size of 0 returns an empty array.
        for (int i = 0; i < size; i++) {
            Node node = array[i];
            if (i == 0) {
                node.pre = array[size - 1];
            } else {
                node.pre = array[i - 1];
            }
            if (i == size - 1) {
                node.next = array[0];
            } else {
                node.next = array[i + 1];
            }
        }
        return array;
    }

    /**
     * 注册监听
     *
     * @param dataChangeListener
     */
    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

}
