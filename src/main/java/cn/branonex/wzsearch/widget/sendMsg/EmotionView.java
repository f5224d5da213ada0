/*
 * Emoticon picker panel that inflates a layout with a tab strip, a grid and a delete view, and
 * adds it as its only child. Each icon tab is followed by a divider in the strip. Checking a tab
 * refills the shared grid adapter with the list stored in TextSpanRegistry.textSpansByType under
 * the reported position. Grid taps insert the chosen item, and the delete view backspaces. Both
 * act on whatever editor setEmotionEditText last stored, read at click time.
 */
package cn.branonex.wzsearch.widget.sendMsg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.forum.EmoticonIconAdapter;
import cn.branonex.drivingtest.ui.bbs.helper.TextSpanRegistry;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.widget.bbs.EasyRadioGroup;
import cn.branonex.drivingtest.widget.text.EmojiHelper;
import cn.branonex.drivingtest.widget.text.emotion.EmotionItem;

import com.dratetia.libraries.clui.text.RichEditText;

public class EmotionView extends LinearLayout {

    /**
     * Tab icons in display order; the strip gets one tab per entry, five here.
     */
    private int[] resouceId = {R.drawable
            .selector_generic_lian_icon, R.drawable
            .selector_generic_che_icon, R.drawable
            .selector_generic_lingdang_icon, R.drawable
            .selector_generic_hua_icon, R.drawable
            .selector_generic_d_icon};

    private GridView emotionGridview;
    private EmoticonIconAdapter adapter;
    private View mainView;
    /**
     * Pixel size of 1 dip, used as the unit for tab padding.
     */
    private int onePx;
    private RichEditText emotionEditText;

    public EmotionView(Context context) {
        super(context);
        init(context);
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent; it joins this view only through addView below.
        mainView = LayoutInflater.from(context).inflate(R.layout.forum_emotion, null);
        onePx = DensityUtils.dip2px(context, 1.0F);
        emotionGridview = (GridView) mainView.findViewById(R.id.emotion_gridview);
        EasyRadioGroup group = (EasyRadioGroup) mainView.findViewById(R.id.emotion_icon_container);
        View view = mainView.findViewById(R.id.right_delete_view);

        // 安插表情按钮。
        for (int aResouceId : resouceId) {
            // Each pass adds an icon tab and then a divider, so the strip alternates tab, line and
            // ends with a line.
            LinearLayout ll = createEmotionView(aResouceId);
            group.addView(ll);
            View line = createLine();
            group.addView(line);
        }
        group.bindChildClicks();
        addView(mainView);
        group.setCheckedListener(new EasyRadioGroup.OnCheckedListener() {
            @Override
            public void onChecked(View view, boolean isChecked, int position) {
                if (isChecked) {
                    // The adapter is detached while it is cleared and refilled, then reattached so
                    // the grid lays out the new list.
                    emotionGridview.setAdapter(null);
                    adapter.clear();
                    // The lookup key is the position the group reports for the checked tab.
                    adapter.addItems(TextSpanRegistry.textSpansByType.get(position));
                    emotionGridview.setAdapter(adapter);
                }
            }
        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EmojiHelper.backspace(emotionEditText);
            }
        });

        // 默认选中第一个
        group.getChildAt(0).setSelected(true);

        // 初始化GridView
        adapter = new EmoticonIconAdapter(getContext());
        emotionGridview.setAdapter(adapter);
        // List 0 is loaded to match the first child, which is marked selected just above without
        // going through the checked listener.
        adapter.addItems(TextSpanRegistry.textSpansByType.get(0));

        emotionGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the registry lists added to the adapter, so the cast expects
                // EmotionItem entries.
                EmotionItem emotionItem = (EmotionItem) parent.getItemAtPosition(position);
                EmojiHelper.insertEmojicon(emotionEditText, emotionItem);
            }
        });

    }

    /**
     * Builds one tab: 20 dip of padding left and right, 10 dip top and bottom, with the icon
     * centred. If onePx is 3, the padding is 60 px and 30 px.
     */
    public LinearLayout createEmotionView(int resId) {
        LinearLayout ll = new LinearLayout(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(lp);
        ll.setBackgroundResource(R.drawable.selector_forum_emotion_bg);
        ll.setPadding(onePx * 20, onePx * 10, onePx * 20, onePx * 10);
        ll.setGravity(Gravity.CENTER);

        ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iv.setImageResource(resId);
        // Lets the icon's selector follow the tab's selected and pressed state.
        iv.setDuplicateParentStateEnabled(true);

        ll.addView(iv);
        return ll;
    }


    // 添加分割线
    private View createLine() {
        // A 1 px wide light grey divider, disabled so it shows no clickable state.
        ImageView im = new ImageView(getContext());
        im.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
        im.setBackgroundColor(0xFFDDDDDD);
        im.setEnabled(false);
        return im;
    }

    public void setEmotionEditText(RichEditText emotionEditText) {
        // The same reference serves both the backspace and the insert listeners.
        this.emotionEditText = emotionEditText;
    }
}
