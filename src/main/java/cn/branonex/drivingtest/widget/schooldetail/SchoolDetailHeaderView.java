/*
 * Stacks three full-width child views vertically and passes parts of one School to each in bind; a
 * null school hides the whole header, and a non-null one shows it again before rebinding.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.model.apply.School;

/**
 * Header of the school detail list: the school's information (name, stars, rank, notice), its
 * enrolment adviser and its live broadcast, each hidden when the school has none.
 */
public class SchoolDetailHeaderView extends LinearLayout {

    /**
     * Created in initView; their order of adding sets their order from top to bottom.
     */
    private SchoolInformationItemView informationView;
    private AdviserConsultationView adviserView;
    private StudyCarLiveItemView liveView;

    public SchoolDetailHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public SchoolDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        informationView = new SchoolInformationItemView(context);
        adviserView = new AdviserConsultationView(context);
        liveView = new StudyCarLiveItemView(context);
        addView(informationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(adviserView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(liveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null school hides the header.
     */
    public void bind(School school) {
        if (school == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        informationView.bindSchool(school);
        // The adviser view gets the school's getBd() value together with the school name.
        adviserView.setConsultantInfo(school.getBd(), school.getName());
        // Live info is passed only when getHasLive() equals 1; any other value passes null.
        liveView.setLiveItem(school.getHasLive() == 1 ? school.getLiveInfo() : null);
    }
}
