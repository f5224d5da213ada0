/*
 * Returns one cached Key per package name, built on first use from that package's version code.
 * putIfAbsent makes concurrent first callers all get whichever key was stored first, and their own
 * extra keys are discarded. a() empties the cache, so the next call builds a fresh key, which for
 * a failed lookup is a new random one.
 */
package com.bumptech.glide.h;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.StringSignature;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2
{
  private static final ConcurrentHashMap<String, Key> a = new ConcurrentHashMap();

  public static Key a(Context context)
  {
    String packageName = context.getPackageName();
    Key signature = a.get(packageName);
    if (signature == null) {
      Key created = b(context);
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

  private static Key b(Context context) {
    PackageInfo packageInfo;
    try {
      // Flag 0 asks for no extra package data; only versionCode is read from the result.
      packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      packageInfo = null;
    }
    // Falls back to a random key when the version code cannot be read
    String str = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    return new StringSignature(str);
  }

  private a_2() {}
}
