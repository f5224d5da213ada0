/*
 * Builds the find-car result screen from an intent holding a filled condition model and reads its
 * summary text view, once per case. The cases are an open-topped range with three chosen names, an
 * open-bottomed range alone, and an empty condition.
 */
package cn.branonex.baojia;

import android.content.Intent;
import android.widget.TextView;

import cn.branonex.baojia.model.FindCarConditionModel;
import cn.branonex.baojia.model.FindCarContentModel;
import cn.branonex.baojia.ui.FindCarResultActivity;

import com.dratetia.support.cldata.CLData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The find-car result screen sums up the chosen filters: the price range in 万 (0 and 9999 are open
 * ends), then the chosen names of each group joined by "/".
 */
@RunWith(RobolectricTestRunner.class)
public class FindCarFilterTest {

    @Before
    public void setUp() {
        CLData.init(RuntimeEnvironment.getApplication());
    }

    private String conditionText(FindCarConditionModel condition) {
        // The whole condition model travels as the EXTRA_TYPE extra. A fresh activity is built for
        // each call, so one case's filters never carry into the next.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindCarResultActivity.class)
                .putExtra(FindCarResultActivity.EXTRA_TYPE, condition);
        FindCarResultActivity activity = Robolectric.buildActivity(FindCarResultActivity.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.bj_find_car_result_condition_tv)).getText().toString();
    }

    @Test
    public void chosenFiltersAreSummedUp() {
        FindCarConditionModel condition = new FindCarConditionModel();
        condition.setPrice("20-9999");
        condition.getModel_level().add(new FindCarContentModel("紧凑型", "3"));
        condition.getModel_level().add(new FindCarContentModel("中型", "4"));
        condition.getConstruct().add(new FindCarContentModel("三厢", "1"));
        // An empty group between two chosen ones still leaves one "/".
        assertEquals("20万以上/紧凑型/中型/三厢", conditionText(condition));

        FindCarConditionModel cheap = new FindCarConditionModel();
        // A lower end of 0 makes the range read as an upper bound only: 0-10 gives 10万以下, with no
        // group names after it.
        cheap.setPrice("0-10");
        assertEquals("10万以下", conditionText(cheap));

        // With no price and no chosen names, the summary falls back to 全部条件.
        assertEquals("全部条件", conditionText(new FindCarConditionModel()));
    }
}
