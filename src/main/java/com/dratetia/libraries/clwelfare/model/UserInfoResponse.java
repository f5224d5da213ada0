/*
 * Empty interface: implementers gain no methods, only the UserInfoResponse type.
 */
package com.dratetia.libraries.clwelfare.model;

public interface UserInfoResponse {
}
