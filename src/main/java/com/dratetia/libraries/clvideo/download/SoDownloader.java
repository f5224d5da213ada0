/*
 * Gets a named native library package and loads it. reqSo sends the app's version code, package
 * and channel to a JSON endpoint and decrypts the reply's record for this library, which gives an
 * md5 and a url. It then either reuses the cached <name>.zip or calls downFile. downFile streams
 * the url into that zip, checks the md5 and passes the file to unZipFile. unZipFile writes each
 * .so entry into a folder named after the library and calls System.load on it. Whenever this chain
 * reports false, reqSo throws IOException.
 */
package com.dratetia.libraries.clvideo.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dratetia.support.clutils.helper.AES256Encryption;
import com.dratetia.support.clutils.helper.HttpRequest;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.CryptoUtils;
import com.dratetia.support.clutils.utils.L;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class SoDownloader {

    /**
     * Precondition: name must be a key in the decrypted record, and it also names the zip file and
     * the extraction folder. The method returns normally only when extraction succeeded. A non-OK
     * HTTP reply, a nonzero code, has_so_file false or any parsing or decryption error all end as
     * IOException.
     */
    public static void reqSo(Context context, String name) throws IOException {
        boolean result = false;
        try {
            String channel = AndroidUtils.getUmengChannel(context);
            StringBuilder builder = new StringBuilder();
            // Each query value is URL-encoded in UTF-8, so a channel such as "a b&c" becomes
            // a+b%26c and cannot break the parameter list.
            builder.append("versionCode=").append(URLEncoder.encode(String.valueOf(AndroidUtils.getAppVersionCode(context)), "utf-8")).append("&");
            builder.append("package=").append(URLEncoder.encode(context.getPackageName(), "utf-8")).append("&");
            builder.append("appChannel=").append(URLEncoder.encode(channel, "utf-8")).append("&");
            builder.append("os=").append(URLEncoder.encode("Android", "utf-8"));

            HttpRequest req = HttpRequest.get("https://passport.app.example/app/shared_object?" + builder.toString());
            // Connect and read timeouts are 10000 ms each, so a stalled server fails each phase
            // after about 10 s.
            req.connectTimeout(10000);
            req.readTimeout(10000);

            // The zip sits in the app's private files directory, for example foo.zip for name
            // "foo". It also serves as the cache checked below.
            File soFile = context.getFileStreamPath(name + ".zip");

            if (req.ok()) {
                String body = req.body();
                if (!TextUtils.isEmpty(body)) {
                    JSONObject obj = new JSONObject(body);
                    // Only code 0 counts as success. Any other code leaves result false and ends
                    // in the network error below.
                    if (obj.getInt("code") == 0) {
                        JSONObject data = obj.getJSONObject("data");
                        // Checking has() first means a reply without has_so_file reads as "no
                        // library" rather than throwing JSONException.
                        if (data != null && data.has("has_so_file") && data.getBoolean("has_so_file")) {
                            // The inner data string is encrypted text. parse turns it into a JSON
                            // object keyed by library name, and that entry supplies md5 and url.
                            String jsonStr = parse(data.getString("data"));
                            JSONObject soDataObj = new JSONObject(jsonStr);
                            JSONObject soObj = soDataObj.getJSONObject(name);

                            String md5 = soObj.getString("md5");
                            String url = soObj.getString("url");

                            // If the cached zip hashes to the server md5, it is extracted with no
                            // download. Otherwise it is downloaded again, unless url is empty, in
                            // which case result stays false.
                            if (soFile.exists()) {
                                FileInputStream fileInputStream = new FileInputStream(soFile);
                                String remoteMd5 = CryptoUtils.HASH.md5(fileInputStream);
                                L.d("md5 =  %s", md5);

                                if (!TextUtils.equals(md5, remoteMd5)) {
                                    if (!TextUtils.isEmpty(url)) {
                                        result = downFile(context, name, url, soFile, md5);
                                    }
                                } else {
                                    result = unZipFile(soFile, context, name);
                                }
                            } else {
                                result = downFile(context, name, url, soFile, md5);
                            }
                        }
                    }
                }
            }

            //网络出错就需要抛出异常
            if (!result) {
                throw new IOException("network error");
            }
        } catch (Throwable throwable) {
            // Wrapping every Throwable makes JSON, crypto and runtime errors, and the network
            // error thrown just above, all reach callers as IOException.
            throwable.printStackTrace();
            throw new IOException(throwable);
        }
    }

    /**
     * Same download without an integrity check, because a null md5 skips the hash comparison.
     */
    private static boolean downFile(Context context, String name, String url, File file) {
        return downFile(context, name, url, file, null);
    }

    /**
     * Copies the response into file in 8192-byte chunks. When md5 is given, it hashes the finished
     * file before extracting it. On any failure it deletes the partial or mismatched zip and
     * returns false, so the next reqSo downloads again instead of reusing a bad cache.
     */
    private static boolean downFile(Context context, String name, String url, File file, String md5) {
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        boolean result = true;
        try {
            URL conUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) conUrl.openConnection();
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            is = conn.getInputStream();

            fileOutputStream = new FileOutputStream(file);

            int byteCount = 0;
            byte[] bytes = new byte[8192];
            while ((byteCount = is.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, byteCount);
            }

            fileOutputStream.flush();
            if (md5 != null) {
                String fileMd5;
                FileInputStream downloaded = new FileInputStream(file);
                try {
                    fileMd5 = CryptoUtils.HASH.md5(downloaded);
                } finally {
                    downloaded.close();
                }
                if (!TextUtils.equals(md5, fileMd5)) {
                    // A mismatch jumps to the catch, which deletes the file so a corrupt copy is
                    // never extracted.
                    throw new IOException("md5 mismatch");
                }
            }
            result = unZipFile(file, context, name);
        } catch (Throwable e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            result = false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Extracts and loads each .so entry into a subfolder named after the library, inside the
     * directory returned by getDir("libs"). Other entries are ignored, so a zip with no .so entry
     * still returns true. A failure on one entry stops with false and keeps the zip. A failure
     * opening or walking the zip deletes it.
     */
    private static boolean unZipFile(File soFile, Context context, String name) {
        ZipFile zip = null;
        boolean result = true;
        try {
            zip = new ZipFile(soFile);
            Enumeration<? extends ZipEntry> zipEntries = zip.entries();
            int byteCount = 0;
            byte[] bytes = new byte[8192];
            while (zipEntries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) zipEntries.nextElement());
                String entryName = entry.getName();
                if (entryName.endsWith(".so")) {
                    InputStream bis = null;
                    OutputStream fileOutputStream = null;
                    try {
                        File filesDir = context.getDir("libs", Context.MODE_PRIVATE);
                        File desFile = new File(filesDir.getAbsolutePath() + "/" + name);

                        if (!desFile.exists()) {
                            // Creates the library folder on first use, for example <libs dir>/foo
                            // for name "foo".
                            desFile.mkdirs();
                        }

                        File file = new File(desFile, entry.getName());
                        String desDirPath = desFile.getCanonicalPath() + File.separator;
                        // Comparing canonical paths, with a trailing separator, rejects entries
                        // whose name climbs out of the folder. For example "../x.so" resolves to
                        // the parent directory and throws.
                        if (!file.getCanonicalPath().startsWith(desDirPath)) {
                            throw new IOException("invalid zip entry: " + entryName);
                        }
                        // If the existing file's md5 equals the entry's md5, the library is loaded
                        // as it is and not rewritten. The finally block still runs, with both
                        // streams null.
                        if (file.exists()) {
                            String desMd5 = CryptoUtils.HASH.md5(new FileInputStream(file));
                            String oldMd5 = CryptoUtils.HASH.md5(zip.getInputStream(entry));
                            if (TextUtils.equals(desMd5, oldMd5)) {
                                System.load(file.getAbsolutePath());
                                continue;
                            }
                        }

                        // A file whose content differs from the entry is overwritten before it is
                        // loaded.
                        fileOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                        bis = new BufferedInputStream(zip.getInputStream(entry));
                        while ((byteCount = bis.read(bytes)) != -1) {
                            fileOutputStream.write(bytes, 0, byteCount);
                        }

                        fileOutputStream.flush();
                        // System.load requires an absolute path, hence getAbsolutePath.
                        System.load(file.getAbsolutePath());
                    } catch (Throwable throwable) {
                        // a failed entry stops extraction but keeps the zip file
                        throwable.printStackTrace();
                        result = false;
                        break;
                    } finally {
                        if (bis != null) {
                            try {
                                bis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Errors outside a single entry, such as an unreadable zip, delete the file so the
            // next reqSo fetches a fresh copy.
            soFile.delete();
            result = false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Base64-decodes source with NO_WRAP, decrypts it with the cipher from AES256Encryption and
     * builds a String in the platform default charset. Returns null when
     * getDecryptCipherForAppHost gives no cipher.
     */
    private static String parse(String source) throws Throwable {
        String result = null;
        Cipher cipher = AES256Encryption.getDecryptCipherForAppHost();
        if (cipher != null) {
            byte[] bytes = cipher.doFinal(Base64.decode(source.getBytes(), Base64.NO_WRAP));
            result = new String(bytes);
            if (L.isEnable()) {
                L.d(result);
            }
        }
        return result;
    }
}
