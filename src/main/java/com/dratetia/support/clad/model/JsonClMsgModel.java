package com.dratetia.support.clad.model;

/**
 * 广告接口返回 (the answer of the ad request)
 */
public class JsonClMsgModel {
}
