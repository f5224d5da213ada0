/*
 * Renders each Appointment as a list row and sends taps on the row to the sign-in scan, comment
 * and detail screens. getView reuses a recycled row's ViewHolder from the view tag and stores the
 * current appointment on it. It then fills the subject, the type label, the four text lines and
 * the status from the course type, coach type, status, pass and score values. Rows are recycled,
 * so every call sets the visibility of text3, text4, sign, comment and arrow again, along with the
 * status colour, rather than relying on the defaults.
 */
package cn.branonex.drivingtest.adapter.appointment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.appointment.Appointment;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.ContinuousCaptureActivity;
import cn.branonex.drivingtest.ui.appointment.AppointCommentActivity;
import cn.branonex.drivingtest.ui.appointment.AppointmentDetailActivity;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ViewUtils2;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 预约公共列表
 */
public class AppointmentListAdapter extends BaseListAdapter<Appointment> {

    DecimalFormat decimalFormat = new DecimalFormat("0.#");

    public AppointmentListAdapter(Context context) {
        super(context);
    }

    public AppointmentListAdapter(Context context, List<Appointment> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Appointment item = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the row root's layout attributes have no parent to
            // resolve against. The list applies its own default params instead.
            convertView = mInflater.inflate(R.layout.layout_appointment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Stores the item on the holder so the click handlers act on the appointment this row
        // shows now, not on one shown before the row was recycled.
        holder.setAppointment(item);
        // Resets text3 to visible because the coach branch below may have hidden it for an earlier
        // item shown in this row.
        holder.text3.setVisibility(View.VISIBLE);

        holder.subject.setText(SubjectLevel.fromValue(item.getCourse()).getName());
        holder.type.setText(item.getCourseTypeString());

        // Course type 1 gets the green label and no address line. text3 shows the seats per car
        // for coach type 1, for example quota 4 gives "4人/车". For other coach types it shows coach
        // and plate, but only when both are non-empty. The comment button appears only for status
        // 5.
        if (item.getCourseType() == 1) {
            ViewUtils2.setBackgroundResourceKeepPadding(holder.type, R.drawable.bg_text_green_solid_small_corner);
            holder.text4.setVisibility(View.GONE);
            if(item.getCoachType() == 1) {
                holder.text3.setText(String.format("%s人/车", item.getQuota()));
            } else {
                if(!TextUtils.isEmpty(item.getCoachName()) && !TextUtils.isEmpty(item.getCarNumber())) {
                    holder.text3.setVisibility(View.VISIBLE);
                    holder.text3.setText(String.format("教练：%s    车牌：%s", item.getCoachName(), item.getCarNumber()));
                } else {
                    holder.text3.setVisibility(View.GONE);
                }
            }
            holder.comment.setVisibility(item.getStatus() == 5? View.VISIBLE: View.GONE);
        } else {
            // Course types other than 1 show the venue and address on text3 and text4. A null name
            // or address is printed as an empty value after the label.
            holder.text3.setText(String.format("考场：%s", item.getPlaceName() == null ? "" : item.getPlaceName()));
            holder.text4.setText(String.format("地址：%s", item.getAddress() == null ? "" : item.getAddress()));
            holder.sign.setVisibility(View.GONE);
            holder.comment.setVisibility(View.GONE);
            holder.text4.setVisibility(View.VISIBLE);
            // Type 2 gets the blue label; any other type that is not 1 gets the purple label.
            ViewUtils2.setBackgroundResourceKeepPadding(holder.type,
                    item.getCourseType() == 2 ? R.drawable.bg_text_blue_solid_small_corner : R.drawable.bg_text_purple_solid_small_corner);
        }

        // Sign visibility is decided here from canSign for every course type, after the branches
        // above.
        holder.sign.setVisibility(item.getCanSign() > 0? View.VISIBLE: View.GONE);
        // Status text rule: for type 2 with a nonzero pass, a positive pass shows 合格 and a
        // negative one shows 不合格. For types 3 and 4 with a nonzero pass, the score is shown, so 90
        // gives "90分". All other cases fall back to the status name.
        if (item.getCourseType() == 2 && item.getPass() != 0) {
            holder.status.setText(item.getPass() > 0 ? "合格" : "不合格");
        } else if (item.getCourseType() == 4 || item.getCourseType() == 3){
            if (item.getPass() != 0) {
                holder.status.setText(item.getScore() + "分");
            } else {
                holder.status.setText(item.getStatusName());
            }
        } else {
            holder.status.setText(item.getStatusName());
        }
        // Colour rule: status 4 is red. Status 1 or 5, or a negative pass, is grey. Everything
        // else is blue.
        if (item.getStatus() == 4) {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.red_normal));
        } else {
            holder.status.setTextColor(mContext.getResources().getColor(item.getStatus() == 1 || item.getStatus() == 5 || item.getPass() < 0 ? R.color.font_gray : R.color.blue_normal));
        }

        holder.text1.setText(String.format("日期：%s", TimeUtils.formatTimestamp(item.getStartTime(), "yyyy-MM-dd")));
        // Start and end are each cut to hours and minutes, giving for example "时间：08:00-10:00".
        holder.text2.setText(String.format("时间：%s-%s", TimeUtils.formatTimestamp(item.getStartTime(), "HH:mm"),
                TimeUtils.formatTimestamp(item.getEndTime(), "HH:mm")));

        // Must run after sign and comment are set: the arrow shows only when both buttons are
        // gone, so a row never shows the arrow next to a button.
        holder.arrow.setVisibility(holder.sign.getVisibility() == View.GONE && holder.comment.getVisibility() == View.GONE ?
                View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * A non-static inner class, so the click handlers can reach the adapter's mContext.
     */
    class ViewHolder {

        @Bind(R.id.appoint_item_type)
        TextView type;
        @Bind(R.id.appoint_item_subject)
        TextView subject;
        @Bind(R.id.appoint_item_status)
        TextView status;
        @Bind(R.id.appoint_item_text_1)
        TextView text1;
        @Bind(R.id.appoint_item_text_2)
        TextView text2;
        @Bind(R.id.appoint_item_text_3)
        TextView text3;
        @Bind(R.id.appoint_item_text_4)
        TextView text4;
        @Bind(R.id.appoint_item_arrow)
        View arrow;
        @Bind(R.id.appoint_item_sign)
        View sign;
        @Bind(R.id.appoint_item_comment)
        View comment;

        /**
         * Replaced on every getView for this row; null only before the first setAppointment.
         */
        Appointment appointment;

        public void setAppointment(Appointment appointment) {
            this.appointment = appointment;
        }

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * The null check covers a tap that arrives before any appointment has been stored. The
         * true flag and the prompt text are passed on to the capture screen unchanged.
         */
        @OnClick(R.id.appoint_item_sign)
        void onSignClick() {
            if(appointment != null) {
                ContinuousCaptureActivity.start(mContext, appointment, true, "请扫描教练的签到二维码");
            }
        }

        @OnClick(R.id.appoint_item_comment)
        void onCommentClick() {
            if(appointment != null) {
                AppointCommentActivity.start(mContext, appointment);
            }
        }

        /**
         * A tap anywhere on the row container opens the detail screen for the stored appointment.
         */
        @OnClick(R.id.appoint_item_container)
        void onItemClick() {
            if(appointment != null) {
                AppointmentDetailActivity.start(mContext, appointment, true);
            }
        }
    }
}
