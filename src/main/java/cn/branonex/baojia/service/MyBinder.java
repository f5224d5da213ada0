/*
 * A local binder that returns the service it was built with, so a client in the same process can
 * call the service directly.
 */
package cn.branonex.baojia.service;

import android.os.Binder;

/**
 * 绑定 MatchCollectionService 时拿到的 Binder，取回服务本身。
 */
public class MyBinder extends Binder {
    private final MatchCollectionService service;

    public MyBinder(MatchCollectionService service) {
        this.service = service;
    }

    public MatchCollectionService getService() {
        return service;
    }
}
