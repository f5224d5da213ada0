/*
 * Reads code, msg and captcha from a parsed response, either from a Gson JsonObject's members or
 * by calling public getters on a typed object through reflection. Every failure is logged when
 * logging is enabled and yields a default.
 */
package com.example.http.client;

import com.google.gson.JsonObject;
import com.network.async.http.HttpLog;

import java.lang.reflect.Method;

    public class ResponseExtractor {
      public static int extractCode(Object response) {
        // -1 stays when nothing can be read.
        int code = -1;
    
        try {
          if (!(response instanceof JsonObject)) {
            // getMethod finds only public methods; a getter that is missing or returns null
            // throws, and the code stays -1.
            Method m = response.getClass().getMethod("getCode", new Class[0]);
            code = ((Integer)m.invoke(response, new Object[0])).intValue();
          } else {
            JsonObject jsonObj = (JsonObject)response;
            // A code member that is not numeric throws, which keeps -1.
            if (jsonObj.has("code"))
              code = jsonObj.get("code").getAsInt();
          }
        }
        catch (Exception e) {
          if (HttpLog.enabled) {
            HttpLog.log(e);
          }
        }
        return code;
      }
    
      public static String extractMsg(Object response) {
        String msg = "";
    
        try {
          if (!(response instanceof JsonObject)) {
            Method m = response.getClass().getMethod("getMsg", new Class[0]);
            msg = (String)m.invoke(response, new Object[0]);
            // A getter that returns null still yields the empty string.
            if (msg == null)
              msg = "";
          } else {
            JsonObject jsonObj = (JsonObject)response;
            if (jsonObj.has("msg"))
              msg = jsonObj.get("msg").getAsString();
          }
        }
        catch (Exception e) {
          if (HttpLog.enabled) {
            HttpLog.log(e);
          }
        }
        return msg;
      }
    
      public static Object extractCaptcha(Object response) {
        Object captcha = null;
    
        try {
          if (!(response instanceof JsonObject)) {
            Method m = response.getClass().getMethod("getCaptcha", new Class[0]);
            captcha = m.invoke(response, new Object[0]);
          } else {
            JsonObject jsonObj = (JsonObject)response;
            // A captcha member that is not a JSON object makes getAsJsonObject throw, which leaves
            // null.
            if (jsonObj.has("captcha"))
              captcha = jsonObj.get("captcha").getAsJsonObject();
          }
        }
        catch (Exception e)
        {
          if (HttpLog.enabled) {
            HttpLog.log(e);
          }
        }
        return captcha;
      }
    }
