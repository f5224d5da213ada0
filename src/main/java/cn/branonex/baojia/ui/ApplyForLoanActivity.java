/*
 * The loan-application screen hosts only AskFormFragment in loan mode, passing the car id, car
 * price and refer from its start intent. The static arrays turn an option index stored in LoanInfo
 * into the code that is submitted. For example, income index 0 gives INCOMES[0] = 1. Each array's
 * length is the number of choices for that field.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.branonex.baojia.BaseActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.car.AskFormFragment;

/**
 * 贷款申请：贷款人表单（AskFormFragment），下一步按车型和当前城市列出贷款产品（AskResultFragment 的贷款页）。
 * 下面的数组是用户资料各选项提交给接口的编号，LoanInfo 里存的是选项下标。
 */
public class ApplyForLoanActivity extends BaseActivity {
    public static final int[] CERTIFICATE_TYPES = {1, 2, 3};
    public static final int[] CAREERS = {1, 2, 3, 4, 5};
    public static final int[] INCOMES = {1, 2, 3, 4, 5};
    public static final int[] INSURANCES = {1, 2};
    public static final int[] FUNDS = {1, 2};
    public static final int[] CREDITS = {1, 2, 3};
    public static final int[] HOUSE_STATES = {1, 2, 3};
    public static final int[] MARITAL_STATUSES = {1, 2};
    public static final int[] EDUCATIONS = {1, 2, 3, 4};
    public static final int[] DRIVING_LICENSE_OPTIONS = {1, 2};

    /**
     * Routes through BaojiaContainerActivity.startFrom, so a caller without an Activity context
     * still gets FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, String carId, String refer, String carPrice) {
        Intent intent = new Intent(context, ApplyForLoanActivity.class);
        intent.putExtra("carId", carId);
        intent.putExtra("refer", refer);
        intent.putExtra("carPrice", carPrice);
        BaojiaContainerActivity.startFrom(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_common);
        setTitle("贷款买车");
        // The form is added only on first creation. After a restore, the fragment manager re-adds
        // the saved fragment, so adding again would stack a second form.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // commitAllowingStateLoss lets the transaction go through even if state has already
            // been saved. The null and "" arguments fill AskFormFragment parameters that this
            // screen passes no value for.
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout,
                    AskFormFragment.newInstance(AskFormFragment.TYPE_LOAN, intent.getStringExtra("carId"), null,
                            intent.getStringExtra("carPrice"), "", intent.getStringExtra("refer"))).commitAllowingStateLoss();
        }
    }
}
