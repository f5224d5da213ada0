/*
 * Binds QuestionLabelModel sections into rows, each with a title and a FlowLayout of tag chips.
 * Tapping a chip opens QuestionLabelDetailActivity with that tag's id and name. Because rows are
 * recycled, binding reuses the chip views already in the FlowLayout. When there are at least as
 * many children as tags, the extra children are hidden. Otherwise the existing children are reused
 * and the missing ones are inflated from row_question_tag and added. Binding only hides chips and
 * never removes them, so a FlowLayout's child count only grows.
 */
package cn.branonex.wzsearch.ui.tab_forum.question.multiType;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionLabelDetailActivity;
import cn.branonex.wzsearch.ui.tab_forum.question.model.QuestionLabelModel;

import com.dratetia.libraries.clui.adapter.ItemAdapter;
import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.support.clutils.utils.DipUtils;

import java.util.List;

public class QuestionLabelProvider extends ItemAdapter<QuestionLabelModel.ListBean, QuestionLabelProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.row_question_label, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder viewHolder, @NonNull QuestionLabelModel.ListBean questionLabelModel) {
        viewHolder.mTvTitle.setText(questionLabelModel.getSection());
        final List<QuestionLabelModel.ListBean.TagsBean> tags = questionLabelModel.getTags();
        // When tags is null, the chips from this holder's previous bind are left as they were.
        if (tags != null) {
            int childCount = viewHolder.mFlowLayout.getChildCount();
            int size = tags.size();
            // With 5 children and 3 tags, children 0 to 2 are filled and children 3 and 4 are set
            // to GONE. With 2 children and 4 tags, control goes to the else branch.
            if (childCount >= size) {
                for (int i = 0; i < childCount; i++) {
                    View childAt = viewHolder.mFlowLayout.getChildAt(i);
                    TextView textView = (TextView) childAt.findViewById(R.id.tvContent);
                    if (i > size - 1) {
                        childAt.setVisibility(View.GONE);
                    } else {
                        final QuestionLabelModel.ListBean.TagsBean tag = tags.get(i);

                        // In this branch the text is a plain concatenation of name and badge,
                        // without the size spans the other branch applies.
                        textView.setText(tag.getName() + tag.getBadge());
                        childAt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QuestionLabelDetailActivity.enterQuestionLabel(viewHolder.itemView.getContext(), tag.getId(), tag.getName());
                            }
                        });

                        childAt.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With 2 children and 4 tags, indices 0 and 1 reuse existing views, and indices 2
                // and 3 are inflated and appended.
                for (int i = 0; i < size; i++) {
                    final QuestionLabelModel.ListBean.TagsBean tag = tags.get(i);
                    View childAt;
                    if (i > childCount - 1) {
                        childAt = View.inflate(viewHolder.itemView.getContext(), R.layout.row_question_tag, null);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(DipUtils.dip2px(11.0F), 0, DipUtils.dip2px(11.0F), 0);
                        viewHolder.mFlowLayout.addView(childAt);
                    } else {
                        childAt = viewHolder.mFlowLayout.getChildAt(i);
                        // An earlier bind with fewer tags may have set this child to GONE, so it
                        // is made visible again.
                        childAt.setVisibility(View.VISIBLE);
                    }

                    // When name or badge is empty, the text is shown plain without size spans.
                    if (!TextUtils.isEmpty(tag.getName()) && !TextUtils.isEmpty(tag.getBadge())) {
                        SpannableString str = new SpannableString(tag.getName() + tag.getBadge());
                        str.setSpan(new AbsoluteSizeSpan(DipUtils.dip2px(14.0F)), 0, tag.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        str.setSpan(new AbsoluteSizeSpan(DipUtils.dip2px(10.0F)), tag.getName().length(), tag.getName().length() + tag.getBadge().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        str.setSpan(new ForegroundColorSpan(Color.BLACK), tag.getName().length(), tag.getName().length() + tag.getBadge().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView textView = (TextView) childAt.findViewById(R.id.tvContent);
                        textView.setText(str);
                    } else {
                        TextView textView = (TextView) childAt.findViewById(R.id.tvContent);
                        // A null name or badge is replaced by "", so the text never contains
                        // "null".
                        textView.setText((tag.getName() == null ? "" : tag.getName()) + (tag.getBadge() == null ? "" : tag.getBadge()));
                    }
                    // The listener is replaced on each bind so the reused chip opens the current
                    // tag.
                    childAt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QuestionLabelDetailActivity.enterQuestionLabel(viewHolder.itemView.getContext(), tag.getId(), tag.getName());
                        }
                    });
                }
            }
        }
    }

    /**
     * Caches the title and the FlowLayout. The FlowLayout's children persist across binds and are
     * reused by onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTitle;
        private final FlowLayout mFlowLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            mFlowLayout = (FlowLayout) itemView.findViewById(R.id.flowContent);
        }
    }
}
