package com.dratetia.support.clad.model;

/**
 * 循环链表节点 (a node of the ring of ad slots that a banner walks)
 */
public class Node {
    public int position;
    public String aid;
    public boolean isCustomView;
    public Node pre;
    public Node next;
}
