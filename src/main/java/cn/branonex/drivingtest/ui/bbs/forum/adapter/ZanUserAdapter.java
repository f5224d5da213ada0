/*
 * Fills one row per UserInfo with avatar, display name, level, optional signature, gender icon and
 * a small logo. Tapping a row opens that user's profile page. The logo is sized to the intrinsic
 * height of the woman drawable, read once when the adapter is built, and its width is scaled from
 * the user's logo dimensions. The last row hides its bottom divider. An optional Callback receives
 * each row after binding, so callers can adjust views this adapter leaves alone.
 */
package cn.branonex.drivingtest.ui.bbs.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.inject.HolderLayout;
import cn.branonex.common.inject.HolderView;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.ui.bbs.forum.util.UserLevelUtils;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.utils.ConvertUtils;
import cn.branonex.drivingtest.utils.ImageOptionsFactory;
import cn.branonex.drivingtest.widget.PersonHeadImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ZanUserAdapter extends BaseHolderAdapter {
    private Callback callback;
    // car logo height follows the gender icon height
    private int iconHeight = getContext().getResources().getDrawable(R.drawable.woman).getIntrinsicHeight();

    @Override
    public void populateHolder(int position, View view, ViewGroup group, Object item, Object holder) {
        populateItem(position, view, group, (UserInfo) item, (ViewHolder) holder);
    }

    public ZanUserAdapter(Context context) {
        super(context, ViewHolder.class);
    }

    public void populateItem(int position, View view, ViewGroup group, UserInfo user, ViewHolder holder) {
        holder.avatar.showAvatar(user.getAvatar(), user.getAuth() == 1);
        // The name passes through ConvertUtils.formatText before display.
        holder.name.setText(ConvertUtils.formatText(user.getBeizName()));
        UserLevelUtils.showLevel(holder.level, user.getLevel());
        // An empty signature hides the view so a reused row does not show an old signature.
        if (TextUtils.isEmpty(user.getSign())) {
            holder.sign.setVisibility(View.GONE);
        } else {
            holder.sign.setVisibility(View.VISIBLE);
            holder.sign.setText(user.getSign());
        }
        if (user.isWoman()) {
            holder.sex.setVisibility(View.VISIBLE);
            holder.sex.setImageResource(R.drawable.woman);
        } else if (user.isMan()) {
            holder.sex.setVisibility(View.VISIBLE);
            holder.sex.setImageResource(R.drawable.man);
        } else {
            // With no gender, the image is also cleared, so a reused row does not keep an old
            // icon.
            holder.sex.setVisibility(View.GONE);
            holder.sex.setImageResource(0);
        }
        int logoWidth = ConvertUtils.toInt(user.getSmall_logo_w());
        // The height is a float so the ratio keeps its fraction. For example, a 120x40 logo with a
        // 36px icon height gives 120 / 40.0 * 36 = 108px wide.
        float logoHeight = ConvertUtils.toInt(user.getSmall_logo_h());
        // When either dimension is 0, the layout params are left as they were and only the image
        // below is loaded.
        if (logoWidth != 0 && logoHeight != 0.0F) {
            int scaledWidth = (int) (logoWidth / logoHeight * this.iconHeight);
            ViewGroup.LayoutParams layoutParams = holder.carIcon.getLayoutParams();
            layoutParams.width = scaledWidth;
            layoutParams.height = this.iconHeight;
            holder.carIcon.setLayoutParams(layoutParams);
        }
        ImageLoader.getInstance().displayImage(user.getSmall_logo(), holder.carIcon, ImageOptionsFactory.getLogoOptions());
        // Only the last row hides its bottom divider, based on the current item count.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        // The whole row is clickable and opens the captured user's profile page.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                PersonCenterActivity.enter(ZanUserAdapter.this.getContext(), user.getUid());
            }
        });
        // Runs after all fields are set, so the callback can override them or fill careIcon and
        // removeOut, which populateItem does not touch.
        if (callback != null) {
            callback.onItemBound(user, holder);
        }
    }

    /**
     * Passing null stops onItemBound calls.
     */
    public void setCallback(Callback newCallback) {
        callback = newCallback;
    }

    public static class Callback {
        public void onItemBound(UserInfo info, ViewHolder holder) {}
    }

    @HolderLayout(id = R.layout.row_topic_zan_item)
    public static class ViewHolder {
        @HolderView(id = R.id.uimg)
        public PersonHeadImageView avatar;
        @HolderView(id = R.id.uname)
        public TextView name;
        @HolderView(id = R.id.ulevel)
        public TextView level;
        @HolderView(id = R.id.usex)
        public ImageView sex;
        @HolderView(id = R.id.usign)
        public TextView sign;
        @HolderView(id = R.id.che_icon)
        public ImageView carIcon;
        @HolderView(id = R.id.care_iv)
        public ImageView careIcon;
        @HolderView(id = R.id.bottom_line)
        public View bottomLine;
        @HolderView(id = R.id.remove_out_tv)
        public TextView removeOut;
    }
}
