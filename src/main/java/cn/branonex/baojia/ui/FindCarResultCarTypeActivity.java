/*
 * Lists the spec groups of a single car series sent by FindCarResultActivity. onCreate reads the
 * parcelable series from the intent, titles the screen with its series name and hands its spec
 * item groups to a CarTypeAdapter2 on a vertical RecyclerView.
 */
package cn.branonex.baojia.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.BaseActivity;
import cn.branonex.baojia.model.FindCarResultSeriesModel;
import cn.branonex.baojia.ui.adapter.CarTypeAdapter2;

public class FindCarResultCarTypeActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "extra_type";

    private FindCarResultSeriesModel series;
    private RecyclerView resultList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_find_car_result_car_type);
        // The extra is required: the next line dereferences it without a null check.
        series = getIntent().getParcelableExtra(EXTRA_TYPE);
        setTitle(series.getSeriesname());
        resultList = (RecyclerView) findViewById(R.id.bj_find_car_result_car_type_rv);

        CarTypeAdapter2 adapter = new CarTypeAdapter2(this);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(adapter);
        adapter.setSpecGroups(series.getSpecitemgroups());
    }

}
