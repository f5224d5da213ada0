/*
 * Shows the details of one online class type. newInstance stores the class info and two referral
 * strings as arguments, and onCreate reads them back. onCreateView then inflates the layout, binds
 * the views and hands the class info to the summary, training services and detail description
 * views. onDestroyView unbinds, nulling the view fields.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.widget.classdetail.TrainingServicesView;
import cn.branonex.drivingtest.widget.schooldetail.ClassDetailDescribe;
import cn.branonex.drivingtest.widget.schooldetail.HotSellingClassTypeItemView;

public class ClassInfoInternetFragment extends BaseFragment {

    public static ClassInfoInternetFragment newInstance(ClassInfo classInfo,String fromWhere,String location) {
        ClassInfoInternetFragment fragment = new ClassInfoInternetFragment();
        Bundle args = new Bundle();
        args.putParcelable(CLASS_INFO_KEY, classInfo);
        args.putString(EXTRA_REFER_KEY, fromWhere);
        args.putString(EXTRA_REFER_INFO_KEY, location);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This class info key differs from the one in ClassInfoFragment, so arguments built by one
     * class's newInstance are not read by the other's onCreate.
     */
    static final String CLASS_INFO_KEY = "class_info";
    static final String EXTRA_REFER_KEY = "extra_refer";
    static final String EXTRA_REFER_INFO_KEY = "extra_refer_info";

    private View rootView;
    @Bind(R.id.apply_internet_classtype_detail_scroll)
    ScrollView scrollView;
    @Bind(R.id.hotSellingClassTypeItemView)
    HotSellingClassTypeItemView hotSellingClassTypeItemView; // 选定班型信息
    @Bind(R.id.trainingServicesView)
    TrainingServicesView trainingServicesView; // 培训服务: 班型特色、保障等
    @Bind(R.id.class_detail_describe)
    ClassDetailDescribe mClassDetailDescribe; //详细描述：培训规则、留学生需知

    private ClassInfo classInfo;

    String refer;
    String referInfo;
    public ClassInfoInternetFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments classInfo, refer and referInfo stay null and are passed on to the
        // views as such.
        if (getArguments() != null) {
            classInfo = getArguments().getParcelable(CLASS_INFO_KEY);
            refer = getArguments().getString(EXTRA_REFER_KEY);
            referInfo = getArguments().getString(EXTRA_REFER_INFO_KEY);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_apply_classinfo_internet, container, false);
        // Binding must come before the three calls below, which use the @Bind fields.
        ButterKnife.bind(this, rootView);

        // Runs on every onCreateView, so the views are refilled from the same classInfo whenever
        // the fragment's view is recreated.
        hotSellingClassTypeItemView.bindData(classInfo, refer, referInfo,false, true, true);
        trainingServicesView.bindClassInfo(classInfo);
        mClassDetailDescribe.setClassInfo(classInfo);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


}
