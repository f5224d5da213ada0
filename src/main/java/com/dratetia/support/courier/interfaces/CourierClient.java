package com.dratetia.support.courier.interfaces;

/**
 * 模块对外暴露的接口 (a module's interface for other modules): Courier.create gives a proxy of it that
 * calls the module's server.
 */
public interface CourierClient {
}
