/*
 * Inflates a row of small text views and fills them either from a forum topic (relative time,
 * forum name, post count) or from a time and author pair. The text views are public, so callers
 * can restyle them after either method.
 */
package cn.branonex.drivingtest.ui.bbs.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.ui.bbs.forum.helper.TopicPostValidator;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.utils.TimeUtils;

public class MutilTextViewContainer extends RelativeLayout {


    public TextView leftOneText;
    public TextView leftText;
    public TextView leftTwoText;
    public TextView rightText;
    public TextView rightOneText;
    private View personView;


    public MutilTextViewContainer(Context context) {
        super(context);
        initViews();
    }

    public MutilTextViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with a null parent drops the layout root's own layout_* attributes; addView
        // then gives the root RelativeLayout's default params.
        personView = LayoutInflater.from(getContext()).inflate(R.layout.widget_time_reply_person,
                null);
        leftOneText=(TextView)personView.findViewById(R.id.left_one_tv);
        leftText = (TextView) personView.findViewById(R.id.left_tv);
        leftTwoText = (TextView) personView.findViewById(R.id.left_two_tv);
        rightText = (TextView) personView.findViewById(R.id.right_tv);
        rightOneText=(TextView)personView.findViewById(R.id.right_one_tv);
        addView(personView);
    }

    /**
     * A null topic changes nothing. classify picks the style on the right: a topic shows the bare
     * post count with a reply icon padded by 5dp, and a reply shows the count plus "个回答" with no
     * icon. Both of these branches hide leftOneText. For any other classify, rightText and
     * leftOneText keep whatever an earlier bind set.
     */
    public void setTopicInfo(ForumTopicModel info) {
        if (info != null) {
            if(TopicPostValidator.isTopicReceiver(info.getClassify())){
                leftOneText.setVisibility(View.GONE);
                rightText.setText(info.getPosts());
                rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_generic_reply_btnblue_icon,0,0,0);
                rightText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(),5.0F));
            }else if(TopicPostValidator.isReplyReceiver(info.getClassify())){
                rightText.setText(info.getPosts()+"个回答");
                rightText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                leftOneText.setVisibility(View.GONE);
            }
            leftText.setText(TimeUtils.formatRelativeTime(ValueUtils.parseLongSafe(info.getCtime())));
            leftTwoText.setText(ValueUtils.emptyIfNull(info.getForum_name()));
            // The forum name is kept to one line of at most 7 ems and cut with an ellipsis at the
            // end.
            leftTwoText.setMaxEms(7);
            leftTwoText.setEllipsize(TextUtils.TruncateAt.END);
            leftTwoText.setSingleLine();
        }
    }

    /**
     * Here leftText holds the author and leftOneText holds the time. setTopicInfo instead puts the
     * time in leftText and hides leftOneText for known classify values.
     */
    public void setTimeAndAuthor(String time, String user) {
        leftOneText.setText(TimeUtils.formatRelativeTime(ValueUtils.parseLongSafe(time)));
        leftText.setText(ValueUtils.emptyIfNull(user));
    }

}
