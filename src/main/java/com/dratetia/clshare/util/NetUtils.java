/*
 * Fetches HTTP content either as one string or as a stream that is saved to a file. downloadFile
 * opens the stream through openUrlStream, hands it to FileHelper.writeFile, and reports 0 or -1.
 * Both readUrlText and openUrlStream overwrite the static currentUrl, which is shared by all
 * callers and threads.
 */
package com.dratetia.clshare.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetUtils {

    // 最近一次打开的地址
    public static URL currentUrl = null;

    /**
     * 获取网络文本
     */
    public static String readUrlText(String url) {
        // Lines are joined without separators, so the line breaks of the response are lost. On any
        // failure the text read so far, possibly empty, is returned.
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        try {
            currentUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) currentUrl.openConnection();
            buffer = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((line = buffer.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (buffer != null) {
                    buffer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 下载一个url的内容(-1:下载错误)
     *
     * @param url
     * @param savePath     不包括文件名的目录路径
     * @param saveFileName 文件名
     * @return 0 成功; -1 失败
     */
    public static int downloadFile(String url, String savePath, String saveFileName) {
        int iReturn = -1;

        InputStream fis = null;
        try {
            FileHelper client = new FileHelper();

            fis = openUrlStream(url);
            File file = client.writeFile(savePath, saveFileName, fis);

            // Success is judged only by writeFile returning a non-null File.
            if (null == file) {
                return iReturn;
            } else {
                iReturn = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return iReturn;
    }

    /**
     * 打开url，获取输入流
     *
     * @param url
     * @return InputStream success; null failure
     */
    public static InputStream openUrlStream(String url) {
        InputStream inStream;
        try {
            currentUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) currentUrl.openConnection();
            // Both timeouts are in milliseconds, so connecting and each read may each wait up to
            // 60 seconds.
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            // getContentLength returns -1 when the server sends no length, and -1 passes this
            // check. Only a declared length above 2,000,000 bytes yields null.
            int fileLength = conn.getContentLength();
            if (fileLength > 2000000) {
                inStream = null;
            } else {
                inStream = conn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            inStream = null;
        } catch (IOException e) {
            e.printStackTrace();
            inStream = null;
        }

        return inStream;
    }

}
