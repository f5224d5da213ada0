/*
 * List adapter for school notifications. Each row shows the sender's avatar, loaded through the
 * shared ImageLoader instance, along with the sender's name, the message content and the creation
 * time as "yyyy-MM-dd HH:mm". A see-detail label appears only when the entry has a URL. The two
 * constructors match BaseListAdapter's forms, with and without an initial list, and rows reuse a
 * ViewHolder kept in the view tag.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.school.SchoolItemEntry;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TimeUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NotificationAdapter extends BaseListAdapter<SchoolItemEntry>{
    public NotificationAdapter(Context context){
        super(context);
    }

    public NotificationAdapter(Context context, List<SchoolItemEntry> items){
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        if(convertView == null){
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the row, since the ListView adds the row itself.
            convertView = mInflater.inflate(R.layout.layout_notification_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        SchoolItemEntry data = getItem(position);
        // The avatar URL from the sender is passed through ImageUrlHelper.appendSizeSuffix with 4
        // before loading. getFrom() must be non-null here, because both this line and the next
        // dereference it.
        ImageLoader.getInstance().displayImage(ImageUrlHelper.appendSizeSuffix(4, data.getFrom().getAvatar()), holder.notificationAvatar);
        holder.notificationName.setText(data.getFrom().getName());
        holder.notificationContent.setText(data.getContent());

        // The numeric ctime is converted to a string because the TimeUtils formatter takes the
        // timestamp as a string.
        String time = String.valueOf(data.getCtime());
        holder.notificationTime.setText(TimeUtils.formatTimestampWithPattern(time, "yyyy-MM-dd HH:mm"));
        // The label's visibility is set on every bind, so a recycled row does not keep the
        // previous entry's state.
        holder.notificationSeeDetail.setVisibility(TextUtils.isEmpty(data.getUrl())?View.GONE:View.VISIBLE);
        return convertView;
    }

    static class ViewHolder{
        @Bind(R.id.notification_avatar)
        ImageView notificationAvatar;
        @Bind(R.id.notification_name)
        TextView notificationName;
        @Bind(R.id.notification_content)
        TextView notificationContent;
        @Bind(R.id.notification_time)
        TextView notificationTime;
        @Bind(R.id.notification_see_detail)
        TextView notificationSeeDetail;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
