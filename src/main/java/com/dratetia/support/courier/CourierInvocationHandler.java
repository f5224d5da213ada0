/*
 * Backs each Courier proxy: the constructor makes one instance of the server class, and each
 * proxied call runs the server's public method with the same name and parameter types on that
 * instance. Calls named onApplication, onAppStart, onAppExit or handleScheme are refused with a
 * logged error, because Courier calls those itself on separate instances. Any failure is logged
 * and gives null, the same result a refused call gets.
 */
package com.dratetia.support.courier;

import com.dratetia.support.clutils.utils.L;
import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Courier 动态代理方法的回调
 */

final class CourierInvocationHandler implements InvocationHandler {

    private Class targetClass;

    private Object targetInstance = null;

    /**
     * Instantiation failures are logged and rethrown, so Courier.create returns null and caches no
     * proxy.
     */
    CourierInvocationHandler(Class targetClass) throws InstantiationException, IllegalAccessException {
        this.targetClass = targetClass;
        try {
            targetInstance = targetClass.newInstance();
        } catch (InstantiationException e) {
            L.e("instantiate class " + targetClass.getSimpleName() + " failed!");
            throw e;
        } catch (IllegalAccessException e) {
            L.e("no access to instantiate class " + targetClass.getSimpleName());
            throw e;
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Object result = null;
        try {
            String methodName = method.getName();
            // Matching is by name only, so every overload of these four names is refused whatever
            // its parameters.
            if (TextUtils.equals(methodName, "onApplication")) {
                L.e("init() is called only by CLCourier automatically, do not call it by yourself!");
                return result;
            }
            if (TextUtils.equals(methodName, "onAppStart")) {
                L.e("onAppStart() is called only by CLCourier automatically, do not call it by yourself!");
                return result;
            }
            if (TextUtils.equals(methodName, "onAppExit")) {
                L.e("onAppExit() is called only by CLCourier automatically, do not call it by yourself!");
                return result;
            }
            if (TextUtils.equals(methodName, "handleScheme")) {
                L.e("handleScheme() is called only by CLCourier with handleSchemeByOtherModule(), do not call it by yourself!");
                return result;
            }
            // Methods of Object such as toString and hashCode also come through here and resolve
            // on the server class, so they run on the server instance.
            Method targetMethod = targetClass.getMethod(method.getName(), method.getParameterTypes());
            // args is null for a no-argument method, which Method.invoke takes as no arguments. An
            // exception the server method throws arrives wrapped in InvocationTargetException and
            // is logged instead of reaching the caller.
            result = targetMethod.invoke(targetInstance, args);
        } catch (IllegalAccessException e) {
            L.e("Cannot invoke corresponding method of implementation! please check it out!");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            L.e("Cannot invoke corresponding method of implementation! please check it out!");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            L.e("Cannot invoke corresponding method of implementation! please check it out!");
            e.printStackTrace();
        } catch (Exception e) {
            L.e("Cannot invoke method!");
            e.printStackTrace();
        }
        return result;
    }

}
