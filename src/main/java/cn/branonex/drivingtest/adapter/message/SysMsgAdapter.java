/*
 * Binds system notices to list rows. Each row shows the sender's avatar, name, creation text and
 * content, an optional picture sized from the notice's width and height, and an optional link. Its
 * only constructor takes the notice fragment and uses that fragment's activity as the context for
 * the superclass and dialog. populateHolder hands each row to bindView. Because rows are recycled,
 * every optional part is either set or reset on each bind.
 */
package cn.branonex.drivingtest.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.Notify;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.bbs.message.SystemNotifyFragment;
import cn.branonex.drivingtest.ui.bbs.message.widget.DynamicScaleImageView;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SysMsgAdapter extends BaseHolderAdapter {

    public int displayMode;
    private int cornerRadius;
    private Context context;
    private int itemPadding;
    private int itemHeight;

    private LoadingTipsDialog loadingDialog;
    private SystemNotifyFragment messageFragment;

    private boolean showDetail = false;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions imageOptions;

    public SysMsgAdapter(SystemNotifyFragment msgFragment) {
        // The fragment must already be attached, because its activity supplies the context for the
        // superclass, the loading dialog and this adapter.
        super(msgFragment.getActivity(), SysMsgHolder.class);
        this.context = msgFragment.getActivity();
        this.messageFragment = msgFragment;
        loadingDialog = new LoadingTipsDialog(msgFragment.getActivity());
        avatarOptions = ImageOptions.getAvatarOptions();
        imageOptions = ImageOptions.getColorOptions();
    }

    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, Object data, Object holder) {
        bindView(position, convertView, parent, (Notify) data, (SysMsgHolder) holder);
    }


    @ItemLayout(value = R.layout.row_messge_my_msg)
    public static class SysMsgHolder {

        //user info bar
        @ItemViewId(value = R.id.sysMsgHeadImage)
        public ImageView headImage;
        @ItemViewId(value = R.id.sysMsgTitle)
        public TextView titleText;
        @ItemViewId(value = R.id.sysMsgTime)
        public TextView dateText;

        @ItemViewId(value = R.id.sysMsgContent)
        public TextView contentText;

        @ItemViewId(value = R.id.pic)
        public DynamicScaleImageView picImage;

        @ItemViewId(value = R.id.click_look_detail)
        public TextView detailText;

        @ItemViewId(value = R.id.time)
        public TextView timeText;
    }

    public void bindView(int position, View convertView, ViewGroup parent, final Notify notify, SysMsgHolder holder) {

        int type = ValueUtils.parseIntSafe(notify.getType());

        // The created field is shown exactly as received, not reformatted.
        holder.titleText.setText(notify.getAdmin_name());
        holder.contentText.setText(notify.getContent());
        holder.dateText.setText(notify.getCreated());
        // The avatar uses size suffix 4 with the shared avatar options, and a tap opens the
        // sending admin's personal page by admin id.
        ImageLoader.getInstance().displayImage(ImageUrlHelper.appendSizeSuffix(4, notify.getAdmin_avatar()), holder.headImage, this.avatarOptions);
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonCenterActivity.enter(getContext(),notify.getAdmin_id());
            }
        });

        if(!TextUtils.isEmpty(notify.getPic())){
            // Width and height go through parseIntSafe into the view's aspect ratio before the
            // view is shown and the picture is loaded.
            holder.picImage.setAspectRatio(ValueUtils.parseIntSafe(notify.getWidth()),ValueUtils.parseIntSafe(notify.getHeight()));
            holder.picImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(notify.getPic(),
                    holder.picImage, this.imageOptions);
        }else{
            // With no picture the view is hidden, so a recycled row does not keep the previous
            // row's image.
            holder.picImage.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(notify.getJump_url())){
            // A jump URL makes the whole row tappable with a pressed-state background. A tap opens
            // WebActivity with the URL under "url", and the "view detail" text is shown.
            convertView.setBackgroundResource(R.drawable.selector_transparent_gray);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("url",notify.getJump_url());
                    getContext().startActivity(intent);
                }
            });
            holder.detailText.setVisibility(View.VISIBLE);
        }else{
            // Without a URL the background, the click listener and the detail text are all
            // cleared, undoing whatever a recycled row had.
            convertView.setBackgroundResource(0);
            convertView.setOnClickListener(null);
            holder.detailText.setVisibility(View.GONE);
        }

    }

}
