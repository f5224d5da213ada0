/*
 * Shows the details of one standard class type. newInstance packs the class info and referral
 * strings into arguments, onCreate unpacks them, and onCreateView inflates the layout, binds the
 * child views with ButterKnife and fills them from the class info. The order matters because
 * bindClassInfo reads refer and referInfo as well as classInfo, which are only set in onCreate.
 * Training grounds become child views of llField, at most two of them, and onDestroyView unbinds,
 * leaving the view fields null.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.widget.classdetail.ServiceGuaranteeView;
import cn.branonex.drivingtest.widget.classdetail.SpecailExplainView;
import cn.branonex.drivingtest.widget.classdetail.TrainingServicesView;
import cn.branonex.drivingtest.widget.schooldetail.HotSellingClassTypeItemView;
import cn.branonex.drivingtest.widget.schooldetail.TrainingGroundItemView;

/**
 * 标准班型选项卡
 */
public class ClassInfoFragment extends BaseFragment {

    /**
     * The values go into the arguments Bundle so they survive fragment recreation; ClassInfo must
     * be Parcelable for putParcelable to accept it.
     */
    public static ClassInfoFragment newInstance(ClassInfo classInfo,boolean isFromSchoolList,String fromWhere,String location) {
        ClassInfoFragment fragment = new ClassInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(CLASS_INFO_KEY, classInfo);
        args.putBoolean(EXTRA_FROM_SCHOOL_KEY, isFromSchoolList);
        args.putString(EXTRA_REFER_KEY, fromWhere);
        args.putString(EXTRA_REFER_INFO_KEY, location);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Argument keys shared by newInstance and onCreate; changing one side alone makes onCreate
     * read null or false.
     */
    static final String CLASS_INFO_KEY = "classinfo";
    static final String EXTRA_FROM_SCHOOL_KEY = "extra_from_school";
    static final String EXTRA_REFER_KEY = "extra_refer";
    static final String EXTRA_REFER_INFO_KEY = "extra_refer_info";

    private View rootView;
    @Bind(R.id.hotSellingClassTypeItemView)
    HotSellingClassTypeItemView hotSellingClassTypeItemView; // 选定班型信息
    @Bind(R.id.trainingServicesView)
    TrainingServicesView trainingServicesView; // 培训服务: 班型特色、保障等
    @Bind(R.id.specailExplainView)
    SpecailExplainView specailExplainView; // 学员需知
    @Bind(R.id.ll_field)
    LinearLayout llField; //练车场地
    @Bind(R.id.serviceGuarantee)
    ServiceGuaranteeView serviceGuarantee; // 保障部分

    ClassInfo classInfo;
    boolean fromSchool;
    String refer;
    String referInfo;
    public ClassInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was created without arguments the four fields stay null or false.
        if (getArguments() != null) {
            classInfo = getArguments().getParcelable(CLASS_INFO_KEY);
            fromSchool = getArguments().getBoolean(EXTRA_FROM_SCHOOL_KEY, false);
            refer = getArguments().getString(EXTRA_REFER_KEY);
            referInfo = getArguments().getString(EXTRA_REFER_INFO_KEY);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_apply_classinfo_normal, container, false);
        // Must run before bindClassInfo, because the @Bind fields are null until the binder
        // assigns them.
        ButterKnife.bind(this, rootView);

        bindClassInfo(classInfo);
        return rootView;
    }


    void bindClassInfo(ClassInfo classInfo) {
        // Skips filling the views while the host activity is finishing; classInfo then keeps its
        // previous value.
        if (getActivity().isFinishing()) {
            return;
        }
        this.classInfo = classInfo;
        hotSellingClassTypeItemView.bindData(this.classInfo, refer, referInfo,false, true, true);
        trainingServicesView.bindClassInfo(this.classInfo);
        specailExplainView.setExplainUrl(this.classInfo.getUserInstructions());
        // Reads this.classInfo, assigned just above, so the ground views match the argument passed
        // in.
        addFieldViews();
        serviceGuarantee.setImageUrl(this.classInfo.getAdVantageImg());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the @Bind fields are null, so nothing may touch them until the next
        // onCreateView binds again.
        ButterKnife.unbind(this);
    }


    /**
     * Hides the ground section when the list is null or empty, otherwise shows it and appends one
     * TrainingGroundItemView for each of the first two grounds. Example: five grounds give
     * showSize 2, so item 0 is flagged first and item 1 last, while both still receive the full
     * count of five and the whole list. A single ground is flagged both first and last.
     */
    private void addFieldViews() {
        if (classInfo.getFields() == null || classInfo.getFields().size() <= 0) {
            llField.setVisibility(View.GONE);
        } else {
            llField.setVisibility(View.VISIBLE);

            int size = classInfo.getFields().size();
            int showSize = classInfo.getFields().size() > 2 ? 2 : size;
            for (int i = 0; i < showSize; i++) {
                TrainingGroundItemView trainingGroundItemView = new TrainingGroundItemView(getActivity());
                // With a school, the school's latitude and longitude are passed along with the
                // ground; without one the plain setFieldData is used.
                if (classInfo
                        .getSchool() != null) {
                    trainingGroundItemView.setFieldDataWithLocation(classInfo
                                    .getFields().get(
                                            i), i == 0, i == showSize - 1, classInfo
                                    .getFields().size(),
                            classInfo.getFields(), "", classInfo.getSchool().getLat(), classInfo.getSchool().getLng());
                } else {
                    trainingGroundItemView.setFieldData(classInfo
                                    .getFields().get(
                                            i), i == 0, i == showSize - 1, classInfo
                                    .getFields().size(),
                            classInfo.getFields(), "");
                }
                llField.addView(trainingGroundItemView);
            }
        }
    }


}
