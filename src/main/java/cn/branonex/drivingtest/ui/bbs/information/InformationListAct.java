/*
 * Hosts FragmentTodayTopInformation in the container view. The screen title is chosen from the
 * type extra. The fragment gets that type as its category id and the subject extra as its subject
 * value. start builds the launching intent with both extras.
 */
package cn.branonex.drivingtest.ui.bbs.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.ui.BaseActivity;

/**
 * 资讯列表
 */
public class InformationListAct extends BaseActivity {

    /**
     * The extra keys are shared by start and onCreate.
     */
    static String informationIdKey = "information_id";
    static String subjectIdKey = "subject_id";

    public int informationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_information_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing type extra defaults to 0, which selects the general title.
        informationType = getIntent().getIntExtra(informationIdKey, 0);

        // Type 24 gets one of two titles depending on QuestionImages.isZgzSubject(); every other
        // type gets the general title.
        if (informationType == 24) {
            setTitle("自学直考");
            if (!QuestionImages.isZgzSubject()){
                setTitle("预约考试");
            }
        }else {
            setTitle("最新动态");
        }
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing fragment and adding another would stack two.
        if (savedInstanceState == null) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A missing subject extra defaults to 1.
        fragmentTransaction.add(R.id.container, FragmentTodayTopInformation.newInstance(informationType, getIntent().getIntExtra(subjectIdKey, 1)));
        fragmentTransaction.commit();
        }
    }

    public static void start(Context context, int informationType, int subjectId) {
        Intent intent = new Intent(context, InformationListAct.class);
        intent.putExtra(informationIdKey, informationType);
        intent.putExtra(subjectIdKey, subjectId);
        context.startActivity(intent);
    }
}
