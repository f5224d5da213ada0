/*
 * Label row pairing an optional tag with a name. initView inflates the layout, caches both text
 * views and pads the tag 3dp horizontally and 1dp vertically. setTag fills both views, and the
 * text setters restyle only the name.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

import com.baidu.wallet.core.utils.DisplayUtils;

public class TagAddNameView extends LinearLayout {
    private TextView tagView;

    private TextView nameView;

    public TagAddNameView(Context context) {
        super(context);
        initView(context);
    }

    public TagAddNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TagAddNameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @RequiresApi(api = 21)
    public TagAddNameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }



    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_tagaddname, this);
        tagView = (TextView) findViewById(R.id.tv_tag);
        // Padding is given in dp and converted to pixels for the current density; at density 2 it
        // becomes 6px on the sides and 2px on top and bottom.
        tagView.setPadding(DisplayUtils.dip2px(getContext(), 3.0F),DisplayUtils.dip2px(getContext(), 1.0F),
                DisplayUtils.dip2px(getContext(), 3.0F),DisplayUtils.dip2px(getContext(), 1.0F));
        nameView = (TextView) findViewById(R.id.tv_name);
    }

    public void setTextColor(int color){
        nameView.setTextColor(color);
    }

    /**
     * TextView.setTextSize with a single number treats it as scaled pixels, so the int passed in
     * is an sp value.
     */
    public void setTextSize(int size){
        nameView.setTextSize(size);
    }

    /**
     * A three-argument overload, separate from View.setTag. A background id of zero or below hides
     * the tag and leaves its old text; the name is set in every case.
     */
    public void setTag(int bgRes, String tag, String name){
        if(bgRes<=0){
            tagView.setVisibility(GONE);
        }else{
            tagView.setVisibility(VISIBLE);
            tagView.setBackgroundResource(bgRes);
            tagView.setText(tag);
        }

        nameView.setText(name);
    }

    /**
     * Hides the tag without clearing its text or background; a later setTag with a positive id
     * shows it again.
     */
    public void hideTag(){
        tagView.setVisibility(GONE);
    }

}
