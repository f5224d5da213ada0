/*
 * Fills a BreakLineViewGroup with one TextView per string. Each view is inflated from the same tag
 * item layout and looked up by its text id. Both methods clear the container first, so each call
 * replaces the earlier tags, and a null or empty list leaves it empty. The green variant restyles
 * that same view in code, and both end with one requestLayout after all children are added.
 */
package cn.branonex.drivingtest.utils;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.BreakLineViewGroup;

import java.util.ArrayList;

public class TagViewBinder {

    public static void fillOrangeTags(BreakLineViewGroup tagContainer, ArrayList<String> tags){
        tagContainer.removeAllViews();
        // This runs before the empty check, so the container gets this spacing even when no tags
        // follow.
        tagContainer.setViewMarginH(20);
        if(tags != null && !tags.isEmpty()){
            for (int i = 0; i < tags.size(); i++) {
            	String tag = tags.get(i);
                TextView tagView = (TextView) LayoutInflater.from(tagContainer.getContext())
                        .inflate(R.layout.layout_apply_tag_item_orange, tagContainer, false).findViewById(R.id.text);
                tagView.setText(tag);
                tagContainer.addView(tagView);
            }
            tagContainer.requestLayout();
        }
    }
    
    public static void fillGreenCheckTags(BreakLineViewGroup tagContainer, ArrayList<String> tags){
    	tagContainer.removeAllViews();
    	if(tags != null && !tags.isEmpty()){
    		for (int i = 0; i < tags.size(); i++) {
    			String tag = tags.get(i);
    			TextView tagView = (TextView) LayoutInflater.from(tagContainer.getContext())
    					.inflate(R.layout.layout_apply_tag_item_orange, tagContainer, false).findViewById(R.id.text);
    			// This reuses the orange layout and overrides its color, background, size and
    			// gravity, so changes to that layout also reach these tags.
    			tagView.setTextColor(tagContainer.getContext().getResources().getColor(R.color.font_green_dark));
    			tagView.setBackgroundColor(tagContainer.getContext().getResources().getColor(R.color.transparent));
    			tagView.setTextSize(13);
    			tagView.setGravity(Gravity.TOP);
    			Drawable icon = tagContainer.getContext().getResources().getDrawable(R.drawable.service_guarantee_icon_check);
    			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are
    			// set to the icon's minimum size first.
    			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
    			tagView.setCompoundDrawablePadding(10);
    			tagView.setCompoundDrawables(icon, null, null, null);
    			tagView.setText(tag);
    			tagContainer.addView(tagView);
    		}
    		tagContainer.requestLayout();
    	}
    }
    
}
