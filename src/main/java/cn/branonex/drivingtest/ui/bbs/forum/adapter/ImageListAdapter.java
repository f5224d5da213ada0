/*
 * Image list for a topic or reply that behaves exactly like ReplyImageAdapter, since it only
 * passes its arguments to it.
 */
package cn.branonex.drivingtest.ui.bbs.forum.adapter;

import android.content.Context;

/**
 * 帖子或回复的图片列表（整屏宽，可点开大图）：与 ReplyImageAdapter 是同一个列表
 */
public class ImageListAdapter extends ReplyImageAdapter {

    public ImageListAdapter(Context context, String topicId) {
        super(context, topicId);
    }
}
