package com.dratetia.support.clad.model;

/**
 * 广告资源 (an ad)
 */
public class ClMsg {
}
