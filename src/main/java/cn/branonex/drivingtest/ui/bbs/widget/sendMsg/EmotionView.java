/*
 * Builds an emoticon picker: a row of category tabs above a grid of emoticons, plus a delete
 * button, all inflated from one layout and added to this LinearLayout. Choosing a tab refills the
 * single shared adapter from the TextSpanRegistry list keyed by that tab's index. Tapping a grid
 * item or the delete button edits the ForumEditText given through setEmotionEditText, so that must
 * be set before the user interacts.
 */
package cn.branonex.drivingtest.ui.bbs.widget.sendMsg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.forum.EmoticonIconAdapter;
import cn.branonex.drivingtest.ui.bbs.helper.TextSpanRegistry;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.widget.bbs.EasyRadioGroup;
import cn.branonex.drivingtest.widget.text.EmojiHelper;
import cn.branonex.drivingtest.widget.text.ForumEditText;
import cn.branonex.drivingtest.widget.text.emotion.EmotionItem;

/**
 * Emotion inputor.
 * Inner icons are defined at {@link #emotionIcons};
 *
 * @see #setEmotionEditText(ForumEditText)
 * <p>Provide a listener by set{@link #setListener(EmotionListener)}</p>
 */
public class EmotionView extends LinearLayout {
    private static int selectedIndex = 1;
    /**
     * Each drawable becomes one tab cell, in this order, and each cell is followed by a divider in
     * the group.
     */
    private int[] emotionIcons = new int[]{
            // 脸 车 铃 花 d
            R.drawable.selector_generic_lian_icon, R.drawable.selector_generic_che_icon,
            R.drawable.selector_generic_lingdang_icon, R.drawable.selector_generic_hua_icon,
            R.drawable.selector_generic_d_icon
    };

    public EmotionListener listener;
    private ForumEditText editText;
    private View rootView;
    private GridView emotionGrid;
    private EmoticonIconAdapter emotionAdapter;

    private int density;

    public EmotionView(Context context) {
        super(context);
        init(context);
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout root is attached to this view only later by
        // addView.
        rootView = inflater.inflate(R.layout.forum_emotion, null);

        // Pixel size of one dp as an int, used as a multiplier for the tab cell paddings.
        this.density = DensityUtils.dpToPx(context, 1);

        emotionGrid = (GridView) rootView.findViewById(R.id.emotion_gridview);

        // init views
        final EasyRadioGroup group = (EasyRadioGroup) rootView.findViewById(R.id.emotion_icon_container);
        final View rightDeleteView = rootView.findViewById(R.id.right_delete_view);

        // each icon cell is followed by a divider
        for (int i = 0; i < emotionIcons.length; i++) {
            // Example: five icons yield ten children in the group, alternating cell and divider,
            // so the cells sit at even child indexes.
            group.addView(createIconCell(emotionIcons[i]));
            group.addView(createDivider());
        }

        group.bindChildClicks();

        addView(rootView);
        // This callback runs on later clicks, by which time emotionAdapter has been created below.
        group.setCheckedListener(new EasyRadioGroup.OnCheckedListener() {
            @Override
            public void onChecked(View checkedView, boolean isChecked, int checkedIndex) {
                if (isChecked) {
                    // The grid is detached while the shared adapter is cleared and refilled, then
                    // reattached so it rebuilds from the tapped tab's list.
                    emotionGrid.setAdapter(null);
                    emotionAdapter.clear();
                    // checkedIndex is used directly as the key into textSpansByType.
                    emotionAdapter.addItems(TextSpanRegistry.textSpansByType.get(checkedIndex));
                    emotionGrid.setAdapter(emotionAdapter);
                }
            }
        });

        // init delete button
        rightDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes from the field set by setEmotionEditText, which must be called before
                // the user taps delete.
                EmojiHelper.backspace(editText);
            }
        });

        // default select
        group.getChildAt(0).setSelected(true);

        emotionAdapter = new EmoticonIconAdapter(getContext());
        emotionGrid.setAdapter(emotionAdapter);

        // The grid starts with the list for key 0, which matches the first tab marked selected
        // above.
        emotionAdapter.addItems(TextSpanRegistry.textSpansByType.get(0));

        emotionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 添加类字符
                EmotionItem item = (EmotionItem) parent.getItemAtPosition(position);
                // Inserts into the same edit text the delete button acts on; the adapter's item is
                // cast to EmotionItem.
                EmojiHelper.insertEmojicon(editText, item);
            }
        });
    }

    public LinearLayout createIconCell(int icon) {
        LinearLayout iconCell = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        iconCell.setLayoutParams(params);
        iconCell.setBackgroundResource(R.drawable.selector_forum_emotion_bg);
        // Example: with 3 pixels per dp, the cell gets 60 px of padding on the left and right and
        // 30 px on the top and bottom.
        iconCell.setPadding(20 * density, 10 * density, 20 * density, 10 * density);
        iconCell.setGravity(Gravity.CENTER);

        ImageView iconView = new ImageView(getContext());
        iconView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconView.setImageResource(icon);
        // Lets the icon's selector drawable follow the cell's selected and pressed states.
        iconView.setDuplicateParentStateEnabled(true);

        iconCell.addView(iconView);
        return iconCell;
    }

    private View createDivider() {
        ImageView v = new ImageView(getContext());
        v.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
        v.setBackgroundColor(0xFFdddddd);
        // Gives a one-pixel, full-height grey line between cells.
        v.setEnabled(false);
        return v;
    }

    private int getCursorPosition(EditText editText) {
        return editText.getSelectionStart();
    }

    public void setListener(EmotionListener listener) {
        this.listener = listener;
    }

    /**
     * Fill the edit text after click to a spined icon.
     */
    public void setEmotionEditText(ForumEditText editText) {
        // Not needed at construction, but both grid taps and the delete button write into this
        // field.
        this.editText = editText;
    }

    public interface EmotionListener {
        void onEmotionSelected(String emoticon);

        void onDelete();
    }
}
