/*
 * Fills a grid of post emoticons, one icon per EmotionItem. EmoticonIconHolder carries the row
 * layout and image view id as annotations. populateHolder, the override BaseHolderAdapter
 * declares, casts the item and holder and forwards them to bindView, which looks up the drawable
 * for the item's code through EmojiSpanner.
 */
package cn.branonex.drivingtest.adapter.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.text.EmojiSpanner;
import cn.branonex.drivingtest.widget.text.emotion.EmotionItem;

/**
 * 贴子表情
 */
public class EmoticonIconAdapter extends BaseHolderAdapter {

    public EmoticonIconAdapter(Context context) {
        this(context, EmoticonIconHolder.class);
    }

    public EmoticonIconAdapter(Context context, Class layoutHolder) {
        super(context, layoutHolder);
    }

    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, Object item, Object holder) {
        // Items must be EmotionItem and holders EmoticonIconHolder, or these casts throw
        // ClassCastException.
        bindView(position, convertView, parent, (EmotionItem) item, (EmoticonIconHolder) holder);
    }

    public void bindView(int position, View convertView, ViewGroup parent, EmotionItem item, EmoticonIconHolder holder) {

        int drawable = EmojiSpanner.getEmojiResId(item.getCode());
        holder.image.setImageResource(drawable);
    }

    @ItemLayout(R.layout.row_forum_emotion_icon_item)
    public static class EmoticonIconHolder{

        @ItemViewId(R.id.image)
        public ImageView image;

    }
}
