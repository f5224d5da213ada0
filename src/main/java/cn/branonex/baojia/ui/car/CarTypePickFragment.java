/*
 * Shows car brands in a sectioned list with a pinned header for each first letter and a side
 * letter bar. Tapping a brand opens a right-side drawer that loads that brand's series, and
 * tapping a series opens its detail screen. In TYPE_HOME mode a list header adds function
 * shortcuts, a hot tip, a commodity module, ad views and grids of recommended brands and condition
 * tags, all filled from one home-data request. In TYPE_ALL mode a leading all-car-types row is
 * added and pull-to-refresh is refused. The view is built once and kept in rootView, and initViews
 * wires the refresh, the drawer and the first two requests. A refresh ends only when both done
 * flags are set and a local broadcast reaches the receiver registered at refresh start, while
 * shortcut items are cached and merged with server data so their "new" flags drive red dots and a
 * tab badge.
 */
package cn.branonex.baojia.ui.car;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.branonex.baojia.BaojiaConstants;
import cn.branonex.baojia.CommonActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.event.EventLogger;
import cn.branonex.baojia.model.CarBrand;
import cn.branonex.baojia.model.CarCondition;
import cn.branonex.baojia.model.CarFilter;
import cn.branonex.baojia.model.CarSerial;
import cn.branonex.baojia.model.CarTag;
import cn.branonex.baojia.model.CommodityItem;
import cn.branonex.baojia.model.GroupListResponse;
import cn.branonex.baojia.model.HomeResponse;
import cn.branonex.baojia.model.ItemListResponse;
import cn.branonex.baojia.model.ShortTip;
import cn.branonex.baojia.model.Size;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.DepreciateActivity;
import cn.branonex.baojia.ui.adapter.CarTypeListAdapter;
import cn.branonex.baojia.ui.widget.ViewModuleCommodityTryout;
import cn.branonex.baojia.utils.BadgeHelper;
import cn.branonex.baojia.utils.CarSelectHelper;
import cn.branonex.baojia.utils.ImageUtils;
import cn.branonex.baojia.utils.OperationClickProvider;
import cn.branonex.baojia.utils.PrefsUtils;
import cn.branonex.baojia.widget.CarTypeHeaderView;
import cn.branonex.baojia.widget.DividerItemDecoration;
import cn.branonex.baojia.widget.HotTagView;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.StickyListSideBar;
import cn.branonex.baojia.widget.TextLinkSwitcherView;

import com.android.volley.extend.ResponseListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.support.clad.api.ApiClientAd;
import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.model.JsonClMsgModel;
import com.dratetia.support.clad.view.AdBannerView;
import com.dratetia.support.clad.view.AdInfoView;
import com.dratetia.support.cldata.CLData;
import com.dratetia.support.clonlineconfig.OnlineParams;
import com.dratetia.support.cloperationview.OperationDialog;
import com.dratetia.support.cloperationview.OperationView;
import com.dratetia.support.clutils.utils.DipUtils;
import de.halfbit.pinnedsection.PinnedSectionListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Build it through newInstance so that listType comes from the fragment arguments and not from a
 * setter.
 */
public class CarTypePickFragment extends Fragment {

  /**
   * A missing argument falls back to TYPE_HOME. Any value other than these two gets no home header
   * and no pull-to-refresh, and no all-car-types row.
   */
  public static final int TYPE_ALL = 1000;
  public static final int TYPE_HOME = 1001;
  public static final String EXTRA_TYPE = "extra_type";
  /**
   * Sent by markPrimaryDone and markSecondaryDone. The receiver created in onCreateView listens
   * for it while a pull-to-refresh is running.
   */
  private static final String ACTION_REFRESH_COMPLETE = "com.android.action.REFRESH_COMPLETE";
  /**
   * Column count of the condition, brand and function grids. It is also the cap that
   * showExtraFunctions applies to the span and the row width that FunctionAdapter pads to.
   */
  private static final byte GRID_SPAN = 4;

  /**
   * Instance field initializer, so the API proxy is created each time a fragment object is
   * constructed.
   */
  BaojiaApi apiService = CLData.create(BaojiaApi.class);

  /**
   * The type goes into the arguments Bundle, which the framework keeps when it recreates the
   * fragment, so the mode survives recreation.
   */
  public static Fragment newInstance(int type) {
    CarTypePickFragment fragment = new CarTypePickFragment();
    Bundle args = new Bundle();
    args.putInt(EXTRA_TYPE, type);
    fragment.setArguments(args);
    return fragment;
  }

  private DrawerLayout drawerLayout;
  private LayoutInflater inflater;
  private PinnedSectionListView carListView;
  private CarBrandAdapter brandListAdapter;
  private StickyListSideBar sideBar;
  private AdBannerView bannerAd;
  private AdInfoView adInfoView;
  private RelativeLayout rightDrawerLayout;
  private TextView conditionMoreTitle;
  private TextView conditionMoreClose;
  private ListView carSubList;
  private CarTypeListAdapter carTypeAdapter;
  private PageAlertView alertView;
  private PageAlertView subAlertView;
  private View loadingView;
  /**
   * Taken from the inflater on the first onCreateView. CarBrandAdapter casts it to Activity to
   * inflate rows and to finish with a result.
   */
  private Context context;
  private int listType;

  /**
   * Kept across onCreateView calls so the layout and its loaded data are built only once per
   * fragment instance.
   */
  private View rootView;
  private CarTypeHeaderView refreshHeader;
  private PtrFrameLayout refreshLayout;
  private PtrHandler refreshHandler;
  private BroadcastReceiver refreshReceiver;
  private LocalBroadcastManager broadcastManager;
  private HotTagView hotTagView;
  private ViewModuleCommodityTryout commodityModule;
  private ConditionTagAdapter conditionAdapter;
  private BrandGridAdapter brandAdapter;
  /**
   * These are only assigned in TYPE_HOME mode and stay null otherwise, so any code touching them
   * must be limited to the home mode.
   */
  private RecyclerView conditionRecycler, brandRecycler, functionRecycler;

  /**
   * Persists the function shortcut list between runs. loadHomeData reads it before the request and
   * writes the merged list back, and a click writes back a single cleared item.
   */
  private BadgeHelper functionCache;
  private View conditionLayout;
  private View brandLayout;
  private GridLayoutManager functionLayoutManager;
  private FunctionAdapter functionAdapter;

  private TextLinkSwitcherView adTextLinkSwitcher;
  private LinearLayout adTextLinkLayout;

  /**
   * Joined with commas into one request so that a single response can feed the text-link switcher.
   */
  public static final String[] AD_IDS = new String[] {"1177", "1178", "1179"};

  /**
   * Builds "1177,1178,1179," and then drops the trailing comma. AD_IDS must not be empty: with no
   * ids the buffer is empty and deleteCharAt(-1) throws StringIndexOutOfBoundsException.
   */
  private void loadBannerAds() {
    StringBuilder adIdList = new StringBuilder();
    adIdList.setLength(0);
    for (String adId : AD_IDS) {
      adIdList.append(adId).append(",");
    }
    adIdList = adIdList.deleteCharAt(adIdList.length() - 1);
    ApiClientAd.requestAds(adIdList.toString(), new ResponseListener<JsonClMsgModel>() {
      @Override public void onResponse(JsonClMsgModel response) {
        onAdsLoaded(response);
      }

      // The text-link row is shown when the response has code 0, non-empty data and at least one
      // ad with status 0. Null, a non-zero code, empty data or any exception hide it. If every ad
      // has a non-zero status the method returns without changing visibility.
      public void onAdsLoaded(JsonClMsgModel response) {
        try {
          // 只要有一个广告可用就显示文字链
          if (response != null && response.getCode() == 0 && !response.getData().isEmpty()) {
            boolean goodAd = false;
            for (Map.Entry<String, ClMsg> adElement : response.getData().entrySet()) {
              ClMsg ad = adElement.getValue();
              // Status 0 is the only value counted as a usable ad, and one such ad is enough to
              // bind the whole response.
              if (ad.getStatus() == 0) {
                goodAd = true;
                break;
              }
            }
            // adTextLinkLayout is null outside TYPE_HOME; this request is only started from the
            // home header setup.
            if (goodAd && adTextLinkLayout != null) {
              adTextLinkSwitcher.bindData(response);
              adTextLinkLayout.setVisibility(View.VISIBLE);
            }
            return;
          }
          if (adTextLinkLayout != null) {
            adTextLinkLayout.setVisibility(View.GONE);
          }
        } catch (Exception e) {
          if (adTextLinkLayout != null) {
            adTextLinkLayout.setVisibility(View.GONE);
          }
        }
      }
    });

  }

  /**
   * Both flags must be true before the refresh receiver ends the pull animation. Flags set by the
   * first load, made while no receiver is registered, stay true until the first broadcast of a
   * later refresh resets them.
   */
  private boolean primaryDone = false;
  private boolean secondaryDone = false;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Glide.with(this) ties image requests to this fragment's lifecycle. It is created in onCreate
    // because initListViews hands it to the commodity module during onCreateView.
    glideManager = Glide.with(this);
  }

  @Nullable @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A retained rootView skips inflation, argument parsing and the initial requests on later
    // calls.
    if (rootView == null) {
      context = inflater.getContext();

      broadcastManager = LocalBroadcastManager.getInstance(context);
      // Runs on every completion broadcast but acts only when both halves are done. It then
      // unregisters itself, stops the refresh header and resets both flags for the next pull.
      refreshReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
          if (primaryDone && secondaryDone) {
            broadcastManager.unregisterReceiver(this);
            refreshLayout.refreshComplete();
            primaryDone = false;
            secondaryDone = false;
          }
        }
      };

      functionCache = new BadgeHelper(context);

      this.inflater = inflater;
      // Inflated with no parent, so it is not attached here; the fragment manager adds the
      // returned view to the container.
      rootView = inflater.inflate(R.layout.bj_fragment_cartype_pick, null);

      Bundle arguments = getArguments();
      if (arguments != null) {
        listType = arguments.getInt(EXTRA_TYPE, TYPE_HOME);
      }
      else {
        listType = TYPE_HOME;
      }
      initViews();
    } else {
      // A View can have only one parent, so the kept root is detached from its old container
      // before being returned, or adding it again would throw IllegalStateException.
      if (rootView.getParent() != null) {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
      }
    }

    return rootView;
  }

  OperationDialog adDialog;

  /**
   * Find the views from the layout and start loading data
   */
  private void initViews() {
    // The order matters. screenWidth must be read before initListViews sizes the drawer, and
    // initListViews must find loadingView, alertView and the header views before loadCarTypes and
    // loadHomeData use them.
    adDialog = new OperationDialog(getContext(),
        getContext().getResources().getString(R.string.bj_main_ad_dialog_id),
        new OperationClickProvider());

    refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptrframelayout);
    refreshHeader = new CarTypeHeaderView(context);
    refreshLayout.setHeaderView(refreshHeader);
    refreshLayout.addPtrUIHandler(refreshHeader);
    // A pull registers the receiver, reloads home data and re-requests the info ad. The brand list
    // itself is not reloaded on refresh.
    refreshHandler = new PtrDefaultHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        broadcastManager.registerReceiver(refreshReceiver,
            new IntentFilter(ACTION_REFRESH_COMPLETE));
        loadHomeData();

        // 刷新广告
        if (adInfoView != null) {
          adInfoView.reqAd();
        }
      }

      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Outside TYPE_HOME the pull is always refused. In home mode the default handler's check
        // decides.
        return listType == TYPE_HOME
            ? super.checkCanDoRefresh(frame, content, header)
            : false;
      }
    };
    refreshLayout.setPtrHandler(refreshHandler);
    // Horizontal drags do not start a pull.
    refreshLayout.disableWhenHorizontalMove(true);

    // Raw display width in pixels. It sizes the right drawer in initListViews and the brand grid
    // images in BrandGridAdapter.
    screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
    bannerAd = (AdBannerView) rootView.findViewById(R.id.sub_ad);
    // The banner is skipped only when the config flag is "1" and the city code is "010". For
    // example, flag "1" with any other city still configures it.
    if (!"1".equals(OnlineParams.getInstance().getConfigParam("qcp_ad_close"))
        || !"010".equals(BaojiaConstants.cityCode)) {
      String bannerAdId;
      // Chooses between two fixed banner ids by the app name reported by the courier constants.
      if ("DrivingTest".equals(BaojiaConstants.getCourierConstant().getAppName())) {
        bannerAdId = "579"; // 驾考
      } else {
        bannerAdId = "1039";
      }
      bannerAd.setIds(bannerAdId);
      bannerAd.setScale(0.20300752f);
    }
    initListViews();
    loadCarTypes();
    loadHomeData();
    // The bottom operation icon is loaded from an id held in string resources and clicks go
    // through OperationClickProvider; onPause and onResume forward to it.
    adImageView = (OperationView) rootView.findViewById(R.id.adImageView);
    adImageView.requestData(getString(R.string.bj_main_bottom_ad_icon_id));
    adImageView.setProvider(new OperationClickProvider());
    // conditionMoreClose is assigned in initListViews, which has already run at this point.
    conditionMoreClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        drawerLayout.closeDrawer(Gravity.END);
      }
    });

    // Keeps the header info ad paused while the drawer covers the list. After closing, the drawer
    // is locked again so it cannot be swiped open; a brand tap unlocks it before opening.
    drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
      @Override
      public void onDrawerSlide(View drawerView, float slideOffset) {

      }

      @Override
      public void onDrawerOpened(View drawerView) {

        // 打开右侧的菜单栏时，暂停广告
        if (adInfoView != null) {
          adInfoView.onPause();
        }
      }

      @Override
      public void onDrawerClosed(View drawerView) {

        // 关闭右侧的菜单栏之后，重新开始广告
        if (adInfoView != null) {
          adInfoView.onStart();
        }

        // Only brand taps unlock the drawer, so without this relock an edge swipe could open an
        // empty or stale series list.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      }

      @Override
      public void onDrawerStateChanged(int newState) {

      }
    });
  }

  private int screenWidth;
  OperationView adImageView;

  /**
   * Mirrors the drawer listener. The header ad starts only when the end drawer is closed, and the
   * banner starts only when it is open. drawerLayout is set by then because onStart follows
   * onCreateView.
   */
  @Override
  public void onStart() {
    super.onStart();

    // 加载主页的广告
    if (!drawerLayout.isDrawerOpen(Gravity.END)) {
      if (adInfoView != null) {
        adInfoView.onStart();
      }
    }

    // 加载侧边的广告
    if (bannerAd != null) {
      if (drawerLayout.isDrawerOpen(Gravity.END)) {
        bannerAd.onStart();
      }
    }
  }

  /**
   * All ad views are paused whatever the drawer state; onStart decides which one restarts.
   */
  @Override public void onPause() {
    super.onPause();

    // 暂停加载主页的广告
    if (adInfoView != null){
      adInfoView.onPause();
    }

    // 暂停加载侧边的广告
    if (bannerAd != null) {
      bannerAd.onPause();
    }

    if (adDialog != null) {
      adDialog.pause();
    }

    if (adImageView != null) {
      adImageView.pause();
    }
  }

  /**
   * Cached shortcuts are shown at once, then the server response replaces them with the merged
   * list and updates each header block. Each block hides itself when its list is empty. Both done
   * flags are set on success and on failure, so a refresh always ends unless the fragment was
   * detached.
   */
  private void loadHomeData() {
    // Final so the callback can merge against the same cached list that was shown before the
    // request.
    final ArrayList<CommodityItem> cachedItems = functionCache.loadFunctions();
    if (listType == TYPE_HOME && cachedItems != null && !cachedItems.isEmpty()) {
      showExtraFunctions(cachedItems);
    }
    apiService.getHomeData(BaojiaConstants.appSource, BaojiaConstants.cityCode).enqueue(new Callback<HomeResponse>() {
      @Override public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
        // When detached, nothing below runs, including the done flags, so a pending refresh
        // animation is left as is.
        if (getActivity() != null) {
          HomeResponse data = response.body();
          // Only a body with code 1 and non-null data updates the header.
          if (listType == TYPE_HOME && data != null && data.getCode() == 1 && data.data != null) {
            List<CommodityItem> boxItems = data.data.boxList;
            if (listType == TYPE_HOME && boxItems != null && boxItems.size() > 0) {
              // mergeNewFlags writes cached flags into the server item objects themselves, so
              // boxItems passed to updateTabBadge already carries the merged is_new values.
              ArrayList<CommodityItem> combined = mergeNewFlags(cachedItems, boxItems);
              functionCache.saveFunctions(combined);
              showExtraFunctions(combined);
              updateTabBadge(boxItems);
            }

            ShortTip shortTip = data.data.shorttips;
            if (shortTip != null) {
              // A tip with an empty title still makes the view visible but leaves its previous
              // text and link in place.
              hotTagView.setVisibility(View.VISIBLE);
              if (!TextUtils.isEmpty(shortTip.title)) {
                hotTagView.setFirstWord(shortTip.firstword, shortTip.fontcolor, shortTip.bordercolor);
                hotTagView.setHotContentText(shortTip.title);
                hotTagView.setJumpUrl(shortTip.url);
              }
            } else {
              hotTagView.setVisibility(View.GONE);
            }

            List<CommodityItem> activities = data.data.activity;
            if (activities != null && activities.size() > 0) {
              commodityModule.setData(activities);
              commodityModule.setVisibility(View.VISIBLE);
            } else {
              commodityModule.setVisibility(View.GONE);
            }

            if (data.data.brandTag != null && data.data.brandTag.size() > 0) {
              brandLayout.setVisibility(View.VISIBLE);
              if (brandAdapter != null) {
                brandAdapter.setItems(data.data.brandTag);
              }
            } else {
                brandLayout.setVisibility(View.GONE);
            }

            if (data.data.conditionTag != null && data.data.conditionTag.size() > 0) {
              conditionLayout.setVisibility(View.VISIBLE);
              if (conditionAdapter != null) {
                conditionAdapter.setItems(data.data.conditionTag);
              }
            } else {
                conditionLayout.setVisibility(View.GONE);
            }
          } else if (listType == TYPE_HOME) {
            conditionLayout.setVisibility(View.GONE);
          }

          // Called back to back, each sending one broadcast. The receiver acts on whichever
          // delivery first sees both flags true.
          markSecondaryDone();
          markPrimaryDone();

          if (alertView != null) {
            alertView.hide();
          }
        }
      }

      // There is no detached check here because marking the flags touches only fields and the
      // broadcast manager.
      @Override public void onFailure(Call<HomeResponse> call, Throwable t) {
        markSecondaryDone();
        markPrimaryDone();
      }
    });
  }

  /**
   * The flag is set before the broadcast so the receiver sees it. The order between the two mark
   * calls does not matter since the receiver tests both.
   */
  private void markPrimaryDone() {
    primaryDone = true;
    broadcastManager.sendBroadcast(new Intent(ACTION_REFRESH_COMPLETE));
  }

  /**
   * Sets the ad image to 98 by 65 dp converted to pixels, then picks one of two fixed ad ids by
   * app name, as the banner setup does.
   */
  private void setupAdInfo() {
    adInfoView.setAdImg(DipUtils.dip2px(98), DipUtils.dip2px(65));

    String adId;
    if ("DrivingTest".equals(BaojiaConstants.getCourierConstant().getAppName())) {
      adId = "1214"; // 驾考
    } else {
      adId = "1212";
    }
    adInfoView.setIds(adId);
  }

  /**
   * Counts items whose is_new is exactly "1" and reports that count under BaojiaConstants.tabName.
   * For example, flags "1", "0", "1" give 2. Nothing happens when no listener is registered.
   */
  private void updateTabBadge(List<CommodityItem> boxItems) {
    if (CarSelectHelper.badgeListener != null) {
      int count = 0;
      for (CommodityItem item : boxItems) {
        if (TextUtils.equals("1", item.is_new)) {
          count++;
        }
      }
      CarSelectHelper.badgeListener.setTabBadge(BaojiaConstants.tabName, count);
    }
  }

  private void markSecondaryDone() {
    secondaryDone = true;
    broadcastManager.sendBroadcast(new Intent(ACTION_REFRESH_COMPLETE));
  }

  /**
   * Keeps a flag the user cleared while the server version is unchanged. Cached items are indexed
   * by key, and for each latest item with the same key and a version no greater than the cached
   * one, the cached version and is_new are copied into it. Output order follows the latest list,
   * and keys only in the cache are dropped.
   */
  private ArrayList<CommodityItem> mergeNewFlags(final List<CommodityItem> cached, List<CommodityItem> latest) {
    ArrayMap<String, CommodityItem> map = new ArrayMap<>();
    if (cached != null && !cached.isEmpty()) {
      for (CommodityItem item : cached) {
        map.put(item.key, item);
      }
    }

    ArrayList<CommodityItem> list = new ArrayList<>();
    for (CommodityItem item : latest) {
      String key = item.key;
      // A null version counts as -1. When both sides are null, -1 <= -1 holds and the cached flags
      // are copied.
      int version = item.version == null ? -1 : item.version;

      if (map.containsKey(key)) {
        CommodityItem cachedItem = map.get(key);
        int cachedVersion = cachedItem.version == null ? -1 : cachedItem.version;

        // Example: cached key "a" at version 3 with is_new "0", and server "a" at version 3 with
        // is_new "1", gives "0". Server version 4 keeps the server's "1".
        if (version <= cachedVersion) {
          item.version = cachedVersion;
          item.is_new = cachedItem.is_new;
        }
      }

      list.add(item);
    }
    return list;
  }

  /**
   * Sorts the given list in place by seq ascending and then replaces the adapter contents. Callers
   * pass only non-empty lists; a span count of 0 would be rejected by GridLayoutManager.
   */
  private void showExtraFunctions(ArrayList<CommodityItem> extraFunctions) {
    Collections.sort(extraFunctions, new Comparator<CommodityItem>() {

      @Override public int compare(CommodityItem lhs, CommodityItem rhs) {
        return compareBySeq(lhs, rhs);
      }

      public int compareBySeq(CommodityItem lhs, CommodityItem rhs) {
        if (lhs.seq > rhs.seq) {
          return 1;
        } else if (lhs.seq < rhs.seq) {
          return -1;
        } else {
          return 0;
        }
      }
    });

    functionRecycler.setVisibility(View.VISIBLE);
    // The span is the item count capped at 4. Six items give 4 columns, with the adapter padding
    // them to 8 cells, and three items give 3 columns in one row.
    if (extraFunctions.size() > GRID_SPAN) {
      functionLayoutManager.setSpanCount(GRID_SPAN);
    }
    else {
      functionLayoutManager.setSpanCount(extraFunctions.size());
    }
    functionAdapter.clearFunctions();
    functionAdapter.addFunctions(extraFunctions);
    functionAdapter.notifyDataSetChanged();
  }

  /**
   * Preference file holding one boolean per brand, keyed by CarBrandAdapter.BRAND_TIP_PREFIX plus
   * the master id. loadCarTypes clears it when the server list version goes down.
   */
  private static final String RED_POINT_PREFS = "hide_red_point";

  /**
   * Finds the list and drawer views, sizes the drawer to the screen width minus a margin
   * dimension, and builds the home header when in TYPE_HOME. It then attaches the brand adapter,
   * the side bar and the series list.
   */
  private void initListViews() {
    sideBar = (StickyListSideBar) rootView.findViewById(R.id.sidebar);
    rightDrawerLayout = (RelativeLayout) rootView.findViewById(R.id.right_drawer_layout);
    ViewGroup.LayoutParams layoutParams = rightDrawerLayout.getLayoutParams();
    layoutParams.width = screenWidth - getResources().getDimensionPixelSize(R.dimen.bj_brand_sublist_margin);
    rightDrawerLayout.setLayoutParams(layoutParams);

    alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
    subAlertView = (PageAlertView) rootView.findViewById(R.id.subAlert);
    loadingView = rootView.findViewById(R.id.bj_loading_view);
    drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
    drawerLayout.setScrimColor(0x11000000);
    // The drawer starts locked closed; brand and brand-grid taps unlock it just before opening.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    carListView = (PinnedSectionListView) rootView.findViewById(R.id.car_listView);
    carListView.setShadowVisible(false);

    conditionMoreTitle = (TextView) rootView.findViewById(R.id.condition_more_title);
    conditionMoreClose = (TextView) rootView.findViewById(R.id.condition_more_close);
    if (listType == TYPE_HOME) {
      View header = LayoutInflater.from(getActivity()).inflate(R.layout.bj_header_findcar, null);
      hotTagView = (HotTagView) header.findViewById(R.id.ht_view);
      adTextLinkLayout = (LinearLayout) header.findViewById(R.id.linearlayout_ad_text_link);
      adTextLinkSwitcher = (TextLinkSwitcherView) header.findViewById(R.id.textswitcher_ad_text_link);
      // Started here because the text-link views it fills were just found in the header.
      loadBannerAds();
      commodityModule = (ViewModuleCommodityTryout) header.findViewById(R.id.bj_commodity);
      commodityModule.setGlideRequestManager(glideManager);
      adInfoView= (AdInfoView) header.findViewById(R.id.ad_info_view);
      conditionLayout = header.findViewById(R.id.condition_layout);
      conditionRecycler = (RecyclerView) header.findViewById(R.id.condition_recyclerview);
      conditionRecycler.setNestedScrollingEnabled(false);
      conditionAdapter = new ConditionTagAdapter();
      conditionRecycler.setAdapter(conditionAdapter);
      GridLayoutManager gridLayout = new GridLayoutManager(context, GRID_SPAN);
      conditionRecycler.setLayoutManager(gridLayout);
      conditionRecycler.addItemDecoration(new DividerItemDecoration(context, R.drawable.bj_shape_1px_divider));

      brandLayout = header.findViewById(R.id.brand_layout);
      brandRecycler = (RecyclerView) header.findViewById(R.id.recyclerview);
      brandRecycler.setNestedScrollingEnabled(false);
      brandAdapter = new BrandGridAdapter();
      brandRecycler.setAdapter(brandAdapter);
      GridLayoutManager gridLayoutBrand = new GridLayoutManager(context, GRID_SPAN);
      brandRecycler.setLayoutManager(gridLayoutBrand);
      brandRecycler.addItemDecoration(new DividerItemDecoration(context, R.drawable.bj_shape_1px_divider));

      // Added before setAdapter, as ListView requires on older platform versions. The header is
      // not selectable, and it shifts list positions, which getPositionForLetter offsets with
      // getHeaderViewsCount.
      carListView.addHeaderView(header, null, false);

      functionRecycler = (RecyclerView) header.findViewById(R.id.recyclerview_extra_function);
      functionRecycler.setNestedScrollingEnabled(false);
      functionAdapter = new FunctionAdapter();
      functionRecycler.setAdapter(functionAdapter);
      functionLayoutManager = new GridLayoutManager(context, GRID_SPAN);
      functionRecycler.setLayoutManager(functionLayoutManager);

      // adInfoView must be found in the header before it is configured.
      setupAdInfo();
    }
    brandListAdapter = new CarBrandAdapter();
    carListView.setAdapter(brandListAdapter);

    // The adapter also implements the side bar listener, so letter touches are mapped through
    // getPositionForLetter.
    sideBar.attachListView(carListView, brandListAdapter);

    carSubList = (ListView) rootView.findViewById(R.id.car_sub_list);
    if (listType == TYPE_HOME) {
      carTypeAdapter = new CarTypeListAdapter(context, true);
    } else {
      carTypeAdapter = new CarTypeListAdapter(context, false);
    }
    carSubList.setAdapter(carTypeAdapter);

    // Positions include any list header, so the header count is subtracted to index the adapter.
    // The brand name and the label passed on are those of the last brand tap.
    carSubList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViewsCount = carSubList.getHeaderViewsCount();
        CarSerial carSerial = carTypeAdapter.getSerial(position - headerViewsCount);
        CarFilter filter = new CarFilter();
        filter.setBrand(selectedBrandName);
        CarInfoMainActivity.enter(getActivity(), carSerial.getAliasName(), carSerial.getSerialID(),
            String.valueOf(position), selectedBrandId, filter);
      }
    });
  }

  @Override public void onResume() {
    super.onResume();
    if (adDialog != null) {
      adDialog.resume();
    }

    if (adImageView != null) {
      adImageView.resume();
    }
  }

  /**
   * Only the dialog needs a stop call; the other ad views are handled in onPause and onDestroy.
   */
  @Override public void onStop() {
    super.onStop();
    if (adDialog != null) {
      adDialog.stop();
    }
  }

  /**
   * Unregisters the refresh receiver in case a refresh never completed, and releases both ad views
   * and the dialog.
   */
  @Override public void onDestroy() {
    super.onDestroy();

    // 销毁主页广告
    if (adInfoView != null) {
      adInfoView.onDestroy();
    }

    // 销毁侧边广告的数据
    if (bannerAd != null) {
      bannerAd.onDestroy();
    }

    if (broadcastManager != null) {
      broadcastManager.unregisterReceiver(refreshReceiver);
    }

    if (adDialog != null) {
      adDialog.destory();
    }
  }

  /**
   * selectedBrandName is set at tap time. selectedBrandId holds the label passed to loadBrandCars
   * ("homeBrandList" or "homeBrandRec") and is set only once that brand's series arrive.
   */
  private String selectedBrandName;
  private String selectedBrandId;

  /**
   * Flattens the response groups into one series list, tagging each series with its group name.
   * The list replaces the drawer list, which is then scrolled to the top. When every group is
   * empty, neither the list nor the alert changes.
   */
  private void loadBrandCars(long id, final String brandName, final String brandId) {
    conditionMoreTitle.setText(brandName);
    loadingView.setVisibility(View.VISIBLE);
    apiService.getBrandSerials(id).enqueue(new Callback<GroupListResponse>() {
          @Override public void onResponse(Call<GroupListResponse> call,
              Response<GroupListResponse> response) {
            if (getActivity() == null) {
              return;
            }
            hideLoading();
            GroupListResponse data = response.body();
            // A null body, a code other than 1 or empty data all show the no-series alert.
            if (data != null && data.getCode() == 1 && data.getData() != null
                && !data.getData().isEmpty()) {
              List<CarSerial> allCars = new ArrayList<>();
              for (GroupListResponse.CarGroup group : data.getData()) {
                if (group.GroupList != null && group.GroupList.size() > 0) {
                  for (CarSerial serial : group.GroupList) {
                    serial.setBrandName(group.GroupName);
                    allCars.add(serial);
                  }
                }
              }
              if (allCars.size() > 0) {
                carTypeAdapter.clearItems();
                carTypeAdapter.addItems(allCars);
                carTypeAdapter.notifyDataSetChanged();
                selectedBrandId = brandId;
                if (carTypeAdapter.getCount() > 0) {
                  carSubList.setSelection(0);
                }
                if (carTypeAdapter.getCount() == 0) {
                  subAlertView.show("暂无报价车型",
                      R.drawable.bj_alert_history);
                } else {
                  subAlertView.hide();
                }
              }
            } else {
              subAlertView.show("暂无报价车型", R.drawable.bj_alert_history);
            }
          }

          // Both callers clear the series adapter before calling, so a failure after a fresh tap
          // shows the network alert; otherwise the loaded list stays.
          @Override public void onFailure(Call<GroupListResponse> call, Throwable t) {
            if (getActivity() == null) {
              return;
            }
            hideLoading();
            if (carTypeAdapter.getCount() == 0) {
              subAlertView.show("网络异常",
                  R.drawable.bj_icon_network_error);
            } else {
              subAlertView.hide();
            }
          }

          private void hideLoading() {
            loadingView.setVisibility(View.GONE);
          }
        });
  }

  /**
   * Requests the brand list once per view creation; refresh does not call it. A code other than 1
   * just hides the spinner without showing the list or an alert.
   */
  private void loadCarTypes() {
    loadingView.setVisibility(View.VISIBLE);
    apiService.getBrandList().enqueue(new Callback<ItemListResponse>() {
          @Override
          public void onResponse(Call<ItemListResponse> call, Response<ItemListResponse> response) {
            if (getActivity() == null) {
              return;
            }

            loadingView.setVisibility(View.GONE);
            ItemListResponse data = response.body();
            if (data != null && data.getCode() == 1) {
              SharedPreferences prefs =
                  PreferenceManager.getDefaultSharedPreferences(getActivity());
              int localVersion = prefs.getInt("version_code_car_type_list", 0);
              int remoteVersion = data.getVersionCode();
              // The stored version defaults to 0, and the server version is always stored.
              // Example: local 5 and remote 3 clear the red-point file, while remote 7 keeps it
              // and stores 7.
              boolean cleanRequired = remoteVersion < localVersion;
              prefs.edit().putInt("version_code_car_type_list", remoteVersion).apply();
              if (cleanRequired) {
                getActivity().getSharedPreferences(RED_POINT_PREFS, Context.MODE_PRIVATE).edit().clear().apply();
              }
              showCarTypes(data);
            }
          }

          @Override public void onFailure(Call<ItemListResponse> call, Throwable t) {
            if (getActivity() == null) {
              return;
            }

            if (brandListAdapter.getCount() == 0) {
              alertView.show("网络异常", R.drawable.bj_icon_network_error);
            } else {
              alertView.hide();
            }

            loadingView.setVisibility(View.GONE);
          }
        });
  }

  /**
   * Groups brands by the first character of their spelling. TreeMap orders keys by String order,
   * so uppercase letters sort before lowercase. Sections are appended, not replaced, so this must
   * run only once per adapter. Every spelling must be non-empty, since substring(0, 1) throws on
   * an empty string.
   */
  private void showCarTypes(ItemListResponse response) {
    ArrayList<CarBrand> carBrands = response.getData();
    if (carBrands != null && carBrands.size() > 0) {
      TreeMap<String, List<CarBrand>> brandMap = new TreeMap<>();

      for (int i = 0; i < carBrands.size(); i++) {
        CarBrand carType = carBrands.get(i);
        String indexKey = carType.getSpelling().substring(0, 1);
        if (!brandMap.containsKey(indexKey)) {
          brandMap.put(indexKey, new ArrayList<CarBrand>());
        }
        List<CarBrand> carTypes = brandMap.get(indexKey);
        carTypes.add(carType);
      }

      List<CarBrand> allBrandsList = new ArrayList<>();
      CarBrand allBrand = new CarBrand();
      // In TYPE_ALL a pseudo section holds one blank brand whose name and cover photo both carry
      // the all-car-types literal. Its header lands at position 0 and its row at 1, which the row
      // click checks.
      if (listType == TYPE_ALL) {
        allBrand.setName("全部车型");
        allBrand.setCoverPhoto("全部车型");
        allBrandsList.add(allBrand);
        brandListAdapter.sections.add(new Pair<>("全部车型", allBrandsList));
      }

      for (String key : brandMap.keySet()) {
        List<CarBrand> brands = brandMap.get(key);
        Pair<String, List<CarBrand>> pair = new Pair<>(key, brands);
        brandListAdapter.sections.add(pair);
      }
      brandListAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Flattens sections into rows: each section contributes one header row followed by its brands.
   * With sections A (2 brands) and B (3 brands), position 0 is header A, 1 to 2 are A's brands, 3
   * is header B and 4 to 6 are B's brands.
   */
  class CarBrandAdapter extends BaseAdapter
      implements SectionIndexer, StickyListSideBar.SideBarListener,
          PinnedSectionListView.PinnedSectionListAdapter {

    static final int VIEW_TYPE_BRAND = 0;
    static final int VIEW_TYPE_HEADER = 1;
    static final String BRAND_TIP_PREFIX ="hide_brand_tip";

    @Override public Object[] getSections() {
      return getSectionNames();
    }

    @Override public int getViewTypeCount() {
      return 2;
    }

    /**
     * Section i's header sits at the sizes of all earlier sections plus i. Each call walks the
     * sections, and positions past the end report the brand type.
     */
    @Override public int getItemViewType(int position) {
      int viewType = VIEW_TYPE_BRAND;
      int count = sections.size();
      int totalCountBefore = 0;
      for (int i = 0; i < count; i++) {
        if (position == totalCountBefore + i) {
          return VIEW_TYPE_HEADER;
        }
        Pair<String, List<CarBrand>> section = sections.get(i);
        List<CarBrand> items = section.second;
        totalCountBefore += items.size();
      }
      return viewType;
    }

    @Override public boolean isItemViewTypePinned(int viewType) {
      return viewType == VIEW_TYPE_HEADER;
    }

    /**
     * Brands plus one header per section; the A and B example gives 5 + 2 = 7.
     */
    @Override public int getCount() {
      int totalCount = 0;
      int count = sections.size();
      for (int i = 0; i < count; i++) {
        Pair<String, List<CarBrand>> section = sections.get(i);
        List<CarBrand> items = section.second;
        totalCount += items.size();
      }
      return totalCount + sections.size();
    }

    /**
     * Returns null for header positions, since getBrandItem resolves only brand rows.
     */
    @Override public Object getItem(int pos) {
      return getBrandItem(pos);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    List<Pair<String, List<CarBrand>>> sections = new ArrayList<>();

    /**
     * Header rows and brand rows use separate layouts, matching the two view types. The click
     * listener is rebound on every bind so it captures this row's position and brand.
     */
    @Override public View getView(final int position, View convertView, ViewGroup parent) {
      if (getItemViewType(position) == VIEW_TYPE_HEADER) {
        convertView = getSectionView(position, convertView, parent);
      } else {
        BrandViewHolder holder;
        if (convertView == null) {
          convertView = ((Activity) context).getLayoutInflater().inflate(
              R.layout.bj_layout_new_row_brand_item, null);
          holder = new BrandViewHolder().bindViews(convertView);
          convertView.setTag(holder);
        } else {
          holder = (BrandViewHolder) convertView.getTag();
        }

        final CarBrand entry = getBrandItem(position);
        holder.row.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            // In TYPE_ALL, position 1 is the all-car-types row. It clears the stored brand id and
            // name and finishes the host with RESULT_OK instead of opening the drawer.
            if (listType == TYPE_ALL && position == 1) {
              PrefsUtils.putString(context, "car_brand_id", null);
              PrefsUtils.putString(context, "car_brand_name", "");
              ((Activity) context).setResult(Activity.RESULT_OK);
              ((Activity) context).finish();
            } else {
              EventLogger.onEventWithValue(context, "582_pplb", entry.getName());
              drawerLayout.openDrawer(rightDrawerLayout);
              // The old series list is cleared first so the drawer opens empty while loadBrandCars
              // fetches.
              carTypeAdapter.clearItems();
              carTypeAdapter.notifyDataSetChanged();
              selectedBrandName = entry.getName();
              loadBrandCars(entry.getMasterID(), entry.getName(), "homeBrandList");
              notifyDataSetChanged();
            }
            // Runs for every row tap, the all row included, and marks that brand's tip as seen in
            // the red-point file.
            v.getContext().getSharedPreferences(RED_POINT_PREFS, Context.MODE_PRIVATE).edit().putBoolean(BRAND_TIP_PREFIX + entry.getMasterID(), true).apply();
          }
        });
        if (entry != null) {
          holder.brandName.setText(entry.getName());
          // The literal in the cover photo marks the all-car-types row, which has no image.
          if ("全部车型".equals(entry.getCoverPhoto())) {
            holder.brandImage.setVisibility(View.GONE);
          } else {
            if (entry.getCoverPhoto() != null) {
              holder.brandImage.setVisibility(View.VISIBLE);
              // The "{0}" placeholder in the cover URL is replaced with "1" before loading.
              String url = entry.getCoverPhoto().replace("{0}", "1");
              glideManager.load(url).placeholder(PLACEHOLDER).into(holder.brandImage);
            }
          }

          String tagUrl = entry.getTagurl();
          if (!TextUtils.isEmpty(tagUrl)) {
            holder.indicatorImage.setVisibility(View.VISIBLE);
            // URLs not ending in .png get a size suffix for a 100 by 100 box from ImageUtils.
            if (!tagUrl.endsWith(".png")) {
              tagUrl = ImageUtils.appendSuffixForBox(new Size(100, 100), tagUrl, 0);
            }
            glideManager.load(tagUrl).into(holder.indicatorImage);
          }
          else {
            holder.indicatorImage.setVisibility(View.GONE);
          }
        } else {
          Log.d("entry", "entry " + position + " is null");
        }
      }
      return convertView;
    }

    /**
     * Header rows look up their title through getSectionForPosition, reusing the holder stored in
     * the view tag.
     */
    public View getSectionView(int position, View convertView, ViewGroup parent) {
      SectionHeaderHolder holder;
      if (convertView == null) {
        holder = new SectionHeaderHolder();
        convertView = inflater.inflate(R.layout.bj_view_city_header, parent, false);
        holder.headerText = (TextView) convertView.findViewById(R.id.header);
        convertView.setTag(holder);
      } else {
        holder = (SectionHeaderHolder) convertView.getTag();
      }
      String name = sections.get(getSectionForPosition(position)).first;
      holder.headerText.setText(name);
      return convertView;
    }

    /**
     * Section i covers positions from its header (earlier sizes plus i) through that plus its
     * size, and the brand index skips the header. In the A and B example, position 5 falls in B
     * (range 3 to 6) and gives index 5 - 2 - 1 - 1 = 1, the second B brand.
     */
    public CarBrand getBrandItem(int pos) {
      CarBrand item = null;
      if (getItemViewType(pos) == VIEW_TYPE_BRAND) {
        int count = sections.size();
        int totalCountBefore = 0;
        for (int i = 0; i < count; i++) {
          if (pos >= totalCountBefore + i && pos <= totalCountBefore + i
              + sections.get(i).second.size()) {
            int keyPos = pos - totalCountBefore - i - 1;
            item = sections.get(i).second.get(keyPos);
            break;
          }
          Pair<String, List<CarBrand>> section = sections.get(i);
          List<CarBrand> items = section.second;
          totalCountBefore += items.size();
        }
      }
      return item;
    }

    /**
     * Out-of-range sections are clamped to the first or last one. With no sections the clamp
     * yields -1, the loop never runs and 0 is returned.
     */
    @Override public int getPositionForSection(int section) {
      if (section < 0) {
        section = 0;
      }
      if (section >= sections.size()) {
        section = sections.size() - 1;
      }
      int totalCountBefore = 0;
      int count = sections.size();
      for (int i = 0; i < count; i++) {
        if (section == i) {
          return totalCountBefore + i;
        }
        Pair<String, List<CarBrand>> section1 = sections.get(i);
        List<CarBrand> items = section1.second;
        totalCountBefore += items.size();
      }
      return 0;
    }

    /**
     * Returns -1 for positions past the last section, which getSectionView would then fail to
     * index.
     */
    @Override public int getSectionForPosition(int pos) {
      int totalCountBefore = 0;
      int count = sections.size();
      for (int i = 0; i < count; i++) {
        if (pos >= totalCountBefore + i && pos <= totalCountBefore + i + sections.get(i).second.size()) {
          return i;
        }
        Pair<String, List<CarBrand>> section1 = sections.get(i);
        List<CarBrand> items = section1.second;
        totalCountBefore += items.size();
      }
      return -1;
    }

    public String[] getSectionNames() {
      String names[] = new String[sections.size()];
      for (int i = 0; i < sections.size(); i++) {
        names[i] = sections.get(i).first;
      }
      return names;
    }

    /**
     * Compares the letter with the first character of each section title, ignoring case, and adds
     * the list header count because the side bar scrolls the ListView itself. With one header
     * view, letter 'b' in the A and B example gives 1 + 2 + 1 = 4, and no match gives -1.
     */
    @Override public int getPositionForLetter(char letter) {
      int totalCountBefore = 0;
      int count = sections.size();
      for (int i = 0; i < count; i++) {
        if (("" + letter).equalsIgnoreCase("" + sections.get(i).first.charAt(0))) {
          return carListView.getHeaderViewsCount() + totalCountBefore + i;
        }
        Pair<String, List<CarBrand>> section = sections.get(i);
        List<CarBrand> items = section.second;
        totalCountBefore += items.size();
      }
      return -1;
    }

    private class SectionHeaderHolder {
      TextView headerText;
    }

    private class BrandViewHolder {
      ImageView brandImage;
      TextView brandName;
      ImageView indicatorImage;
      View row;

      protected BrandViewHolder bindViews(View convertView) {
        row = convertView.findViewById(R.id.row);
        brandImage = (ImageView) convertView.findViewById(R.id.brand_img);
        brandName = (TextView) convertView.findViewById(R.id.brand_name);
        indicatorImage = (ImageView) convertView.findViewById(R.id.imageview_indicator);
        return this;
      }
    }
  }

  /**
   * Shared by the condition and brand grids. Condition rows use only the name view.
   */
  public class CarViewHolder extends RecyclerView.ViewHolder {
    ImageView carImage;
    TextView carName;

    public CarViewHolder(View itemView) {
      super(itemView);
      carImage = (ImageView) itemView.findViewById(R.id.car_img);
      carName = (TextView) itemView.findViewById(R.id.car_name);
    }
  }

  /**
   * Shows at most 12 tags, three rows at the 4-column span. Each tag's click is chosen by its
   * type.
   */
  private class ConditionTagAdapter extends RecyclerView.Adapter {

    private static final byte MAX_VISIBLE_ITEMS = 12;

    private List<CarCondition> items = new ArrayList<>();

    public ConditionTagAdapter() {
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      bindConditionItem((CarViewHolder)holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createConditionViewHolder(parent, viewType);
    }

    public CarViewHolder createConditionViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.bj_row_grid_condition_tag, parent, false);
      return new CarViewHolder(itemView);
    }

    public void bindConditionItem(CarViewHolder holder, int position) {
      final CarCondition condition = items.get(position);
      holder.carName.setText(condition.getName());
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          EventLogger.onEventWithValue(context, "582_ppxc", condition.getName());
          // Type 1 passes the value as text with 0, and type 2 passes an empty string with the
          // value parsed as an int. A value that does not parse makes the click do nothing.
          if (condition.getType() == 1) {
            BaojiaContainerActivity.enter(getContext(), condition.getValue(),
                0);
          } else if (condition.getType() == 2) {
            try {
              BaojiaContainerActivity.enter(getContext(), "",
                  Integer.parseInt(condition.getValue()));
            } catch (Exception e) {
            }
          } else if (condition.getType() == 3) {
            // Type 3 maps the value in two steps: the string becomes a small code, which picks the
            // screen. For example, "energy" gives 2, which opens the container with an empty
            // string and -1. Unknown values do nothing, and a null value throws because switching
            // on a null String throws NullPointerException.
            int closeMarket = -1;
            switch (condition.getValue()) {
              case "hot":
                closeMarket = 0;
                break;
              case "energy":
                closeMarket = 2;
                break;
              case "redu":
                closeMarket = 1;
                break;
              case "suv":
                closeMarket = 3;
                break;
              default:
                break;
            }

            switch (closeMarket) {
              case 0:
                CommonActivity.start(context,
                        RankSaleFragment.class.getName(), "热销");
                break;
              case 1:
                DepreciateActivity.start(context, "",
                        "");
                break;
              case 2:
                BaojiaContainerActivity.enter(getContext(), "",
                    -1);
                break;
              case 3:
                BaojiaContainerActivity.enterSuv(context);
                break;
              default:
                break;
            }

          }

        }
      });
    }

    @Override public int getItemCount() {
      // Items beyond 12 stay in the list but are never bound.
      return items.size() <= MAX_VISIBLE_ITEMS ? items.size() : MAX_VISIBLE_ITEMS;
    }

    public void clearItems() {
      items.clear();
    }

    public List<CarCondition> getItems() {
      return items;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list object do not
     * affect it, and then redraws.
     */
    public void setItems(List<CarCondition> items) {
      clearItems();
      this.items.addAll(items);
      notifyDataSetChanged();
    }
  }

  /**
   * Recommended-brand grid, capped at 12 cells like the condition grid. A tap opens the drawer and
   * loads that brand's series, as a brand row does.
   */
  private class BrandGridAdapter extends RecyclerView.Adapter {

    private static final byte MAX_VISIBLE_ITEMS = 12;
    private List<CarTag> items = new ArrayList<>();

    public BrandGridAdapter() {
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      bindBrandItem((CarViewHolder)holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createBrandViewHolder(parent, viewType);
    }

    public CarViewHolder createBrandViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.bj_row_grid_cartype, parent, false);
      return new CarViewHolder(itemView);
    }

    public void bindBrandItem(CarViewHolder holder, int position) {
      final CarTag carTag = items.get(position);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.carImage.getLayoutParams();
      // Image width is the screen width minus 105 dp, split five ways. For example, 1080 px with
      // 105 dp at 315 px gives (1080 - 315) / 5 = 153 px.
      layoutParams.width = (screenWidth - DipUtils.dip2px(105)) / 5;
      holder.carImage.setLayoutParams(layoutParams);
      // Every tag needs a non-null cover photo; its "{0}" placeholder becomes "3".
      glideManager.load(carTag.getCoverPhoto().replace("{0}", "3")).into(holder.carImage);
      holder.carName.setText(carTag.getName());
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          EventLogger.onEventWithValue(context, "582_ppxc", carTag.getName());
          drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
          drawerLayout.openDrawer(rightDrawerLayout);
          carTypeAdapter.clearItems();
          carTypeAdapter.notifyDataSetChanged();
          // The request is asynchronous, so setting selectedBrandName just after the call still
          // happens before any series tap can read it.
          loadBrandCars(carTag.getMasterID(), carTag.getName(), "homeBrandRec");
          carTypeAdapter.notifyDataSetChanged();
          selectedBrandName = carTag.getName();
        }
      });
    }

    @Override public int getItemCount() {
      return items.size() <= MAX_VISIBLE_ITEMS ? items.size() : MAX_VISIBLE_ITEMS;
    }

    public void clearItems() {
      items.clear();
    }

    public List<CarTag> getItems() {
      return items;
    }

    public void setItems(List<CarTag> items) {
      clearItems();
      this.items.addAll(items);
      notifyDataSetChanged();
    }
  }

  /**
   * Opaque light gray drawable shown while brand and function icons load. It is static, so every
   * instance shares one drawable.
   */
  public static ColorDrawable PLACEHOLDER = new ColorDrawable(0xffe9e9e9);
  RequestManager glideManager;

  private static class FunctionViewHolder extends RecyclerView.ViewHolder {
    ImageView iconView, redPointView;
    TextView titleView;

    public FunctionViewHolder(View rootView) {
      super(rootView);

      iconView = (ImageView) rootView.findViewById(R.id.imageview_function);
      titleView = (TextView) rootView.findViewById(R.id.textview_function);
      redPointView = (ImageView) rootView.findViewById(R.id.imageview_red_point);
    }
  }

  /**
   * Holds the shortcut items in sorted order. Positions past the list are padding cells that bind
   * as hidden.
   */
  private class FunctionAdapter extends RecyclerView.Adapter {

    private ArrayList<CommodityItem> functions = new ArrayList<>();

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindFunction((FunctionViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createFunctionViewHolder(parent, viewType);
    }

    public CommodityItem getFunction(int position) {
      if (position >= functions.size()) {
        return null;
      }

      return functions.get(position);
    }

    public void addFunctions(ArrayList<CommodityItem> newFunctions) {
      functions.addAll(newFunctions);
    }

    public FunctionViewHolder createFunctionViewHolder(ViewGroup parent, int viewType) {
      View rootView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.bj_item_extra_function, parent, false);
      return new FunctionViewHolder(rootView);
    }

    public void bindFunction(final FunctionViewHolder holder, int position) {
      final CommodityItem function = getFunction(position);
      String iconUrl;

      // Padding cells from getItemCount have no item and are hidden.
      if (function == null) {
        holder.itemView.setVisibility(View.GONE);
      }
      else {
        holder.itemView.setVisibility(View.VISIBLE);

        // Falls back to icon_v2 when icon is empty. URLs ending in jpg get a 100 by 100 box
        // suffix.
        if (!TextUtils.isEmpty(function.icon)) {
          iconUrl = function.icon;
        }
        else {
          iconUrl = function.icon_v2;
        }

        if (!TextUtils.isEmpty(iconUrl)) {
          if (iconUrl.endsWith("jpg")) {
            iconUrl = ImageUtils.appendSuffixForBox(new Size(100, 100), iconUrl, 0);
          }
          glideManager.load(iconUrl).placeholder(PLACEHOLDER).into(holder.iconView);
        }

        holder.titleView.setText(function.name);
        holder.redPointView.setVisibility(TextUtils.equals(function.is_new, "1") ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            CarSelectHelper.handleCommand(v.getContext(), function.cmd, "");
            // The item object is shared with what was saved to the cache. Setting "0" and writing
            // it through functionCache makes the next mergeNewFlags keep it cleared until the
            // server raises its version, and the badge is recounted from this adapter's list.
            if (TextUtils.equals(function.is_new, "1")) {
              holder.redPointView.setVisibility(View.GONE);
              function.is_new = "0";
              functionCache.updateFunction(function);
              updateTabBadge(functions);
            }
            EventLogger.onEventWithValue(context, "600_bjdqicon", function.name);
          }
        });
      }
    }

    // 补足最后一行，使条目数为列数的整数倍
    @Override public int getItemCount() {
      int size = functions.size();
      // With 4 or fewer items no padding is added, because showExtraFunctions sets the span to the
      // item count. Six items give 8, nine give 12 and three stay 3.
      if (size > GRID_SPAN && size % GRID_SPAN != 0) {
        size += (GRID_SPAN - size % GRID_SPAN);
      }

      return size;
    }

    /**
     * Does not redraw; showExtraFunctions notifies after adding the new list.
     */
    public void clearFunctions() {
      functions.clear();
    }
  }
}
