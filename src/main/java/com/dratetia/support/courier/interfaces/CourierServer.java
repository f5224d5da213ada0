package com.dratetia.support.courier.interfaces;

import android.content.Context;
import android.net.Uri;

/**
 * 模块的服务端 (a module's server): Courier calls its life-cycle methods, each on a new instance.
 */
public interface CourierServer {

    /** Called once by Courier.onApplication with the module key. */
    void onApplication(String module);

    void onAppStart();

    void onAppExit();

    /** @return whether the module handled the uri */
    boolean handleScheme(Context context, Uri uri);
}
