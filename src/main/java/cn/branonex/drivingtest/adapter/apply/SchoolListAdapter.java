/*
 * Feeds a pinned-section ListView of driving schools. Positions 0, 1 and 2 are fixed rows (tab
 * switch, sort and filter group header, current location), and each later position is one school
 * taken from internetSchools or normalSchools, depending on listMode. getView builds the fixed
 * rows anew on every call and recycles school rows through ButterKnife-bound holders. Those
 * holders read and change the adapter's shared state (sortType, filterPop, district, certType) for
 * sorting, filtering and click tracking. A sort change only updates sortType and sends a local
 * broadcast; the static sortSchools and recommendSchools produce reordered lists that are then
 * passed to setSchools, which fills whichever list the current mode selects.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.ReferMonitorRequest;
import cn.branonex.drivingtest.model.apply.CertTye;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.model.apply.District;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.data.DisplayType;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.ui.apply.FieldPicsActivity;
import cn.branonex.drivingtest.ui.apply.PoiListActivity;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.widget.logic.ApplyClassItemView;
import cn.branonex.drivingtest.widget.logic.ApplyFilterPop;
import cn.branonex.drivingtest.widget.logic.ApplyInternetClassItemView;
import cn.branonex.drivingtest.widget.pinnedview.MMPinnedSectionListView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SchoolListAdapter extends BaseAdapter implements MMPinnedSectionListView
        .PinnedSectionCallback {
    /**
     * Row types returned by getItemViewType. The values 0 to 4 must stay below getViewTypeCount,
     * which returns 5.
     */
    public static final int VIEW_TYPE_TAB = 0;
    public static final int VIEW_TYPE_GROUP = 1;
    public static final int VIEW_TYPE_LOCATION = 2;
    public static final int VIEW_TYPE_INTERNET_SCHOOL = 3;
    public static final int VIEW_TYPE_SCHOOL = 4;

    /**
     * Both point at the most recently built header rows and are replaced whenever getView rebuilds
     * row 0 or row 1. updateFilterText dereferences groupHeader, so it expects the group header to
     * have been built at least once.
     */
    public GroupHeaderHolder groupHeader;
    public TabViewHolder tabHeader;

    private Activity activity;
    private LayoutInflater inflater;
    private PoiItem location;
    private District district;
    private CertTye certType;
    /**
     * A single Animation shared by every internet row. bindInternetSchool clears it from all
     * visible rows before starting it on the row being bound.
     */
    private Animation slideAnimation;
    /**
     * Set to true once a school with a positive mode is bound under recommend order; nothing in
     * this class sets it back to false. From then on, special-type rows get the green popular
     * badge instead of the red one.
     */
    private boolean hasHotSchools;
    private MMPinnedSectionListView listView;
    /**
     * Holds one of the SortType codes. It starts at SORT_RECOMMEND and changes only in
     * onOrderClick.
     */
    private int sortType;
    /**
     * Created lazily and kept across header rebuilds, so the chosen filter survives getView
     * recreating the group header.
     */
    ApplyFilterPop filterPop;
    private List<CertTye> certTypes;
    private List<District> districts;
    TabSwitchListener listener;

    public static final int MODE_INTERNET = 0;
    public static final int MODE_NORMAL = 1;
    /**
     * MODE_INTERNET or MODE_NORMAL. It decides which list getCount, getItem, getItemViewType,
     * setSchools, getSchoolCount and getCurrentSchools use.
     */
    private int listMode = MODE_INTERNET;
    /**
     * Caps how many school rows getCount exposes. This class only reads it, and at
     * Integer.MAX_VALUE (the same as NO_LIMIT) every school is shown.
     */
    private int maxItemCount = Integer.MAX_VALUE;

    public static final int NO_LIMIT = Integer.MAX_VALUE;

    /**
     * Both lists are public and mutable. Any caller that changes them directly must call
     * notifyDataSetChanged for the ListView to see the change.
     */
    public ArrayList<School> internetSchools = new ArrayList<School>();
    public ArrayList<School> normalSchools = new ArrayList<School>();
    private boolean hasMore = false;
    private View placeholderView;

    /**
     * listView is kept so internet rows can reach the other visible rows, and so the filter popup
     * can be positioned relative to the list.
     */
    public SchoolListAdapter(Activity activity, MMPinnedSectionListView listView) {
        super();
        certTypes = new ArrayList<CertTye>();
        districts = new ArrayList<District>();
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.sortType = SortType.SORT_RECOMMEND;
        this.listView = listView;
        slideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.translate_out_from_right);
    }

    public void setDistrict(District district) {
        this.district = district;
    }

    public void setCertType(CertTye certType) {
        this.certType = certType;
    }

    /**
     * Unlike setListMode, this also notifies the list, so it redraws immediately with normal rows.
     */
    public void showNormalList() {
        listMode = MODE_NORMAL;
        notifyDataSetChanged();
    }

    public int getListMode() {
        return listMode;
    }

    /**
     * Changes the mode without notifying. The caller must call notifyDataSetChanged afterwards, as
     * the tab click handlers do.
     */
    public void setListMode(int mode) {
        this.listMode = mode;
    }

    public PoiItem getLocation() {
        return location;
    }

    public void setLocation(PoiItem location) {
        this.location = location;
    }

    /**
     * normalSchools is always cleared, internetSchools only when includeInternet is true. The
     * ListView is not notified.
     */
    public void clearSchools(boolean includeInternet) {
        if (includeInternet) {
            this.internetSchools.clear();
        }
        this.normalSchools.clear();
    }

    /**
     * One type per VIEW_TYPE constant. The ListView hands getView a recycled convertView only from
     * a row of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * The first three positions are always fixed rows. From position 3 on, the type follows the
     * current mode, so all school rows in one mode share a single type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_TAB;
        }
        if (position == 1) {
            return VIEW_TYPE_GROUP;
        }
        if (position == 2) {
            return VIEW_TYPE_LOCATION;
        }
        return getListMode() == MODE_INTERNET ? VIEW_TYPE_INTERNET_SCHOOL : VIEW_TYPE_SCHOOL;
    }

    /**
     * Only the group header at position 1 stays pinned while the list scrolls.
     */
    @Override
    public boolean isSectionHeader(int position) {
        return position == 1;
    }

    /**
     * Three fixed rows plus the school count, capped at maxItemCount. For example, 10 internet
     * schools with a cap of 4 give 7 rows. With no schools the count is still 3, so the headers
     * keep showing; 0 is returned only for a null list or an unknown mode.
     */
    @Override
    public int getCount() {
        switch (getListMode()) {
            case MODE_INTERNET:
                if (internetSchools != null) {
                    return 3 + (internetSchools.size() > maxItemCount ? maxItemCount : internetSchools.size());
                }
                break;
            case MODE_NORMAL:
                if (normalSchools != null) {
                    return 3 + (normalSchools.size() > maxItemCount ? maxItemCount : normalSchools.size());
                }
                break;
        }
        return 0;
    }

    /**
     * School rows start at position 3, so position 3 maps to list index 0. The fixed rows have no
     * item and return null.
     */
    @Override
    public Object getItem(int position) {
        if (getItemViewType(position) == VIEW_TYPE_INTERNET_SCHOOL) {
            return internetSchools.get(position - 3);
        } else if (getItemViewType(position) == VIEW_TYPE_SCHOOL) {
            return normalSchools.get(position - 3);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The three fixed rows ignore convertView and are inflated on every call, which also refreshes
     * groupHeader and tabHeader. Only school rows are recycled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        CLSchoolViewHolder viewHolder2 = null;
        int itemType = getItemViewType(position);
        switch (itemType) {
            case VIEW_TYPE_TAB:
                convertView = createTabHeader();
                break;
            case VIEW_TYPE_GROUP:
                convertView = createGroupHeader();
                break;
            case VIEW_TYPE_LOCATION:
                convertView = createLocationView();
                break;
            default:
                // A new school row gets its holder stored as the view tag. A recycled row of the
                // same type already carries one, so the tag is cast back instead.
                if (convertView == null) {
                    if (itemType == VIEW_TYPE_INTERNET_SCHOOL) {
                        convertView = createInternetSchoolView();
                        viewHolder2 = new CLSchoolViewHolder(convertView);
                        // setIsFromHomePage is set only when the row is created; recycled rows
                        // keep the setting from that first time.
                        viewHolder2.class1.setIsFromHomePage(true);
                        viewHolder2.class2.setIsFromHomePage(true);
                        convertView.setTag(viewHolder2);
                    } else if (itemType == VIEW_TYPE_SCHOOL) {
                        convertView = createSchoolView();
                        viewHolder = new ViewHolder(convertView);
                        viewHolder.class1.setIsFromHomePage(true);
                        viewHolder.class2.setIsFromHomePage(true);
                        convertView.setTag(viewHolder);
                    }
                } else {
                    if (itemType == VIEW_TYPE_INTERNET_SCHOOL) {
                        viewHolder2 = (CLSchoolViewHolder) convertView.getTag();
                    } else if (itemType == VIEW_TYPE_SCHOOL) {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }
                }
                Object item = getItem(position);
                if (itemType == VIEW_TYPE_INTERNET_SCHOOL) {
                    bindInternetSchool((School) item, viewHolder2, position);
                } else if (itemType == VIEW_TYPE_SCHOOL) {
                    bindSchool((School) item, viewHolder, position);
                }
        }
        return convertView;
    }

    /**
     * Fills an internet-school row in this order: the divider, the left-tag animation, up to two
     * classes plus the more link, then name, rating, enrolment count, live tag, distance line and
     * picture strip.
     */
    public void bindInternetSchool(School school, CLSchoolViewHolder viewHolder, int position) {
        // The last row is position getCount() - 1. With 3 fixed rows and 5 schools that is
        // position 7, and its divider is hidden.
        viewHolder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        // All rows share slideAnimation, so it is first cleared from every currently visible row
        // and then started on this one. The null check skips fixed rows, which lack the tag view.
        int itemCount = listView.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View chileView = listView.getChildAt(i);
            View slideImageView = chileView.findViewById(R.id.apply_internet_school_left_tag);
            if (slideImageView != null) {
                slideImageView.clearAnimation();
            }
        }

        viewHolder.applyInternetSchoolLeftTag.startAnimation(slideAnimation);

        viewHolder.setPosition(position);
        // school is already typed as School, so this check returns early only for null, leaving
        // the rest of the row as it was last bound.
        if (!(school instanceof School)) {
            return;
        }
        ArrayList<ClassInfo> classInfos = school.getClassList();
        // A null class list leaves class1, class2 and more as the recycled row had them. A
        // non-null list hides all three before showing what applies.
        if (classInfos != null) {
            viewHolder.class1.setPosition(position);
            viewHolder.class2.setPosition(position);
            viewHolder.class1.setVisibility(View.GONE);
            viewHolder.class2.setVisibility(View.GONE);
            viewHolder.more.setVisibility(View.GONE);
            if (classInfos.size() > 0) {
                viewHolder.class1.bindData(classInfos.get(0));
                viewHolder.class1.setVisibility(View.VISIBLE);
                // more shows when over two classes are loaded, or when the school reports more
                // classes than were loaded. For example, 2 loaded with getClassCount 5 shows it; 2
                // loaded with getClassCount 2 does not.
                if (classInfos.size() > 2 || school.getClassCount() > classInfos.size()) {
                    viewHolder.more.setVisibility(View.VISIBLE);
                }
                if (classInfos.size() > 1) {
                    viewHolder.class2.bindData(classInfos.get(1));
                    viewHolder.class2.setVisibility(View.VISIBLE);
                }
            }
        }
        viewHolder.name.setText(school.getName());
        viewHolder.ratingBar.setRating(school.getStars());

        if (school.getEnrolls() > 0) {
            viewHolder.num.setText(school.getEnrolls() + "人已报名");
            viewHolder.num.setVisibility(View.VISIBLE);
        } else {
            viewHolder.num.setVisibility(View.GONE);
        }

        // 直播
        if (school.getHasLive() > 0 && school.getLiveStatus() > 0) {
            viewHolder.livetag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.livetag.setVisibility(View.GONE);
        }

        StringBuilder stringBuilder = new StringBuilder("最近训练场 ");
        // The distance is added only when a location is known. getDistance is multiplied by 1000
        // and truncated, so 1.2345 becomes 1234 before formatting. If formatting throws, the
        // distance is dropped and the district is still shown.
        if (location != null && location.getLatLonPoint() != null) {
            String distance = null;
            try {
                distance = LocationManager.formatDistance((int) (school.getDistance() * 1000.0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (distance != null) {
                stringBuilder.append(distance);
                stringBuilder.append(" ");
            }
        }
        stringBuilder.append(school.getDistrict());
        viewHolder.address.setText(stringBuilder);
        setupPictures(school, viewHolder);
        viewHolder.setSchool(school);
    }

    /**
     * Builds a new horizontal picture strip on every bind: the icon first, then at most four
     * pictures. A fresh adapter and layout manager are set each time, so a recycled row never
     * shows the previous school's images.
     */
    private void setupPictures(final School school, CLSchoolViewHolder viewHolder) {
        final ArrayList<ImageModel> models = new ArrayList<>();
        // picUrls keeps every picture, not only the four shown, so the gallery opened on tap can
        // page through all of them.
        final ArrayList<String> picUrls = new ArrayList<String>();
        ImageModel firstModel = new ImageModel();
        firstModel.setUrl(school.getIcon());
        models.add(firstModel);
        picUrls.add(school.getIcon());
        // Added only when the picture list is present.
        if (school.getPics() != null && school.getPics() != null) {
            picUrls.addAll(school.getPics());
            // With 6 pictures, max is 4: models gets the icon plus pictures 0 to 3, and picture 3
            // is typed MORE because 4 < 6. With exactly 4 pictures, none is marked MORE.
            int max = Math.min(school.getPics().size(), 4);
            for (int i = 0; i < max; i++) {
                ImageModel imageItem = new ImageModel();
                imageItem.setUrl(school.getPics().get(i));
                // the last shown picture becomes a "more" entry when pictures are left out
                if (i == max - 1 && max < school.getPics().size()) {
                    imageItem.setType(DisplayType.MORE);
                }
                models.add(imageItem);
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.picHorView.setLayoutManager(layoutManager);
        ImageAdapter adapter = new ImageAdapter(models, activity);
        viewHolder.picHorView.setAdapter(adapter);
        adapter.setListener(new ImageAdapter.OnImageClickListener() {

            @Override
            public void onImageClick(View view, int position) {
                // Both types open the same gallery at the tapped index and differ only in the
                // analytics label. models and picUrls both begin with the icon, so the adapter
                // position indexes picUrls directly.
                if (position < models.size()) {
                    ImageModel imageModel = models.get(position);
                    if (imageModel.getType() == DisplayType.IMAGE) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "660_bm_index_hlw_clicks", "驾校照片");
                        FieldInfo fi = new FieldInfo();
                        fi.setPics(picUrls);
                        fi.setLat(school.getLat());
                        fi.setLng(school.getLng());
                        fi.setName(school.getName());
                        FieldPicsActivity.start(activity, fi, position);
                    } else if (imageModel.getType() == DisplayType.MORE) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "660_bm_index_hlw_clicks", "查看更多-驾校照片");
                        FieldInfo fi = new FieldInfo();
                        fi.setPics(picUrls);
                        fi.setLat(school.getLat());
                        fi.setLng(school.getLng());
                        fi.setName(school.getName());
                        FieldPicsActivity.start(activity, fi, position);
                    }
                }
            }
        });
    }

    /**
     * Fills a normal-school row. The hot flag, decided only under recommend order, drives both the
     * class items' hot styling and the badge chosen at the end.
     */
    public void bindSchool(School school, ViewHolder viewHolder, int position) {
        viewHolder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        viewHolder.setPosition(position);
        if (!(school instanceof School)) {
            return;
        }

        ArrayList<ClassInfo> classInfos = school.getClassList();
        if (classInfos != null) {
            boolean hot = false;
            // Under recommend order, a school with a positive mode is hot and also sets
            // hasHotSchools for the rest of the adapter's life. A special-type school counts as
            // hot only while no such school has yet been bound, so the result depends on which
            // rows were bound earlier.
            if (this.sortType == SortType.SORT_RECOMMEND) {

                if (school.getMode() > 0) {
                    hasHotSchools = true;
                    hot = true;
                }

                // 本地无热门驾校排序的到上面
                if (!hasHotSchools && school.getSpecialType() > 0) {
                    hot = true;
                }
            }

            // Both class items get the same refer tag, and refer info built from the current sort,
            // district and cert type, so their clicks are attributed the same way as
            // onSchoolClick.
            viewHolder.class1.setPosition(position);
            viewHolder.class2.setPosition(position);
            viewHolder.class1.setRefer("homeFeature");
            viewHolder.class2.setRefer("homeFeature");
            viewHolder.class1.setReferInfo(buildReferInfo());
            viewHolder.class2.setReferInfo(buildReferInfo());
            viewHolder.class1.setVisibility(View.GONE);
            viewHolder.class2.setVisibility(View.GONE);
            // Dividers are reset first. class1 gets one only when class2 is shown below it, and
            // class2 gets one only when the more link follows it.
            viewHolder.class1.setDividerVisible(false);
            viewHolder.class2.setDividerVisible(false);
            viewHolder.more.setVisibility(View.GONE);
            if (classInfos.size() > 0) {
                viewHolder.class1.setIsHotSchool(hot);
                viewHolder.class1.bindClassInfo(classInfos.get(0));
                viewHolder.class1.setVisibility(View.VISIBLE);
                viewHolder.class2.setDividerVisible(false);
                if (classInfos.size() > 2 || school.getClassCount() > classInfos.size()) {
                    viewHolder.class2.setDividerVisible(true);
                    viewHolder.more.setVisibility(View.VISIBLE);
                }
                if (classInfos.size() > 1) {
                    viewHolder.class2.setIsHotSchool(hot);
                    viewHolder.class2.bindClassInfo(classInfos.get(1));
                    viewHolder.class2.setVisibility(View.VISIBLE);
                    viewHolder.class1.setDividerVisible(true);
                }
            }
        }
        ImageLoaderHelper.displayImage3(ImageUrlHelper.appendDefaultSuffix(school.getIcon()),
                viewHolder.avatar, true, true, R.drawable.default_school_cover, null);

        SpannableStringBuilder builder = new SpannableStringBuilder(school.getName());
        builder.append(" ");

        // Each flag appends one placeholder character and covers it with an ImageSpan, so the tag
        // icons draw after the name. The range length() - 1 to length() always covers just the
        // character just appended.
        if (school.isFastest()) {
            builder.append("&");
            builder.setSpan(new ImageSpan(activity, R.drawable.tag_fast, ImageSpan.ALIGN_BASELINE), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (school.isNearest()) {
            builder.append("&");
            builder.setSpan(new ImageSpan(activity, R.drawable.tag_nearest, ImageSpan.ALIGN_BASELINE), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (school.isBest()) {
            builder.append("&");
            builder.setSpan(new ImageSpan(activity, R.drawable.tag_best, ImageSpan.ALIGN_BASELINE), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (school.isCheapest()) {
            builder.append("&");
            builder.setSpan(new ImageSpan(activity, R.drawable.tag_cheapest, ImageSpan.ALIGN_BASELINE), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        viewHolder.name.setText(builder);
        viewHolder.ratingBar.setRating(school.getStars());

        if (school.getEnrolls() > 0) {
            viewHolder.num.setText(school.getEnrolls() + "人已报名");
            viewHolder.num.setVisibility(View.VISIBLE);
        } else {
            viewHolder.num.setVisibility(View.GONE);
        }

        // 直播
        if (school.getHasLive() > 0 && school.getLiveStatus() > 0) {
            viewHolder.textTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textTag.setVisibility(View.GONE);
        }

        StringBuilder stringBuilder = new StringBuilder("最近训练场 ");
        if (location != null && location.getLatLonPoint() != null) {
            String distance = null;
            try {
                distance = LocationManager.formatDistance((int) (school.getDistance() * 1000.0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (distance != null) {
                stringBuilder.append(distance);
                stringBuilder.append(" ");
            }
        }
        stringBuilder.append(school.getDistrict());
        viewHolder.address.setText(stringBuilder);
        // Badge rules: a positive mode shows the recommend badge. Otherwise a special-type school
        // shows the green popular badge once hasHotSchools is set, or the red one before that, and
        // any other school shows none. This runs whatever the sort type.
        viewHolder.hot.setVisibility(View.GONE);
        if (school.getMode() > 0) {
            viewHolder.hot.setImageResource(R.drawable.badge_recommend);
            viewHolder.hot.setVisibility(View.VISIBLE);
        } else if (hasHotSchools) {
            viewHolder.hot.setImageResource(R.drawable.badge_popular_green);
            viewHolder.hot.setVisibility(school.getSpecialType() > 0 ? View.VISIBLE :
                    View.GONE);
        } else {
            viewHolder.hot.setImageResource(R.drawable.badge_popular_red);
            viewHolder.hot.setVisibility(school.getSpecialType() > 0 ? View.VISIBLE :
                    View.GONE);
        }
        viewHolder.setSchool(school);
    }

    /**
     * Row 2 shows the current location only in internet mode or under distance sort. Otherwise it
     * is an empty layout, so the row still exists and school rows keep starting at position 3.
     */
    public View createLocationView() {
        View view = null;
        if ((sortType == SortType.SORT_DISTANCE) || listMode == MODE_INTERNET) {
            view = inflater.inflate(R.layout.layout_current_location, null);
            // A tap opens PoiListActivity. The adapter's own location changes only through
            // setLocation.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PoiListActivity.start(activity);
                    Analytics.trackEvent(CustomApplication.getInstance(),
                            "600_bm_index_sort_clicks", "修改当前位置");
                }
            });
            // The cast requires layout_current_location to have a TextView as its root.
            TextView tv = (TextView) view;
            if (location == null) {
                tv.setText("定位失败， 请选择你的位置");
            } else {
                tv.setText("当前位置：" + location.getTitle());
            }
        } else {
            view = inflater.inflate(R.layout.layout_empty, null);
        }
        return view;
    }


    /**
     * Builds a fresh group header and holder on each call and syncs them to adapter state. The
     * sort buttons are hidden in internet mode, the button matching sortType is selected, and the
     * filter arrow is set by updateFilterText.
     */
    public View createGroupHeader() {
        View view = inflater.inflate(R.layout.layout_apply_main_group, null);
        groupHeader = new GroupHeaderHolder(view);
        if (getListMode() == MODE_INTERNET) {
            groupHeader.groupLl.setVisibility(View.GONE);
        } else {
            groupHeader.groupLl.setVisibility(View.VISIBLE);
        }
        groupHeader.recommend.setSelected(sortType == SortType.SORT_RECOMMEND);
        groupHeader.distance.setSelected(sortType == SortType.SORT_DISTANCE);
        groupHeader.fee.setSelected(sortType == SortType.SORT_FEE);
        groupHeader.comments.setSelected(sortType == SortType.SORT_COMMENT);
        updateFilterText();
        return view;
    }

    /**
     * With both lists empty this returns an empty layout for row 0. With only
     * normal schools it shows an empty layout and tells the listener that the normal tab was
     * chosen by default.
     */
    public View createTabHeader() {
        if (internetSchools.size() == 0 && normalSchools.size() == 0) {
            return inflater.inflate(R.layout.layout_empty, null);
        }
        View view;
        if (internetSchools.size() == 0) {
            view = inflater.inflate(R.layout.layout_empty, null);
            // getView rebuilds row 0 each time, so while there are no internet schools this fires
            // onNormalTabSelected(true) on every rebuild, not just once.
            if (listener != null) {
                listener.onNormalTabSelected(true);
            }
        } else {
            // With internet schools present, the two-tab header is styled from listMode.
            // bottomLineView is raised first, so the active container raised after it ends up
            // above the line.
            view = inflater.inflate(R.layout.layout_apply_main_header_tab, null);
            tabHeader = new TabViewHolder(view);
            tabHeader.applyMainTabInternetTag.setSelected(getListMode() == MODE_INTERNET);
            tabHeader.applyMainTabNormalTag.setSelected(getListMode() == MODE_NORMAL);
            tabHeader.bottomLineView.bringToFront();
            if (getListMode() == MODE_INTERNET) {
                tabHeader.applyMainTabInternetContainer.bringToFront();
                tabHeader.applyMainTabInternetContainer.setBackgroundResource(R.drawable.apply_tab_bg_forword);
                tabHeader.applyMainTabNormalContainer.setBackgroundResource(R.drawable.apply_tab_bg_backword);
            } else {
                tabHeader.applyMainTabNormalContainer.bringToFront();
                tabHeader.applyMainTabInternetContainer.setBackgroundResource(R.drawable.apply_tab_bg_backword);
                tabHeader.applyMainTabNormalContainer.setBackgroundResource(R.drawable.apply_tab_bg_forword);
            }
        }
        return view;
    }

    private View createSchoolView() {
        return inflater.inflate(R.layout.layout_apply_school_item, null);
    }

    private View createGroupLayout() {
        return inflater.inflate(R.layout.layout_apply_main_group, null);
    }

    private View createInternetSchoolView() {
        return inflater.inflate(R.layout.lay_applymain_internet_school_item, null);
    }

    private View createGroupLayoutCopy() {
        return inflater.inflate(R.layout.layout_apply_main_group, null);
    }

    /**
     * Holder for the group header row. A new one is made for each rebuilt header, so itemHeight
     * and rootView belong to that row only.
     */
    class GroupHeaderHolder {
        public GroupHeaderHolder(final View view) {
            rootView = view;
            ButterKnife.bind(this, view);
            // The height is 0 before layout, so it is read in a posted runnable after measuring.
            // Until that runs, onFilterClick offsets the popup by 0.
            if (itemHeight == 0) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        itemHeight = view.getHeight();
                    }
                });
            }
        }

        /**
         * Maps the tapped button to a SortType. Only when that differs from the current sort does
         * it move the selection, store sortType, broadcast ACTION_APPLY_SORT_CHANGED with the new
         * code and log analytics; re-tapping the active sort does nothing. The list itself is not
         * reordered here.
         */
        @OnClick({R.id.apply_main_group_order_recommend, R.id.apply_main_group_order_distance, R.id.apply_main_group_order_fee, R.id.apply_main_group_order_comment})
        public void onOrderClick(TextView view) {
            int type;

            switch (view.getId()) {
                case R.id.apply_main_group_order_recommend:
                    type = SortType.SORT_RECOMMEND;
                    break;

                case R.id.apply_main_group_order_distance:
                    type = SortType.SORT_DISTANCE;
                    break;

                case R.id.apply_main_group_order_fee:
                    type = SortType.SORT_FEE;
                    break;

                case R.id.apply_main_group_order_comment:
                    type = SortType.SORT_COMMENT;
                    break;
                default:
                    type = SortType.SORT_RECOMMEND;
            }

            if (type != sortType) {
                distance.setSelected(false);
                fee.setSelected(false);
                comments.setSelected(false);
                recommend.setSelected(false);
                view.setSelected(true);
                sortType = type;
                LogUtils2.log("sortType " + sortType);
                Intent intent = new Intent("cn.branonex.drivingtest.ACTION_APPLY_SORT_CHANGED");
                intent.putExtra("sortType", sortType);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                Analytics.trackEvent(CustomApplication.getInstance(), "660_bm_index_coop_clicks",
                        "排序");
                Analytics.trackEvent(CustomApplication.getInstance(),
                        "600_bm_index_sort_clicks", view.getText().toString());
            }
        }


        /**
         * Flips the arrow, scrolls the list headers away, creates the popup once with the stored
         * cert and district lists, then anchors it under the group header or near the top of the
         * list.
         */
        @OnClick(R.id.apply_main_group_filter)
        public void onFilterClick(View view) {
            Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_index_clicks", "筛选");
            Analytics.trackEvent(CustomApplication.getInstance(),
                    "600_bm_index_sort_clicks", "筛选");
            boolean selected = !filterText.isSelected();
            filterText.setSelected(selected);
            filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    selected ? R.drawable.arrow_gray_up : R.drawable.arrow_gray_down, 0);
            // scroll the list headers out of sight before showing the filter
            if (listView.getFirstVisiblePosition() < listView.getHeaderViewsCount()) {
                listView.setSelection(listView.getHeaderViewsCount());
            }
            if (filterPop == null) {
                filterPop = new ApplyFilterPop(activity);
                // Dismissing the popup recomputes the arrow, so afterwards it shows whether a
                // filter is applied.
                filterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateFilterText();
                    }
                });
                filterPop.setCertList(certTypes);
                filterPop.setDistrictList(districts);
            }

            // The scroll above may not have taken effect yet, so the same check picks the anchor.
            // For a list 1200 px tall with itemHeight 100, the offset is -1100 from the list's
            // bottom, placing the popup 100 px below the list's top, just under the pinned header.
            if (listView.getFirstVisiblePosition() < listView.getHeaderViewsCount()) {
                getFilterPop().showAsDropDown(rootView);
            } else {
                getFilterPop().showAsDropDown(listView, 0, -listView.getHeight() + itemHeight);
            }
            // Runs after showing, so the open popup switches the arrow to blue-up, replacing the
            // gray arrow set above.
            updateFilterText();
            LogUtils2.log("group height " + itemHeight);
        }


        /**
         * A popup created here first never gets the dismiss listener, because onFilterClick adds
         * it only while filterPop is still null. setCertTypes and setDistricts reach the popup
         * through this method.
         */
        public ApplyFilterPop getFilterPop() {
            if (filterPop == null) {
                filterPop = new ApplyFilterPop(activity);
            }
            return filterPop;
        }

        @Bind(R.id.apply_main_group_order_recommend)
        View recommend;
        @Bind(R.id.apply_main_group_order_distance)
        View distance;
        @Bind(R.id.apply_main_group_order_fee)
        View fee;
        @Bind(R.id.apply_main_group_order_comment)
        View comments;
        @Bind(R.id.apply_main_group_filter_text)
        TextView filterText;
        @Bind(R.id.apply_main_group_ll)
        LinearLayout groupLl;

        /**
         * This row's measured height, filled in after layout and used as the popup's offset from
         * the list top.
         */
        int itemHeight;
        View rootView;
    }


    /**
     * Sets one of three arrow states: an open popup gives blue-up, a closed popup with a
     * non-default choice gives blue-down, and anything else gives gray-down.
     */
    public void updateFilterText() {
        if (filterPop != null && filterPop.isShowing()) {
            groupHeader.filterText.setSelected(true);
            groupHeader.filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                    .arrow_blue_up, 0);
        } else if (hasFilterApplied()) {
            groupHeader.filterText.setSelected(true);
            groupHeader.filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                    .arrow_blue_down, 0);
        } else {
            groupHeader.filterText.setSelected(false);
            groupHeader.filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                    .arrow_gray_down, 0);
        }
    }


    /**
     * A filter counts as applied when the chosen cert type has a positive code, or the chosen
     * district id is not "0". With no popup created yet, nothing counts as applied.
     */
    public boolean hasFilterApplied() {
        if (filterPop != null) {
            CertTye mCertType = filterPop.getSelectedCert();
            District mDistrict = filterPop.getSelectedDistrict();
            if ((mCertType != null && mCertType.getCerType() > 0) ||
                    (mDistrict != null && !"0".equals(mDistrict.getId()))) {
                return true;
            }
        }
        return false;
    }


    class TabViewHolder {
        @Bind(R.id.apply_main_tab_internet_tag)
        TextView applyMainTabInternetTag;
        @Bind(R.id.apply_main_tab_normal_tag)
        TextView applyMainTabNormalTag;
        @Bind(R.id.apply_tab_normal_container)
        RelativeLayout applyMainTabNormalContainer;
        @Bind(R.id.apply_tab_internet_container)
        RelativeLayout applyMainTabInternetContainer;
        @Bind(R.id.apply_main_tab_bottom_line_view)
        ImageView bottomLineView;
        @Bind(R.id.root_apply_main_tab)
        RelativeLayout rootApplyMainTab;

        TabViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Sets the mode before notifying the listener, so the listener sees the new mode.
         * notifyDataSetChanged then rebuilds every row, including this tab header.
         */
        @OnClick(R.id.apply_tab_internet_container)
        void onInternetTabClick() {
            setListMode(MODE_INTERNET);
            if (listener != null) {
                listener.onInternetTabSelected();
            }
            notifyDataSetChanged();
        }

        /**
         * Passes false so the listener can tell a user tap from the automatic selection in
         * createTabHeader, which passes true.
         */
        @OnClick(R.id.apply_tab_normal_container)
        void onNormalTabClick() {
            setListMode(MODE_NORMAL);
            if (listener != null) {
                listener.onNormalTabSelected(false);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Replaces the current mode's list with the given elements; null leaves it empty. The other
     * mode's list is untouched, and the ListView is not notified.
     */
    public void setSchools(List<School> schools) {
        if (getListMode() == MODE_INTERNET) {
            this.internetSchools.clear();
            if (schools != null) {
                this.internetSchools.addAll(schools);
            }
        } else if (getListMode() == MODE_NORMAL) {
            this.normalSchools.clear();
            if (schools != null) {
                this.normalSchools.addAll(schools);
            }
        }
    }

    public int getSchoolCount() {
        if (getListMode() == MODE_INTERNET) {
            return internetSchools.size();
        } else if (getListMode() == MODE_NORMAL) {
            return normalSchools.size();
        }
        return 0;
    }

    /**
     * Holder for normal rows. position and school are reset on each bind, so the click handler
     * reports the row currently shown.
     */
    class ViewHolder {

        @Bind(R.id.apply_school_item_container)
        View schoolContainer;

        @Bind(R.id.apply_school_item_img)
        ImageView avatar;

        @Bind(R.id.apply_school_item_name)
        TextView name;

        @Bind(R.id.apply_school_item_rating)
        RatingBar ratingBar;

        @Bind(R.id.apply_school_item_num)
        TextView num;

        @Bind(R.id.apply_school_item_address)
        TextView address;

        @Bind(R.id.apply_school_item_hot)
        ImageView hot;

        @Bind(R.id.apply_school_item_class_1)
        ApplyClassItemView class1;

        @Bind(R.id.apply_school_item_class_2)
        ApplyClassItemView class2;

        @Bind(R.id.apply_school_item_divider)
        View divider;

        @Bind(R.id.class_more_container)
        View more;

        @Bind(R.id.apply_school_item_text_tag)
        TextView textTag;

        int position;
        School school;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setSchool(School school) {
            this.school = school;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Opens the school detail and sends a refer request. The reported position is the ListView
         * position, so the three fixed rows are counted and the first school reports 3. If no
         * school has been bound, the id "0" is sent.
         */
        @OnClick({R.id.apply_school_item_container, R.id.class_more_container})
        public void onSchoolClick() {
            SchoolDetailActivity.start(activity, school == null ? "0" : school.getId(), "homeFeature", buildReferInfo());
            Analytics.trackEvent(CustomApplication.getInstance(), "660_bm_index_coop_clicks", "驾校");
            ReferMonitorRequest req = new ReferMonitorRequest(ReferMonitorRequest.ReferAction.getSchoolByID);
            req.setPos(position);
            req.setSchoolId(school == null ? "0" : school.getId());
            req.setRefer("homeFeature");
            req.setReferInfo(buildReferInfo());
            req.send();
        }

    }

    /**
     * Holder for internet rows. As in ViewHolder, position and school are refreshed on each bind.
     */
    class CLSchoolViewHolder {

        @Bind(R.id.apply_internet_school_item_container)
        LinearLayout applyInternetSchoolItemContainer;

        @Bind(R.id.apply_internet_pic_horizontal_view)
        RecyclerView picHorView;

        @Bind(R.id.apply_internet_school_left_tag)
        ImageView applyInternetSchoolLeftTag;

        @Bind(R.id.apply_internet_school_item_livetag)
        ImageView livetag;

        @Bind(R.id.apply_internet_school_item_name)
        TextView name;

        @Bind(R.id.apply_internet_school_item_rating)
        RatingBar ratingBar;

        @Bind(R.id.apply_internet_school_item_num)
        TextView num;

        @Bind(R.id.apply_internet_school_info_ll)
        LinearLayout applyInternetSchoolInfoLl;

        @Bind(R.id.apply_internet_school_item_address)
        TextView address;

        @Bind(R.id.apply_internet_school_item_class_1)
        ApplyInternetClassItemView class1;

        @Bind(R.id.apply_internet_school_item_class_2)
        ApplyInternetClassItemView class2;

        @Bind(R.id.apply_internet_school_item_divider)
        View divider;

        @Bind(R.id.apply_internet_more_container)
        LinearLayout more;

        int position;
        School school;

        CLSchoolViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setSchool(School school) {
            this.school = school;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Unlike the normal-row handler, this also passes the school's name to the detail screen
         * and uses the internet-list analytics label.
         */
        @OnClick({R.id.apply_internet_school_item_container, R.id.apply_internet_more_container})
        public void onSchoolClick() {
            SchoolDetailActivity.startWithName(activity, school == null ? "0" : school.getId(), "homeFeature", buildReferInfo(), school.getName());
            Analytics.trackEvent(CustomApplication.getInstance(), "660_bm_index_hlw_clicks", "驾校");
            ReferMonitorRequest req = new ReferMonitorRequest(ReferMonitorRequest.ReferAction.getSchoolByID);
            req.setPos(position);
            req.setSchoolId(school == null ? "0" : school.getId());
            req.setRefer("homeFeature");
            req.setReferInfo(buildReferInfo());
            req.send();
        }
    }


    /**
     * Sort codes shared by the header buttons, the broadcast extra and sortSchools. getSortLabel
     * supplies the feature value for refer info and falls back to the recommend label for any
     * unknown code.
     */
    public static class SortType {
        public static final int SORT_RECOMMEND = 0;
        public static final int SORT_DISTANCE = 1;
        public static final int SORT_FEE = 2;
        public static final int SORT_COMMENT = 3;

        public static final String getSortLabel(int type) {
            switch (type) {
                case SORT_COMMENT:
                    return "评价好";
                case SORT_DISTANCE:
                    return "练车近";
                case SORT_FEE:
                    return "学费低";
                default:
                    return "推荐";
            }
        }
    }

    public void onScrollPositionChanged(int position) {
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    /**
     * Copies the types into the list handed to the filter popup. With bind true and a header
     * present the popup gets it now; otherwise onFilterClick passes it in when it first creates
     * the popup.
     */
    public void setCertTypes(List<CertTye> types, boolean bind) {
        certTypes.clear();
        if (types != null) {
            certTypes.addAll(types);
        }
        if (bind && groupHeader != null) {
            groupHeader.getFilterPop().setCertList(certTypes);
        }
    }

    public void setDistricts(List<District> types, boolean bind) {
        districts.clear();
        if (types != null) {
            districts.addAll(types);
        }
        if (bind && groupHeader != null) {
            groupHeader.getFilterPop().setDistrictList(districts);
        }
    }

    /**
     * Builds the tracking map: feature from the sort label, city from the application, and the
     * district and type names, with a fallback label when none is chosen. A chosen district or
     * cert whose name is empty is left out of the map.
     */
    public String buildReferInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("feature", SortType.getSortLabel(sortType));
        params.put("city", CustomApplication.getInstance().getLocationName());
        String param = district == null ? "不限" : district.getName();
        if (!TextUtils.isEmpty(param)) {
            params.put("district", param);
        }
        param = certType == null ? "不限" : certType.getCertName();
        if (!TextUtils.isEmpty(param)) {
            params.put("type", param);
        }
        return ReferMonitorRequest.mapToString(params);
    }

    /**
     * Returns a sorted copy, or null for a null or empty input. Null schools and schools equal to
     * each other compare as 0. Collections.sort is stable, so ties keep their input order.
     */
    public static ArrayList<School> sortSchools(ArrayList<School> school, final int type) {
        if (school == null || school.isEmpty()) {
            return null;
        }
        ArrayList<School> list = new ArrayList<School>();
        list.addAll(school);
        Comparator comparator = new Comparator() {
            public int compare(Object first, Object second) {
                return compareSchools((School) first, (School) second);
            }

            public int compareSchools(School s1, School s2) {
                try {
                    if (s1 != null && s2 != null && !s1.equals(s2)) {
                        int fixMe = 0;
                        // type 0 is SORT_RECOMMEND: higher mode first, then higher specialType.
                        if (type == 0) {
                            // Subtracting s1 from s2 sorts descending. Mode 2 against mode 0 gives
                            // -2, so the mode-2 school comes first.
                            int modeCompare = s2.getMode() - s1.getMode();
                            if (modeCompare != 0) {
                                return modeCompare;
                            }
                            fixMe = s2.getSpecialType() - s1.getSpecialType();
                            if (fixMe != 0) {
                                return fixMe;
                            }
                        } else if (type == SortType.SORT_COMMENT) {
                            float ex = s2.getStars() - s1.getStars();
                            // The float difference is reduced to -1, 0 or 1 instead of being cast,
                            // so a 0.5-star gap is not truncated to 0. Equal stars fall back to
                            // more comments first.
                            fixMe = ex < 0.0F ? -1 : (ex > 0.0F ? 1 : 0);
                            if (fixMe == 0) {
                                fixMe = s2.getComments() - s1.getComments();
                            }
                        } else if (type == SortType.SORT_FEE) {
                            // The operands are swapped compared with stars, so the cheaper lowest
                            // price sorts first; equal prices fall back to more comments.
                            float ex = s1.getLowestPrice() - s2.getLowestPrice();
                            fixMe = ex < 0.0F ? -1 : (ex > 0.0F ? 1 : 0);
                            if (fixMe == 0) {
                                fixMe = s2.getComments() - s1.getComments();
                            }
                        } else if (type == SortType.SORT_DISTANCE) {
                            // Nearer schools sort first, and equal distances fall back to the
                            // cheaper lowest price.
                            double cmp = s1.getDistance() - s2.getDistance();
                            float ex = s1.getLowestPrice() - s2.getLowestPrice();
                            int priceCmp = ex < 0.0F ? -1 : (ex > 0.0F ? 1 : 0);
                            int distanceCmp = cmp < 0.0D ? -1 : (cmp > 0.0D ? 1 : 0);
                            if (distanceCmp == 0) {
                                distanceCmp = priceCmp;
                            }
                            fixMe = distanceCmp;
                        }

                        // Only the sign is returned, which is all the Comparator contract needs.
                        if (fixMe > 0) {
                            return 1;
                        } else if (fixMe < 0) {
                            return -1;
                        }
                    }
                } catch (IllegalArgumentException iae) {

                }
                return 0;
            }
        };
        Collections.sort(list, comparator);
        return list;
    }

    /**
     * Returns the live list for the current mode, so changes made to it also change what the
     * adapter shows.
     */
    public ArrayList<School> getCurrentSchools() {
        if (getListMode() == MODE_INTERNET) {
            return internetSchools;
        } else if (getListMode() == MODE_NORMAL) {
            return normalSchools;
        }
        return null;
    }

    /**
     * Builds a recommended order. First come at most one school with a positive mode and two with
     * a positive specialType, in input order. Then up to two each of the nearest, cheapest and
     * best rated not already present, then every fastest school, then all the rest by distance.
     * The last pass means each distinct school ends up in the result once.
     */
    public static ArrayList<School> recommendSchools(ArrayList<School> school) {
        if (school == null || school.isEmpty()) {
            return null;
        }
        ArrayList<School> mSchools = new ArrayList<School>();
        int hot = 0;
        int special = 0;
        for (School s : school) {
            // A second positive-mode school still qualifies for a special slot through the else
            // branch if its specialType is positive.
            if (s.getMode() > 0 && hot < 1) {
                mSchools.add(s);
                hot++;
            } else if (s.getSpecialType() > 0 && special < 2) {
                mSchools.add(s);
                special++;
            }
        }
        // The distance order is computed once and used twice: for its first two schools here and
        // to append the remainder at the end. The input is non-empty here, so it is never null.
        ArrayList<School> distance = sortSchools(school, SortType.SORT_DISTANCE);
        addFirstSchools(distance, mSchools, 2);
        addFirstSchools(sortSchools(school, SortType.SORT_FEE), mSchools, 2);
        addFirstSchools(sortSchools(school, SortType.SORT_COMMENT), mSchools, 2);
        for (School s : school) {
            if (s.isFastest() && !mSchools.contains(s)) {
                mSchools.add(s);
            }
        }
        addFirstSchools(distance, mSchools, distance.size());
        return mSchools;
    }

    /**
     * Appends, in order, the first count entries of schools that are non-null and not already in
     * out. For example, count 2 on [A, B, C] with A already present adds only B; it does not look
     * further to fill the count.
     */
    private static void addFirstSchools(ArrayList<School> schools, ArrayList<School> out, int count) {
        if (schools == null || schools.isEmpty()) {
            return;
        }
        for (int i = 0, max = Math.min(schools.size(), count); i < max; i++) {
            School s = schools.get(i);
            if (s != null && !out.contains(s)) {
                out.add(s);
            }
        }
    }


    /**
     * Called from the tab header. blank is true when the normal tab is chosen automatically
     * because there are no internet schools, and false on a user tap.
     */
    public interface TabSwitchListener {
        void onInternetTabSelected();

        void onNormalTabSelected(boolean blank);
    }

    public void setListener(TabSwitchListener listener) {
        this.listener = listener;
    }


}
