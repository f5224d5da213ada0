/*
 * Links the app and its feature modules by reflection. onApplication fills AppConstant, then loads
 * each listed module's index class, whose static block records a server class name in
 * implementations, and then calls onApplication on every non-app server. create returns a cached
 * dynamic proxy per client interface that forwards calls to a single server instance. onAppStart,
 * onAppExit and handleSchemeByOtherModule instead build a fresh server instance on every call.
 * These methods reach only modules whose index has been loaded, and all registries are static
 * concurrent collections shared by every caller.
 */
package com.dratetia.support.courier;

import com.dratetia.support.clutils.utils.L;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.dratetia.support.courier.annotation.CourierInject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Courier 依赖 app 与其他模块进行交流
 */
@SuppressWarnings("unchecked")
public final class Courier {

    /**
     * The index class to load for a module is this package, a dot, the module name with its first
     * letter upper-cased, then this suffix.
     */
    private static final String INDEX_PACKAGE_NAME = "com.dratetia.support.courier";
    private static final String GENERATED_CLASS_NAME = "CourierIndex";

    /**
     * module name -> server class name
     */
    private static Map<String, String> implementations = new ConcurrentHashMap<>();

    /**
     * module name -> client class name
     */
    private static Map<String, String> interfaces = new ConcurrentHashMap<>();

    /**
     * 所有方法的接收者和接收方法
     */
    private static List<CourierMethod> receivers = new CopyOnWriteArrayList<>();

    // 已创建的代理对象缓存
    private static Map<Class, Object> createdProxy = new ConcurrentHashMap<>();

    //the unique instance
    private static Courier instance = new Courier();

    /**
     * Key of the main module: initModule does not call its server's onApplication and
     * handleSchemeByOtherModule skips it, but onAppStart and onAppExit still reach it.
     */
    private final static String MAIN_MODULE_NAME = "app";

    /**
     * Filled only through onApplication. Because AppConstant keeps first values, calling
     * onApplication again leaves these unchanged but still reruns initModule and every module's
     * onApplication.
     */
    private AppConstant appConstant;


    private Courier() {
        appConstant = new AppConstant();
    }

    public static Courier getInstance() {
        return instance;
    }

    /**
     * 初始化模块
     */
    public void onApplication(Application application, String[] modules) {
        appConstant.setApplication(application);
        // Throws NullPointerException when application is null, since getApplicationContext is
        // called on it.
        appConstant.setAppContext(application.getApplicationContext());
        appConstant.setAppName(getAppNameFromMetaData(application));
        appConstant.setPackageName(application.getPackageName());
        appConstant.setAppVersion(getVersionCode(application));
        // Runs after AppConstant is filled, so the values are in place before any server's
        // onApplication runs.
        initModule(modules);
    }

    /**
     * 在app打开到前台时回调各模块
     */
    public void onAppStart() {
        Class serverClass;
        Collection<String> servers = implementations.values();
        // Calls a public no-argument onAppStart on every registered server, including the app
        // module's. The order follows ConcurrentHashMap iteration, not registration order. A
        // failure for one server is logged and the loop goes on.
        for (String server : servers) {
            try {
                serverClass = Class.forName(server);
                // getMethod sees only public methods, inherited ones included, so a non-public
                // onAppStart counts as missing.
                Method methodOfClient = serverClass.getMethod("onAppStart");
                // A new instance is made per call, so its instance fields are separate from those
                // of the instance behind a create proxy.
                Object object = serverClass.newInstance();
                methodOfClient.invoke(object);
            } catch (ClassNotFoundException e) {
                L.e("cannot find server: " + server);
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                L.e("cannot find onAppStart method in: " + server);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                L.e("cannot access onAppStart method in: " + server);
                e.printStackTrace();
            } catch (InstantiationException e) {
                L.e("cannot instantiate server: " + server);
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // Here the server's own onAppStart threw; the original exception is the cause of
                // e.
                L.e("cannot invoke onAppStart method in: " + server);
                e.printStackTrace();
            } catch (Exception e) {
                // Class.newInstance rethrows anything the constructor throws, so constructor
                // failures end up here.
                L.e("invoke onAppStart method in: " + server + " failed!");
                e.printStackTrace();
            }
        }
    }

    /**
     * 在app退出时回调各模块
     */
    public void onAppExit() {
        Class serverClass;
        Collection<String> servers = implementations.values();
        // Same walk as onAppStart, calling onAppExit on a new instance of every registered server
        // and logging each failure without stopping.
        for (String server : servers) {
            try {
                serverClass = Class.forName(server);
                Method methodOfClient = serverClass.getMethod("onAppExit");
                Object object = serverClass.newInstance();
                methodOfClient.invoke(object);
            } catch (ClassNotFoundException e) {
                L.e("cannot find server: " + server);
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                L.e("cannot find onAppExit method in: " + server);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                L.e("cannot access onAppExit method in: " + server);
                e.printStackTrace();
            } catch (InstantiationException e) {
                L.e("cannot instantiate server: " + server);
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                L.e("cannot invoke onAppExit method in: " + server);
                e.printStackTrace();
            } catch (Exception e) {
                L.e("invoke onAppExit method in: " + server + " failed!");
                e.printStackTrace();
            }
        }
    }

    /**
     * 自定义的 uri 由除了 app 以外其它模块的 server 处理
     *
     * @return 自定义 uri 是否被处理 true：有处理 false：无处理
     */
    public boolean handleSchemeByOtherModule(Context context, Uri uri) {
        // Asks each non-app server in map iteration order and returns true at the first
        // handleScheme(Context, Uri) that reports true. A failing module is logged and the next
        // one is tried. Returns false when none handles the uri, including when only the app
        // module is registered.
        Iterator<Map.Entry<String, String>> iterator = implementations.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (TextUtils.equals(entry.getKey(), MAIN_MODULE_NAME)) {
                continue;
            }
            try {
                Class serverClass = Class.forName(entry.getValue());
                Method methodOfClient = serverClass.getMethod("handleScheme", Context.class, Uri.class);
                Object object = serverClass.newInstance();
                // The cast unboxes the result, so a null return throws NullPointerException, which
                // the last catch logs and treats as not handled.
                boolean handled = (Boolean) methodOfClient.invoke(object, context, uri);
                L.i("scheme handled by module " + entry.getKey() + " with result " + handled);
                if (handled) {
                    return true;
                }
            } catch (ClassNotFoundException e) {
                L.e("cannot find server of module: " + entry.getKey());
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                L.e("cannot find handleScheme method of module: " + entry.getKey());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                L.e("cannot access handleScheme method of module: " + entry.getKey());
                e.printStackTrace();
            } catch (InstantiationException e) {
                L.e("cannot instantiate server client of module: " + entry.getKey());
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                L.e("cannot invoke handleScheme method of module: " + entry.getKey());
                e.printStackTrace();
            } catch (Exception e) {
                L.e("invoke handleScheme method of module: " + entry.getKey() + " failed!");
                e.printStackTrace();
            }
        }
        return false;
    }

    //从 meta-data 获取应用名称
    private String getAppNameFromMetaData(Application application) {
        // Starts empty, so a missing meta-data bundle or key gives "" rather than null, and
        // AppConstant then stores "" as a set name.
        String app_name = "";
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                app_name = info.metaData
                        .containsKey("application_identity") ? info.metaData
                        .getString("application_identity") : "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            L.e("cannot get application name!");
        }
        return app_name;
    }

    //获取 versionCode
    private int getVersionCode(Application application) {
        // Stays 0 when the lookup fails, which AppConstant treats as unset.
        int code = 0;
        try {
            PackageInfo appPackage = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            code = appPackage.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            L.e("cannot get version code!");
        }
        return code;
    }

    // 加载 CourierIndex 以及初始化各模块，在 application create 时调用
    private void initModule(String[] modules) {
        // step 1, 加载各模块的 index，由其将 server 注册到 implementations 里
        for (String module : modules) {
            // A module without an index class is only logged. It never enters implementations, so
            // step 2 warns about it and create returns null for its client.
            try {
                // Loading the class runs its static block, which registers the server. For example
                // "clbaojia" loads com.dratetia.support.courier.ClbaojiaCourierIndex.
                Class.forName(INDEX_PACKAGE_NAME + "." + capitalize(module) + GENERATED_CLASS_NAME);
            } catch (ClassNotFoundException e) {
                L.e("cannot find class " + INDEX_PACKAGE_NAME + "." + capitalize(module) + GENERATED_CLASS_NAME);
            }
        }

        // step 2，将 app 除外的所有 module 的 init 方法的回调
        Class mServerClass;
        // Starts only after every index has loaded, so all servers are registered before any
        // module's onApplication runs.
        for (String module : modules) {
            try {
                if (TextUtils.equals(module, MAIN_MODULE_NAME)) {
                    continue;
                }
                if (!implementations.containsKey(module)) {
                    L.w("cannot find server of module: " + module);
                    continue;
                }
                mServerClass = Class.forName(implementations.get(module));
                Method methodOfClient = mServerClass.getMethod("onApplication", String.class);
                // Each non-app server gets a new instance and its own module key as the argument,
                // for example "clbaojia".
                methodOfClient.invoke(mServerClass.newInstance(), module);
            } catch (ClassNotFoundException e) {
                L.e("cannot find client class or server class of module " + module + "!");
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                L.e("cannot find init method when init module: " + module);
                e.printStackTrace();
            } catch (InstantiationException e) {
                L.e("cannot instantiate server client of module: " + module);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                L.e("cannot access init method when init module: " + module);
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                L.e("cannot invoke init method when init module: " + module);
                e.printStackTrace();
            } catch (Exception e) {
                L.e("init module " + module + " failed!");
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the proxy cached for cls, or builds one: it reads the CourierInject key on cls,
     * finds the server class registered under it and wraps a new instance in a proxy. Returns null
     * when the key has no server or any step fails. A cls without CourierInject makes
     * getAnnotation return null, and the resulting NullPointerException is logged by the last
     * catch.
     */
    public <T> T create(Class<T> cls) {
        Object object;
        try {
            // Only built proxies are cached, so after a null result a later call tries again, for
            // example once the module's index has loaded.
            if (createdProxy.containsKey(cls)) {
                object = createdProxy.get(cls);
            } else {
                CourierInject mClCourierInject = cls.getAnnotation(CourierInject.class);
                String mNickName = mClCourierInject.value();
                if (!implementations.containsKey(mNickName)) {
                    L.e("cannot find implementation with nick name: " + mNickName + ". forget add module key when initialize CLCourier?");
                    return null;
                }
                // Constructing the handler instantiates the server class here, so its constructor
                // failures surface as the InstantiationException or IllegalAccessException caught
                // below.
                object = getProxy(cls, Class.forName(implementations.get(mNickName)));
                createdProxy.put(cls, object);
            }
            return (T) object;
        } catch (ClassCastException e) {
            L.e("cannot create proxy!");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            L.e("cannot find class with nick name: " + implementations);
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            L.e("cannot create proxy!");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建指定类的动态代理对象。
     */
    private Object getProxy(Class cls, Class implCls) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // cls must be an interface; otherwise Proxy.newProxyInstance throws
        // IllegalArgumentException, which create logs and turns into null. The proxy is defined in
        // cls's class loader and sends every call to the handler.
        return Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new CourierInvocationHandler(implCls));
    }

    /**
     * Its fields read as null or 0 until onApplication has filled them.
     */
    public AppConstant getAppConstant() {
        return appConstant;
    }

    //底下为 Index 调用的方法

    public static void addImplementation(String module, String serverClass) {
        // A later call for the same module replaces the earlier class name. A null module or class
        // throws NullPointerException, because ConcurrentHashMap rejects null keys and values.
        implementations.put(module, serverClass);
    }

    public static void addInterface(String module, String clientClass) {
        // Same replacement and null rules as addImplementation.
        interfaces.put(module, clientClass);
    }

    private boolean checkPkgName(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            L.e("invalid package name");
            return false;
        }
        return true;
    }

    //首写字母大写
    private String capitalize(String s) {
        // Upper-cases only an ASCII lowercase first letter by subtracting 32, so "clbaojia"
        // becomes "Clbaojia"; any other first character is kept. An empty string throws
        // ArrayIndexOutOfBoundsException, which initModule does not catch, so it propagates out of
        // onApplication.
        char[] c = s.toCharArray();
        if (c[0] >= 'a' && c[0] <= 'z') {
            c[0] -= ('a' - 'A');
            s = String.valueOf(c);
        }
        return s;
    }

}
