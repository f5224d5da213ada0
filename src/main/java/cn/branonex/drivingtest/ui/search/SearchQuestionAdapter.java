/*
 * Lists search results as numbered question stems and colours every non-overlapping occurrence of
 * the current keyword. setKeyword and addItems trigger a redraw, and release empties the list.
 */
package cn.branonex.drivingtest.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.branonex.drivingtest.model.question.BisQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜题结果：每行一道题的题干，搜索词标成蓝色。
 */
public class SearchQuestionAdapter extends BaseAdapter {

    private final Context context;
    private final List<BisQuestion> items = new ArrayList<BisQuestion>();
    private String keyword;
    /** 最后一行是否也画分隔线 */
    private boolean lastItemRule = true;

    public SearchQuestionAdapter(Context context) {
        this.context = context;
    }

    public void setLastItemRule(boolean lastItemRule) {
        this.lastItemRule = lastItemRule;
    }

    /**
     * Redraws so existing rows pick up the new highlight.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current results; a null list still triggers a redraw.
     */
    public void addItems(List<BisQuestion> questions) {
        if (questions != null) {
            items.addAll(questions);
        }
        notifyDataSetChanged();
    }

    public void release() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the question id.
        return items.get(position).getQuestionId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses recycled rows and inflates the platform's single-line layout only when none is
        // given.
        if (convertView == null) {
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        // Rows are numbered from 1, and the number is part of the searched text.
        String title = (position + 1) + ". " + items.get(position).getRealQuestion();
        SpannableString span = new SpannableString(title);
        if (!TextUtils.isEmpty(keyword)) {
            // The search is case-sensitive and resumes after each match, so the keyword "aa" in
            // "aaa" colours only the first two characters.
            int index = title.indexOf(keyword);
            while (index >= 0) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#1F8FFF")), index, index + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = title.indexOf(keyword, index + keyword.length());
            }
        }
        text.setText(span);
        // The last row turns transparent only when lastItemRule is off; every other row is white.
        convertView.setBackgroundColor(!lastItemRule && position == items.size() - 1 ? Color.TRANSPARENT : Color.WHITE);
        return convertView;
    }
}
