/*
 * Constants for photo selection: intent-extra key strings, the normal handle type 0, a limit of
 * nine photos, and SELECTED_PHOTOS, a static list shared across the process. That list is wrapped
 * by Collections.synchronizedList, so single calls are synchronized, but iteration needs a
 * synchronized block on the list.
 */
package com.dratetia.module.feedback.photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoConfig {
    /** 处理图片类型
     *  一般的单张图片 0
     * */
    public static final String KEY_PHOTO_HANDLE_TYPE = "mutil_photo_handle_type";

    /** 限制多个选择图片的个数   */
    public static final String KEY_PHOTO_LIMIT_SIZE = "mutil_photo_limit_size";

    /**
     * 一般图片选择 Normal
     * */
    public static final int HANDLE_TYPE_NORMAL = 0;


    /**
     * 最大选择的图片张数
     */
    public static final int MAX_SELECT_COUNT = 9;




    /**
     * KEY_TAG_IMGS_NORMAL_LIST 多张图片直接interface形式返回
     * */
    public static final String KEY_TAG_IMGS_NORMAL_LIST = "tag_imgs_normal_list";

    /**
     * KEY_TAG_LIST_URL 多张图片 Tag URL 形式返回
     * */
    public static final String KEY_TAG_LIST_URL = "tag_list_url";


    /**
     * 当前选择的图片
     */
    public static List<String> SELECTED_PHOTOS = Collections.synchronizedList(new ArrayList<String>());

}
