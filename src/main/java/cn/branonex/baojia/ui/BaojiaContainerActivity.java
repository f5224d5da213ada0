/*
 * A generic host screen. Each static entry builds a fragment through its newInstance, and launch
 * puts only the fragment's class name, arguments bundle and title into the intent. onCreate
 * rebuilds the fragment from that name and bundle with Fragment.instantiate, adds it, and finishes
 * the screen if that fails. onStart then either puts the intent title on the shared toolbar or,
 * when the page shows its own toolbar, hides the shared one and adopts the page's. A few entries
 * open other activities directly instead of a fragment.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.branonex.baojia.BaseActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.db.CompareCarDao;
import cn.branonex.baojia.model.CarModel;
import cn.branonex.baojia.ui.car.CarPraiseFragment;
import cn.branonex.baojia.ui.car.CarTagFragment;
import cn.branonex.baojia.ui.car.CarTypePickFragment;
import cn.branonex.baojia.ui.car.CompareFragment;
import cn.branonex.baojia.ui.car.PostPraiseFragment;
import cn.branonex.baojia.ui.car.PraiseDetailFragment;
import cn.branonex.baojia.ui.car.PraiseListFragment;
import cn.branonex.baojia.ui.car.RecommendFragment;
import cn.branonex.baojia.utils.CarLevelUtils;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

import java.util.List;

/**
 * 报价模块的通用容器：按 intent 里的类名和参数放一个 fragment，各入口是下面的静态方法。
 */
public class BaojiaContainerActivity extends BaseActivity {
    /**
     * Holds the fully qualified class name from Class.getName, which Fragment.instantiate needs to
     * load the class.
     */
    public static final String EXTRA_FRAGMENT = "extra_fragment";
    /**
     * Holds the fragment's arguments bundle, which instantiate sets on the new instance.
     */
    public static final String EXTRA_ARGS = "extra_args";
    public static final String EXTRA_TITLE = "extra_title";

    /**
     * Only the class and the arguments travel. The fragment object itself is dropped, so any state
     * set on it outside its arguments is lost.
     */
    private static void launch(Context context, Class<? extends Fragment> fragment, Bundle args, String title) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragment.getName());
        intent.putExtra(EXTRA_ARGS, args);
        intent.putExtra(EXTRA_TITLE, title);
        startFrom(context, intent);
    }

    /**
     * 从非 Activity 的 context 打开时加 NEW_TASK；本包各页面的静态入口都经过这里。
     */
    static void startFrom(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void launch(Context context, Fragment fragment, String title) {
        // The fragment is built only so its newInstance packs the arguments. getArguments is what
        // reaches the new screen.
        launch(context, fragment.getClass(), fragment.getArguments(), title);
    }

    /**
     * 报价首页（与主 app 的报价 tab 相同：提示条、功能入口、品牌列表）。
     */
    public static void startMain(Context context) {
        launch(context, CarTypePickFragment.newInstance(CarTypePickFragment.TYPE_HOME), "汽车报价");
    }

    /**
     * 对比本地对比列表里的全部车型。
     */
    public static void startCarCompareList(Context context) {
        List<CarModel> cars = new CompareCarDao(context).getCompareCars("0", "-1");
        StringBuilder ids = new StringBuilder();
        for (CarModel car : cars) {
            // A comma goes only between ids, so cars a, b and c give "a,b,c". An empty list gives
            // "", and the compare page receives no ids.
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(car.getCar_id());
        }
        launch(context, CompareFragment.newInstanceForCarType(CompareFragment.ENTER_TYPE_CAR_TYPE, ids.toString()), "车型对比");
    }

    public static void enterToCarConfigCompare(Context context, String carId) {
        launch(context, CompareFragment.newInstanceForCarType(CompareFragment.ENTER_TYPE_CAR_TYPE, carId), "车型对比");
    }

    public static void startCarStyle(Context context, String carId, String carName, String refer) {
        // Falls back to a fixed title when carName is null or empty.
        launch(context, CompareFragment.newInstanceForCarType(CompareFragment.ENTER_TYPE_CAR_TYPE, carId),
                TextUtils.isEmpty(carName) ? "参数配置" : carName);
    }

    public static void startSeriesParameter(Context context, String seriesId, String seriesYear) {
        launch(context, CompareFragment.newInstanceForSeries(seriesId, seriesYear), "参数配置");
    }

    /**
     * 投票选车：从选车页选一个车型。
     */
    public static void enterToVoteSelectCarList(Context context, String filterData) {
        SelectCarBrandActivity.enter(context, "outside", "0");
    }

    public static void startDepreciate(Context context, String seriesId) {
        DepreciateActivity.start(context, seriesId, "");
    }

    /**
     * 特色标签找车，tagIndex 为标签序号。
     */
    public static void startFeatures(Context context, int tagIndex) {
        launch(context, CarTagFragment.newInstance(tagIndex), "特色找车");
    }

    public static void start(Context context, int tagIndex) {
        // Same as startFeatures.
        startFeatures(context, tagIndex);
    }

    /**
     * 同价位、同级别的推荐车系；level 为 -1 时不限级别。
     */
    public static void open(Context context, String priceRange, int level, String serialId) {
        launch(context, RecommendFragment.newInstance(priceRange, level, serialId), "推荐车系");
    }

    public static void enter(Context context, String priceRange, int level) {
        // Passes an empty series id.
        open(context, priceRange, level, "");
    }

    public static void enterSuv(Context context) {
        // The level comes from CarLevelUtils' lookup of the "SUV" name, and the price range is
        // left empty.
        open(context, "", CarLevelUtils.levelName("SUV"), "");
    }

    public static void startPraiseList(Context context, String seriesId) {
        launch(context, CarPraiseFragment.newInstance(seriesId, ""), "口碑");
    }

    /**
     * 车主口碑列表，rate 为评价项（为空时不限）。
     */
    public static void enterPraiseList(Context context, String seriesId, String rate) {
        // This overload takes a String rate. Its sibling with an int from opens a different page,
        // so the argument type decides which screen appears.
        launch(context, PraiseListFragment.newInstance(seriesId, PraiseListFragment.TYPE_OWNER, rate), "车主口碑");
    }

    /**
     * 从“写口碑”进入（from 为 1002）：为车系写口碑。
     */
    public static void enterPraiseList(Context context, String seriesId, int from) {
        // Builds the write-review fragment for the series, with the car id and car name left
        // empty.
        launch(context, PostPraiseFragment.newInstance(seriesId, "", ""), "写口碑");
    }

    public static void enterOtherPraiseList(Context context, String seriesId) {
        launch(context, PraiseListFragment.newInstance(seriesId, PraiseListFragment.TYPE_OTHER, null), "媒体口碑");
    }

    public static void startPostPraiseBySerial(Context context, String seriesId, int from) {
        // Delegates to the int overload of enterPraiseList, which opens the write-review page by
        // series.
        enterPraiseList(context, seriesId, from);
    }

    /**
     * 按车型写口碑。
     */
    public static void startPostPraiseByCar(Context context, String carId, String carName, int from) {
        // Leaves the series id empty and passes the car id and name instead.
        launch(context, PostPraiseFragment.newInstance("", carId, carName), "写口碑");
    }

    /**
     * 媒体口碑详情。
     */
    public static void enterPraiseDetail(Context context, String itemId) {
        launch(context, PraiseDetailFragment.newInstance(itemId), "口碑详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_common);
        // After a restore, the fragment manager has already re-added the previous fragment, so
        // nothing is rebuilt and the intent is not read again.
        if (savedInstanceState != null) {
            return;
        }
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
        Fragment fragment = null;
        try {
            if (!TextUtils.isEmpty(name)) {
                // instantiate loads the class by name, calls its public no-argument constructor
                // and sets the bundle as its arguments. It throws if the class is missing or
                // cannot be created, and the empty catch then leaves fragment null.
                fragment = Fragment.instantiate(this, name, getIntent().getBundleExtra(EXTRA_ARGS));
            }
        } catch (Exception e) {
        }
        // An empty name or a failed instantiation leaves nothing to show, so the screen closes at
        // once.
        if (fragment == null) {
            finish();
            return;
        }
        fragment.setUserVisibleHint(true); // 推荐车系、口碑、参数配置在首次可见时加载：这里放入即可见
        // Allows the commit even if the activity has already saved its state, rather than
        // throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.framelayout, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after super.onStart, by which point the fragment added in onCreate has a view that
        // can be searched for the page's own toolbar.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.framelayout);
        View own = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.bj_abs_toolbar);
        if (own != null && own.getVisibility() == View.VISIBLE && toolbar != null) { // 页面自带标题栏（对比页的车型）时只留它一个，标题用页面自己的
            toolbar.setVisibility(View.GONE);
            // The toolbar field now refers to the page's bar, so later code that uses toolbar acts
            // on it.
            toolbar = (ClToolbar) own;
            return;
        }
        // Otherwise the intent title goes on the shared toolbar. A null or empty title leaves
        // whatever the toolbar already shows.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title) && toolbar != null) {
            toolbar.setTitle(title);
        }
    }
}
