/*
 * Adds public id, title, picture, identify and name text fields to the base reply.
 */
package com.dratetia.libraries.clwelfare.model;


public class NamedItem extends BaseResponse implements UserInfoResponse {
    public String id;
    public String title;
    public String picture;
    public String identify;
    public String name;
}
