package com.bumptech.glide.h;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bumptech.glide.d.c_2;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2
{
  private static final ConcurrentHashMap<String, c_2> a = new ConcurrentHashMap();

  public static c_2 a(Context context)
  {
    String packageName = context.getPackageName();
    c_2 signature = a.get(packageName);
    if (signature == null) {
      c_2 created = b(context);
      signature = a.putIfAbsent(packageName, created);
      if (signature == null) {
        signature = created;
      }
    }
    return signature;
  }

  static void a()
  {
    a.clear();
  }

  private static c_2 b(Context context) {
    PackageInfo packageInfo;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      packageInfo = null;
    }
    // Falls back to a random key when the version code cannot be read
    String str = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    return new d(str);
  }

  private a_2() {}
}
