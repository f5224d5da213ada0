/*
 * Binds a header row from a CityInfo: an animated applicant count, a consult button label, and a
 * click that opens FindMySchoolActivity. The role given to the constructor decides which consult
 * flag is checked first. The same order picks both the label at bind time and the role passed on
 * click, so the two stay in step. The click casts the stored Context to Activity, so the provider
 * must be built with an Activity.
 */
package cn.branonex.drivingtest.ui.apply3;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.NumberAnimTextView;
import cn.branonex.supercoach.ui.FindMySchoolActivity;
import com.dratetia.libraries.clui.multitype.ItemAdapter;

public class SuperCoachHeaderProvider extends ItemAdapter {
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout findCoachContainer;
        NumberAnimTextView applyNumView;
        TextView findCoachText;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            findCoachContainer = (LinearLayout) itemView.findViewById(R.id.find_coach_container);
            applyNumView = (NumberAnimTextView) itemView.findViewById(R.id.apply_num);
            findCoachText = (TextView) itemView.findViewById(R.id.find_coach);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindHeader((HeaderViewHolder) holder, (CityInfo) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
       return createHolder(inflater, parent);
    }

    private int userRole;
    private Context context;

    public SuperCoachHeaderProvider() {

    }

    public SuperCoachHeaderProvider(int userRole, Context context) {
        this.userRole = userRole;
        this.context = context;
    }

    @NonNull
    protected HeaderViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.super_coach_recommend_header_view, parent, false);
        return new HeaderViewHolder(view);
    }

    protected void bindHeader(@NonNull HeaderViewHolder holder, @NonNull CityInfo item) {
        // Nothing is bound without a context, so a header from the no-argument constructor stays
        // as inflated.
        if (holder != null && item != null && context != null) {
            String applyStr = "";
            String enroll = item.getEnrolls();
            // An empty or "0" enrolls value falls back to a fixed count string. For example, "0"
            // shows "161693" and "250" shows "250".
            if (!TextUtils.isEmpty(enroll) && !"0".equals(enroll)) {
                applyStr = item.getEnrolls();
            } else {
                applyStr = "161693";
            }

            holder.findCoachContainer.setVisibility(View.VISIBLE);
            // The duration is set before the number string so that it applies to this animation.
            holder.applyNumView.setDuration(1000);
            holder.applyNumView.setNumberString(applyStr);

            // With role 2 the coach flag wins, otherwise the school flag wins. For example, role 1
            // with only show_coach_consult equal to 1 gets the coach label. If neither flag is 1,
            // the text is left as the layout or a previous bind set it.
            if (userRole == 2) {
                if (item.getShow_coach_consult() == 1) {
                    holder.findCoachText.setText("一键咨询教练");
                } else if (item.getShow_school_consult() == 1) {
                    holder.findCoachText.setText("一键咨询驾校");
                }
            } else {
                if (item.getShow_school_consult() == 1) {
                    holder.findCoachText.setText("一键咨询驾校");
                } else if (item.getShow_coach_consult() == 1) {
                    holder.findCoachText.setText("一键咨询教练");
                }
            }

            holder.findCoachContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts from the constructor role. If neither consult flag is 1, the role is
                    // passed on unchanged and no analytics event is recorded.
                    int mUserRole = userRole;
                    // 1是驾校,2是教练
                    if (userRole == 2) {
                        if (item.getShow_coach_consult() == 1) {
                            mUserRole = 2;
                            Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "一键找教练");
                        } else if (item.getShow_school_consult() == 1) {
                            mUserRole = 1;
                            Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "一键找驾校");
                        }
                    } else {
                        if (item.getShow_school_consult() == 1) {
                            mUserRole = 1;
                            Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "一键找驾校");
                        } else if (item.getShow_coach_consult() == 1) {
                            mUserRole = 2;
                            Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "一键找教练");
                        }
                    }
                    if (context != null) {
                        // The cast requires the Context to be an Activity; the remaining arguments
                        // are fixed values.
                        FindMySchoolActivity.enter((Activity) context, mUserRole, "", "", "首页", false);
                    }
                }
            });
        }
    }
}
