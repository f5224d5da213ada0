/*
 * Shows a titled block whose body is a WebFragment for a given URL, or hides itself when the URL
 * is empty. The constructors only inflate the layout and find the title; setExplainUrl does the
 * rest.
 */
package cn.branonex.drivingtest.widget.classdetail;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.WebFragment;
import cn.branonex.drivingtest.widget.schooldetail.TitleView;

public class SpecailExplainView extends LinearLayout {

    private TitleView titleView;

    public SpecailExplainView(Context context) {
        super(context);
        initView(context);
    }

    public SpecailExplainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecailExplainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public SpecailExplainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_specailexplain, this);
        titleView = (TitleView) findViewById(R.id.titleView);

    }

    /**
     * The fragment goes into the container with id apply_web_container through the activity's
     * fragment manager. replace swaps out any fragment already there, so repeated calls do not
     * stack. commitAllowingStateLoss lets the commit run even after the activity has saved its
     * state, though that change may then be lost on restore. A host that is not a FragmentActivity
     * gets the title but no fragment.
     */
    public void setExplainUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            setVisibility(View.VISIBLE);
            titleView.setTitleType(5);
            if (getContext() != null && getContext() instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) getContext();
                WebFragment fragment = WebFragment.newTextInstanceWrap(url, true);
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.apply_web_container, fragment, "vp_detail_web")
                        .commitAllowingStateLoss();
            }
        } else {
            setVisibility(View.GONE);
        }


    }
}
