/*
 * Holds process-wide facts about the host app (application, its context, a display name from
 * meta-data, package name and version code) for modules to read. Each setter keeps the first value
 * it is given and logs a warning on later calls, so a value cannot be replaced once set. Each
 * getter logs an error and returns null, or 0 for the version, when read before being set. Courier
 * fills every field in onApplication through these setters, most of which are package-private.
 */
package com.dratetia.support.courier;

import com.dratetia.support.clutils.utils.L;
import android.app.Application;
import android.content.Context;

public final class AppConstant {

    private Context appContext = null;
    private Application application = null;
    private String appName = null;
    private String packageName = null;
    private int appVersion = 0;

    public AppConstant() {
    }

    public Context getAppContext() {
        if (null != appContext) {
            return appContext;
        }
        L.e("please set appContext before get it!");
        return null;
    }

    void setAppContext(Context appContext) {
        // A null argument leaves the field unset, so a later call can still set it; the same holds
        // for the other reference setters.
        if (null == this.appContext) {
            this.appContext = appContext;
        } else {
            L.w("appContext has been set before, ignore.");
        }
    }

    public Application getApplication() {
        if (null != application) {
            return application;
        }
        L.e("please set application before get it!");
        return null;
    }

    public void setApplication(Application application) {
        if (null == this.application) {
            this.application = application;
        } else {
            L.w("application has been set before, ignore.");
        }
    }

    public String getAppName() {
        if (null != appName) {
            return appName;
        }
        L.e("please set appName before get it!");
        return null;
    }

    void setAppName(String appName) {
        if (null == this.appName) {
            this.appName = appName;
        } else {
            L.w("appName has been set before, ignore.");
        }
    }

    public String getPackageName() {
        if (null != packageName) {
            return packageName;
        }
        L.e("please set packageName before get it!");
        return null;
    }

    void setPackageName(String packageName) {
        if (null == this.packageName) {
            this.packageName = packageName;
        } else {
            L.w("packageName has been set before, ignore.");
        }
    }

    public int getAppVersion() {
        // Zero doubles as the unset marker, so a version code of 0 reads as unset, and
        // setAppVersion(0) does not lock the field.
        if (0 != appVersion) {
            return appVersion;
        }
        L.e("please set appVersion before get it!");
        return 0;
    }

    void setAppVersion(int appVersion) {
        if (0 == this.appVersion) {
            this.appVersion = appVersion;
        } else {
            L.w("appVersion has been set before, ignore.");
        }
    }

}
