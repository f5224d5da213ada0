package com.dratetia.support.courier;

import java.lang.reflect.Method;

/**
 * 方法的接收者和接收方法 (a receiver of a method and the method that receives it).
 */
final class CourierMethod {

    final Object receiver;
    final Method method;

    CourierMethod(Object receiver, Method method) {
        this.receiver = receiver;
        this.method = method;
    }
}
