/*
 * Builds an article's HTML in two asynchronous stages. load gets the content file, from the
 * download cache or the network, and applyContent parses its JSON, turns each listed image into an
 * img tag and stores the body in the content field. Then loadTemplate gets the HTML template, and
 * applyTemplate fills its placeholders from the information's JSON map and the body. The outcome
 * goes to ContentCallback. The download listeners and apply methods check that context is still
 * set, so anything that finishes after release is dropped.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.prefs.InformationTimePrefs;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;

import com.dratetia.support.clutils.utils.IOUtils;
import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.SimpleDownloadingListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 攻略加载器
 */
public class InformationContentLoader {

    /**
     * onContentReady gets the finished HTML, or an empty string when an article of content type 1
     * has nothing to show; onError covers the other failures.
     */
    public interface ContentCallback {

        public void onContentReady(String content);

        public void onError();
        
    }

    private Context context;
    private Information information;
    private ContentCallback callback;
    /**
     * Article body with image tags already inserted. applyContent sets it and applyTemplate reads
     * it, so it must be filled before the template stage runs.
     */
    private String content;

    /**
     * Images in cimgs order. Position i matches the index passed to InformationBridge.showImg in
     * that image's tag. Null until content with cimgs has been parsed.
     */
    private ArrayList<ImageModel> imageModels;

    public InformationContentLoader(Context context, Information information, ContentCallback callback) {
        this.context = context;
        this.information = information;
        this.callback = callback;
    }

    public void load() {
        // Content type 1 with no content URL finishes at once with empty HTML and never uses the
        // download manager.
        if (TextUtils.isEmpty(information.getContent_url()) && information.getContent_type() == 1 && callback != null) {
            callback.onContentReady("");
        } else {
            content = "";
            loadContent();
        }
    }

    public ArrayList<ImageModel> getImageModels() {
        return imageModels;
    }

    /**
     * 一定要释放
     */
    public void release() {
        // Clearing context is what every listener and apply method tests, so downloads that finish
        // after this do nothing.
        callback = null;
        context = null;
        information = null;
        if(imageModels != null){
            imageModels.clear();
        }
        content = null;
    }

    private void loadTemplate() {
        if (context == null) {
            return;
        }

        File file = DownloadManager.getInstance().getDownloadedFile(information.getTemplate());
        boolean download = true;
        if (file != null && file.exists() && file.isFile()) {
            download = false;
            long updateTime = InformationTimePrefs.getUpdateTime(context, information.getTemplate());
            // A cached template is downloaded again when the article reports a newer
            // template_uptime. For example, a stored time of 100 and an uptime of 120 force a
            // download, and 120 is saved right here, before that download has finished.
            if(information.getTemplate_uptime() > updateTime){
                // 模板更新了
                download = true;
                InformationTimePrefs.saveUpdateTime(context, information.getTemplate(), information.getTemplate_uptime());
            }
        }

        if (download) {
            DownloadManager.getInstance().start(information.getTemplate(), new SimpleDownloadingListener() {
                @Override
                public void onDownloadingCompleted(DownloadInfo info, File file) {
                    if (context != null) {
                        applyTemplate(file);
                    }
                }

                @Override
                public void onDownloadingFailed(DownloadInfo info, DownloadException e) {
                    // A failed or cancelled template download gives empty HTML for content type 1
                    // and onError for every other type.
                    if (context != null && callback != null) {
                        if (information.getContent_type() == 1) {
                            callback.onContentReady("");
                        } else {
                            callback.onError();
                        }
                    }
                }

                @Override
                public void onDownloadingCanceled(DownloadInfo info) {
                    if (context != null && callback != null) {
                        if (information.getContent_type() == 1) {
                            callback.onContentReady("");
                        } else {
                            callback.onError();
                        }
                    }
                }
            });
        } else {
            applyTemplate(file);
        }
    }

    private void applyTemplate(File file) {
        if (context == null) {
            return;
        }

        // readFile returns null when reading fails, and TextUtils.isEmpty treats that like an
        // empty file.
        String val = readFile(file);
        if (TextUtils.isEmpty(val)) {
            if (callback != null) {
                callback.onError();
            }
        } else {
            // 读取模板内容成功，进行替换
            Map<String, Object> json = information.getJson();
            Set<String> keySet = json.keySet();
            for (String key: keySet) {
                String ph = placeholderOf(key);
                Object value = json.get(key);
                // The highlight value is a JSON array of name/link objects. The first occurrence
                // of each name in the body becomes an anchor. A malformed array is skipped without
                // a callback.
                if ("highlight".equals(key)) {
                    try {
                        // 高亮文字
                        JSONArray array = new JSONArray(String.valueOf(value));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            String name = obj.optString("name");
                            String link = obj.optString("link");
                            // 找到内容里面的第一个匹配项，替换
                            if (!TextUtils.isEmpty(content)) {
                                content = content.replaceFirst(name, buildLink(name, link));
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                } else {
                    // Every other key replaces its own placeholder in the template with
                    // String.valueOf of its value.
                    val = val.replace(ph, String.valueOf(value));
                }
            }
            // The body is substituted last, after all highlight links have been inserted into it;
            // JSON values are substituted only into the template text.
            val = val.replace(placeholderOf("content"), content);
            if (callback != null) {
                callback.onContentReady(val);
            }
        }
    }

    private void loadContent() {
        // A cached content file is used as is, with none of the update-time check that the
        // template gets.
        File file = DownloadManager.getInstance().getDownloadedFile(information.getContent_url());
        boolean download = true;
        if (file != null && file.exists() && file.isFile()) {
            download = false;
        }

        if (download) {
            DownloadManager.getInstance().start(information.getContent_url(), new SimpleDownloadingListener() {
                @Override
                public void onDownloadingCompleted(DownloadInfo info, File file) {
                    if (context != null) {
                        applyContent(file);
                    }
                }

                @Override
                public void onDownloadingFailed(DownloadInfo info, DownloadException e) {
                    if (context != null) {
                        if (information != null && information.getContent_type() == 1) {
                            callback.onContentReady("");
                        } else {
                            callback.onError();
                        }
                    }
                }

                @Override
                public void onDownloadingCanceled(DownloadInfo info) {
                    if (context != null) {
                        if (information.getContent_type() == 1) {
                            callback.onContentReady("");
                        } else {
                            callback.onError();
                        }
                    }
                }
            });
        } else {
            applyContent(file);
        }
    }

    private void applyContent(File file) {
        if (context == null) {
            return;
        }

        // This local hides the content field. The field is assigned only once parsing has
        // succeeded.
        String content = readFile(file);
        if (TextUtils.isEmpty(content)) {
            if (callback != null) {
                callback.onError();
            }
        } else {
            try {
                // 去掉外层的脚本变量前缀和结尾字符，留下 JSON
                String varJson = content.substring(8, content.length() - 2);
                JSONObject jsonObject = new JSONObject(varJson);
                String conTexts="";
                if(jsonObject.has("content")){
                    conTexts = jsonObject.getString("content");
                }
                // 查找img，拿到所有图片地址
                JSONArray cimgArr=null;
                if(jsonObject.has("cimgs")){
                    cimgArr = jsonObject.getJSONArray("cimgs");
                }
                if(cimgArr != null){
                    //处理文章图片尺寸

                    imageModels  = new ArrayList<>(); // 保存这些图片

                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    int screenWidth = metrics.widthPixels;

                    // Usable width in dp, with 15 taken off each side. A 1080 px screen at density
                    // 3 gives 360 - 30 = 330.
                    int fixWidth = (int) (screenWidth / metrics.density) - 15*2;

                    for(int i=0; i< cimgArr.length(); i++){
                        String key = cimgArr.getJSONObject(i).getString("key");
                        String src = cimgArr.getJSONObject(i).getString("src");

                        String width = cimgArr.getJSONObject(i).getString("width");
                        String height = cimgArr.getJSONObject(i).getString("height");

                        //处理好逻辑，先封装imgaeModels,再封装string
                        ImageModel imageModel = new ImageModel();
                        imageModel.setUrl(src);
                        imageModel.setWidth(width);
                        imageModel.setHeight(height);
                        imageModel.setWebviewImgTagId(key);

                        int imgWidth = ValueUtils.parseIntSafe(width);
                        int imgHeight = ValueUtils.parseIntSafe(height);
                        float whRatio = (imgHeight * 1.0f) / (imgWidth * 1.0f);

                        int trueImgWidth = (int) (imgWidth / metrics.density);

                        // 图片明显比可用宽度窄时保留原宽度，否则填满可用宽度
                        if(fixWidth > (trueImgWidth + 60 * metrics.density)){
                            imgWidth = trueImgWidth;
                        }else{
                            imgWidth = fixWidth;
                        }
                        imgHeight = (int) (imgWidth * whRatio);

                        String temp="";
                        // GIFs keep their source URL for both the tag and the thumb; other images
                        // use the URL from ImageUrlHelper.appendCoverSuffix.
                        if (ForumImageHelper.isGifUrl(src)) {
                            temp = buildImageTag(i, key, src, imgWidth, imgHeight);
                            imageModel.setThumb(src);
                        } else {
                            String thumbUrl = ImageUrlHelper.appendCoverSuffix(context, metrics.widthPixels, src);
                            L.i(thumbUrl);
                            temp = buildImageTag(i, key, thumbUrl, imgWidth, imgHeight);
                            imageModel.setThumb(thumbUrl);
                        }

                        // The body marks each image's position with a placeholder built from its
                        // key, and that placeholder is replaced by the img tag.
                        conTexts = conTexts.replace(placeholderOf(key), temp);
                        imageModels.add(imageModel);
                    }
                }

                // With the body and image lists removed, the remaining top-level string fields are
                // copied into the information's JSON map, so applyTemplate substitutes them too.
                // Non-string values are not copied.
                if(jsonObject.has("content")){
                    jsonObject.remove("content");
                }
                if(jsonObject.has("cimgs")){
                    jsonObject.remove("cimgs");
                }
                if(jsonObject.has("imgs")){
                    jsonObject.remove("imgs");
                }

                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String k=it.next();
                    Object value=jsonObject.get(k);
                    if(value instanceof String){
                        information.getJson().put(k,value);
                    }
                }
                // The template stage starts only after this assignment because applyTemplate reads
                // the field.
                this.content = conTexts;
                // 请求模板
                loadTemplate();
            }catch (Exception e){
                // Any parsing failure ends here, including a cimgs entry that lacks key, src,
                // width or height, and the callback gets onError.
                L.e(e);
                if (callback != null) {
                    callback.onError();
                }
            }

        }
    }

    private String placeholderOf(String name) {
        // "title" gives <!--{title}-->. Because that is an HTML comment, a placeholder left
        // unfilled does not show on the page.
        return String.format("<!--{%s}-->", name);
    }

    private String buildImageTag(int index, String id, String src, int width, int height) {
        return String.format("<img id=\"%s\" class=\"cimg\" " +
                "onclick=\"InformationBridge.showImg(%d)\" " +
                "src=\"%s\" width=\"%d\" height=\"%d\" />", id, index, src, width, height);
    }

    private String buildLink(String name, String link) {
        return String.format("<a href=\"%s\" target=\"_self\">%s</a>", link, name);
    }

    /**
     * Reads the whole file in 1024-character chunks with the platform default charset. It returns
     * null if opening or reading fails and closes the reader in every case.
     */
    private String readFile(File file) {
        String value = null;
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new FileReader(file));
            char[] charBuff = new char[1024];
            int len;
            while ((len = reader.read(charBuff)) != -1) {
                sb.append(String.valueOf(charBuff, 0, len));
            }
            value = sb.toString();
        } catch (Exception ignored) {
            L.e(ignored);
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return value;
    }
}
