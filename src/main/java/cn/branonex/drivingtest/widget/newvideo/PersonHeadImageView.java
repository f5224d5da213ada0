/*
 * Avatar view built on BaseHeadImageView that drives its inherited headView image and frameView
 * overlay. An image comes from a URL through the image loader, from the forum thumbnail helper, or
 * from a drawable resource. Each of these three loaders also shows or hides the frame from its own
 * showFrame argument.
 */
package cn.branonex.drivingtest.widget.newvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;

import com.dratetia.libraries.clui.image.avatar.BaseHeadImageView;
import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;

/**
 * Description: 人物头像，圆边类
 */

public class PersonHeadImageView extends BaseHeadImageView {
    public PersonHeadImageView(Context context) {
        super(context);
    }

    public PersonHeadImageView(Context context, AttributeSet attrs) {
        // Passes a default style of 0 to the three-argument constructor.
        this(context, attrs, 0);
    }

    public PersonHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundedImageView getHead(){
        return headView;
    }

    @Override
    public void setOval(boolean oval){
        headView.setOval(oval);
    }

    @Override
    public void setShowFrame(boolean showFrame){
        // Only stores the field; nothing is shown or hidden here.
        this.showFrame = showFrame;
    }


    /**
     * 加载用户头像
     */
    public void loadAvatar(String url,int defaultRes,boolean showFrame) {
        // appendHttpSuffix gets defaultRes along with the URL. The loader then always uses the
        // fixed default avatar as placeholder and skips the fade animation.
        url = ImageUrlHelper.appendHttpSuffix(getContext(),url,defaultRes);
        ImageLoader.displayImage(headView.getContext(),new ImageConfig.Builder()
                .url(url)
                .into(headView)
                .placeholder(R.drawable.bj_icon_defalut_avatar)
                .dontAnimate()
                .build());
        if(showFrame){
            frameView.setVisibility(View.VISIBLE);
        }else{
            frameView.setVisibility(View.GONE);
        }
    }

    public void loadImage(String url,boolean showFrame){
        ForumImageHelper.loadThumbnail(headView,url);

        if(showFrame){
            frameView.setVisibility(View.VISIBLE);
        }else{
            frameView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHeadImageResource(int res,boolean showFrame) {
        headView.setImageResource(res);
        if(showFrame){
            frameView.setVisibility(View.VISIBLE);
        }else{
            frameView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCorner(float corner){
        // Turns rounded corners on and oval off, so whichever of setCorner and setOval runs last
        // decides the shape.
        headView.setRoundCorner(true);
        headView.setCornerRadius(corner);
        headView.setOval(false);

    }

    public void setMarginLeftOrRight(int margin){
        // Sets the right and bottom margins to the same value. headView must sit in a
        // RelativeLayout, or the cast throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headView.getLayoutParams();
        layoutParams.rightMargin = margin;
        layoutParams.bottomMargin = margin;
        headView.setLayoutParams(layoutParams);

    }
}
