/*
 * Renders coaches as list rows and reports taps on a row's bind button to an optional
 * ItemClickListener together with the row position. getView reuses the recycled holder, then fills
 * in the avatar, the plate, the name, the star rating, the comment count and an age and
 * teaching-age line. It then decides from the remaining seats and the coach's bind and appointment
 * flags whether to show the "full" text, the bind button, or a status label.
 */
package cn.branonex.drivingtest.adapter.appointment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.adapter.ItemClickListener;
import cn.branonex.drivingtest.model.appointment.Coach;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TextHelper;

import java.util.List;

public class CoachAdapter extends BaseListAdapter<Coach> {

    /**
     * May stay null. It is read at click time, so setting it later also affects rows that are
     * already on screen.
     */
    ItemClickListener listener;

    public CoachAdapter(Context context) {
        super(context);
    }

    public CoachAdapter(Context context, List<Coach> data) {
        super(context, data);
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Coach item = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching, so the row keeps the layout parameters
            // declared in its layout.
            convertView = mInflater.inflate(R.layout.layout_appointment_coach_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoaderHelper.displayImage8(ImageUrlHelper.appendSizeSuffix(4, item.getAvatar()),
                holder.avatar, true, true, null);
        // The plate is shown only when it passes isNonZeroNumber. Otherwise the text is cleared,
        // so a recycled row does not keep the previous coach's plate.
        if(TextHelper.isNonZeroNumber(item.getCarNumber())) {
            holder.cert.setText(item.getCarNumber());
        } else {
            holder.cert.setText(null);
        }
        holder.name.setText(item.getName());
        holder.rating.setRating(item.getStars());
        holder.commentsCount.setText(item.getComments() + "评价");

        // Example: age 30 and teaching age 5 give "30岁  5年教龄". Only a teaching age gives "5年教龄",
        // and neither gives an empty line.
        String desc = "";
        if(TextHelper.isNonZeroNumber(item.getAge())) {
            desc = item.getAge() + "岁  ";
        }
        if(TextHelper.isNonZeroNumber(item.getTeachAge())) {
            desc += (item.getTeachAge() + "年教龄");
        }
        holder.desc.setText(desc);

        // 剩余名额
        if(item.getLeftBindAmount() > 0) {
            // The span from index 1 to length minus 3 colours just the count. "剩12个名额" has length
            // 6, so characters 1 to 3, "12", turn blue.
            SpannableString s = new SpannableString(String.format("剩%s个名额", item.getLeftBindAmount()));
            s.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_normal)),
                    1, s.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.left.setText(s);
            // While seats remain, the bind button shows and left stays hidden. When no seats
            // remain, left shows 学员已满 and the button is hidden.
            holder.bind.setVisibility(View.VISIBLE);
            holder.left.setVisibility(View.GONE);
        } else {
            holder.left.setText("学员已满");
            holder.bind.setVisibility(View.GONE);
            holder.left.setVisibility(View.VISIBLE);
        }

        // 教练状态
        if (item.getHasBind() > 0) {
            // An existing binding shows its label and hides the bind button even when seats
            // remain, overriding the step above. An appointment flag only adds its label, so the
            // button keeps its seat-based visibility.
            holder.used.setImageResource(R.drawable.label_binding);
            holder.used.setVisibility(View.VISIBLE);
            holder.bind.setVisibility(View.GONE);
        } else if (item.getIsAppointment() > 0) {
            holder.used.setImageResource(R.drawable.label_used);
            holder.used.setVisibility(View.VISIBLE);
        } else {
            holder.used.setVisibility(View.GONE);
        }

        // A new listener is set on each call and captures this call's position, so a recycled row
        // reports the position it shows now.
        holder.bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

        return convertView;
    }

    /**
     * Static because, unlike the appointment holder, it needs nothing from the adapter.
     */
    static class ViewHolder {
        @Bind(R.id.coach_item_avatar)
        ImageView avatar;
        @Bind(R.id.coach_item_name)
        TextView name;
        @Bind(R.id.coach_item_cert)
        TextView cert;
        @Bind(R.id.coach_item_rating)
        RatingBar rating;
        @Bind(R.id.coach_item_comments_count)
        TextView commentsCount;
        @Bind(R.id.coach_item_desc)
        TextView desc;
        @Bind(R.id.coach_item_left)
        TextView left;
        @Bind(R.id.coach_item_binding)
        TextView bind;
        @Bind(R.id.coach_item_used)
        ImageView used;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
