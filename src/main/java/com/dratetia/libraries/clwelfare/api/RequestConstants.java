/*
 * Adds a request tag and an empty string to the constants inherited from ApiConstants.
 */
package com.dratetia.libraries.clwelfare.api;

public class RequestConstants extends ApiConstants {

    public static final String REQUEST_TAG = "clwelfare_request";

    public static final String EMPTY_STRING = "";

}
