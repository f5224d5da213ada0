/*
 * Rating row showing a star rating with optional comment and learner counts. initView inflates the
 * layout and caches the three child views, and bindStats fills them.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.TextHelper;

public class StarAddSignUpNumberView extends LinearLayout {

    private TextView commentCountView;
    private TextView learnerCountView;
    private RatingBar ratingBar;

    public StarAddSignUpNumberView(Context context) {
        super(context);
        initView(context);
    }

    public StarAddSignUpNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StarAddSignUpNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @RequiresApi(api = 21)
    public StarAddSignUpNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }



    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_staraddsignup, this);
        commentCountView = (TextView) findViewById(R.id.tv_comment_number);
        learnerCountView = (TextView) findViewById(R.id.tv_learner_number);
        ratingBar = (RatingBar) findViewById(R.id.apply_school_rating);

    }

    /**
     * Each count is shown only when above zero, as the number followed by its suffix word (for
     * example, 12 becomes 12 followed by the comment word). A zero or negative count hides its
     * view, and the star value is applied in every case.
     */
    public void bindStats(float star, int commentCount, int learnerCount){
        if(commentCount>0){
            commentCountView.setVisibility(VISIBLE);
            commentCountView.setText(TextHelper.joinStrings(new String[]{commentCount+"", "评价"}));
        }else{
            commentCountView.setVisibility(GONE);
        }

        if(learnerCount>0){
            learnerCountView.setVisibility(VISIBLE);
            learnerCountView.setText(TextHelper.joinStrings(new String[]{learnerCount+"", "学员"}));
        }else{
            learnerCountView.setVisibility(GONE);
        }

        ratingBar.setRating(star);
    }

}
