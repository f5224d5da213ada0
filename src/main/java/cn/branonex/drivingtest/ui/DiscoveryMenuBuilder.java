/*
 * Builds menu sections inside a given container. Construction starts a request for the menu list,
 * unless the configured hide list matches the user's city, and each successful response is
 * rendered into the container. renderMenus turns each menu into an inflated section with an
 * optional title row and a grid of tool cells, two per row. createToolView builds each cell with
 * an icon, titles, an optional badge and a click that opens the tool's url in WebActivity. The
 * container and its context are set once in the constructor and shared by all three steps.
 */
package cn.branonex.drivingtest.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.config2.ConfigManager2;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.forum.DiscoveryMenu;
import cn.branonex.drivingtest.model.wrap.DiscoveryMenuResponse;
import cn.branonex.drivingtest.model.wrap.ForumMemberListResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ValueUtils;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.List;

public class DiscoveryMenuBuilder {

    /**
     * Target for the rendered sections; renderMenus hides, clears and fills it.
     */
    protected ViewGroup container;

    /**
     * Taken from the container; used to inflate views and to start WebActivity.
     */
    protected Context context;

    /**
     * The request starts at once, so the menus appear later, from the response callback, not by
     * the time the constructor returns.
     */
    public DiscoveryMenuBuilder(@NonNull ViewGroup container){

        this.container = container;

        context = container.getContext();
        loadMenus();

    }

    void loadMenus(){
        // Stays true unless one configured pair matches both the user's city name and the city id.
        boolean isLoadMenu = true;
        // the config holds comma separated "name:id" pairs for which the menus stay hidden
        String configStr = ConfigManager2.getInstance().getConfig(context, "explore_hide_info");
        if(!TextUtils.isEmpty(configStr)){
            String[] configArray = configStr.split(",");
            for (String str:configArray){
                String[] tempArray = str.split(":");
                // Both values are read for every pair and must match together; for example, with
                // config "A:10,B:20", city B and id 20, the second pair matches and no request is
                // sent.
                String userCity = AppUtils.getUserCity(CustomApplication.getInstance());
                int cityID = AppUtils.getCityId(CustomApplication.getInstance());
                if (tempArray != null && tempArray.length == 2
                        && userCity != null && userCity.equals(tempArray[0])
                        && String.valueOf(cityID).equals(tempArray[1])){
                    isLoadMenu = false;
                    break;
                }
            }
        }

        if (isLoadMenu){
            // Served from cache first and then refreshed from the network, with cached data valid
            // for one hour, so the menus may be rendered twice.
            ApiRequests.addToRequestQueue(ApiRequests.getDiscoveryMenus(CachePolicy.CACHE_THEN_NETWORK.withValidityTime(DateUtils.HOUR_IN_MILLIS), new ResponseListener<DiscoveryMenuResponse>() {
                @Override
                public void onResponse(DiscoveryMenuResponse response) {
                    // Only code 1 counts as success; null responses and other codes leave the
                    // container as it was.
                    if (response != null && response.getCode() == 1) {
                        List<DiscoveryMenu> menus = response.getData();

                        renderMenus(menus);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }),getClass().getSimpleName() + "menus");
        }
    }

    void renderMenus(List<DiscoveryMenu> menus){
        // A null or empty list hides the container.
        if(null != menus && 0 != menus.size()){
            int count = menus.size();

            // Menu 0 is never added to the container (see the i != 0 check below), so a single
            // menu would leave nothing to show; the container is hidden instead of cleared.
            if (count == 1){
                container.setVisibility(View.GONE);
            }else{
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
            }

            for (int i = 0;i < count;i++){
                final DiscoveryMenu menu = menus.get(i);
                // Menus with a null or empty module list get no section.
                if(null != menu && null != menu.getModule_list() && 0 != menu.getModule_list().size()){
                    View menuView = LayoutInflater.from(context).inflate(R.layout.discovery_menu_item, null);
                    View titleLayout = menuView.findViewById(R.id.title_layout);
                    // The title row shows only for type 0 with a non-empty name; the sub-title
                    // inside it shows only when it has text.
                    if (menu.getType() == 0 && !TextUtils.isEmpty(menu.getName())){

                        titleLayout.setVisibility(View.VISIBLE);

                        TextView main_name = (TextView) menuView.findViewById(R.id.main_name_tv);
                        main_name.setText(menu.getName());

                        TextView sub_name = (TextView) menuView.findViewById(R.id.sub_name_tv);
                        if (!TextUtils.isEmpty(menu.getSub_name())) {
                            sub_name.setVisibility(View.VISIBLE);
                            sub_name.setText(menu.getSub_name());
                        } else {
                            sub_name.setVisibility(View.GONE);
                        }

                        // A tap opens WebActivity only when the menu has a non-empty url.
                        sub_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!TextUtils.isEmpty(menu.getUrl())) {
                                    Intent intent = new Intent(v.getContext(), WebActivity.class);
                                    intent.putExtra("url", menu.getUrl());
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }else{
                        titleLayout.setVisibility(View.GONE);

                    }

                    LinearLayout subItemLayout = (LinearLayout) menuView.findViewById(R.id.sub_item_layout);
                    for (int j = 0;j < menu.getModule_list().size();j++){
                        // Each even index starts a new horizontal row, so cells are paired; for 5
                        // tools the rows hold tools 0-1, 2-3 and 4.
                        if (j % 2 == 0){
                            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            LinearLayout toolLayout = new LinearLayout(context);
                            toolLayout.setLayoutParams(layoutParams3);
                            toolLayout.setOrientation(LinearLayout.HORIZONTAL);
                            subItemLayout.addView(toolLayout);
                        }
                        // Sub-titles are shown for every menu type except 1.
                        View tool = createToolView(menu.getModule_list().get(j),menu.getType()!=1);
                        // Child j / 2 is the row created at the pair's even index, which holds
                        // only while sub_item_layout has no other children.
                        LinearLayout toolLayout = (LinearLayout)subItemLayout.getChildAt(j / 2);
                        // A null tool leaves its slot empty, but its row still exists.
                        if (null != tool) {
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams2.weight = 1;
                            toolLayout.addView(tool,layoutParams2);
                        }
                        // With an odd count the last row has one cell, so a white weight-1 filler
                        // is added and that cell keeps half the width; tool 4 of 5 shares its row
                        // with the filler. If that lone tool was null the row has no child and
                        // gets no filler.
                        if (j == menu.getModule_list().size() - 1) {
                            if (menu.getModule_list().size() % 2 == 1
                                    && toolLayout.getChildCount()==1) {
                                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                layoutParams2.weight = 1;
                                View view = new View(context);
                                view.setBackgroundColor(CustomApplication.getInstance().getResources().getColor(android.R.color.white));
                                toolLayout.addView(view,layoutParams2);
                            }
                        }

                    }
                    // Sections are added from the second menu on; menu 0 is built but not added.
                    if(i != 0) {
                        container.addView(menuView);
                    }
                }
            }
        }else{
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for a null tool, which renderMenus skips. Otherwise it returns an inflated cell
     * whose sub-title shows only when hasSubTitleShow is true.
     */
    View createToolView(final DiscoveryMenu.DiscoveryTool tool,boolean hasSubTitleShow){
        if (null == tool){
            return null;
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_discovery_tools_view, null);
            ImageView tool_icon_iv =(ImageView)view.findViewById(R.id.tool_icon_iv);
            TextView tool_main_title_tv =(TextView)view.findViewById(R.id.tool_main_title_tv);
            TextView tool_sub_title_tv =(TextView)view.findViewById(R.id.tool_sub_title_tv);
            final TextView red_circle_tv = (TextView)view.findViewById(R.id.red_circle_tv);

            ImageLoaderHelper.displayImage8(tool.getIcon(),
                    tool_icon_iv,
                    true,
                    true,
                    null);
            // Null titles are shown as empty text.
            tool_main_title_tv.setText(ValueUtils.emptyIfNull(tool.getTitle()));
            if(hasSubTitleShow) {
                tool_sub_title_tv.setText(ValueUtils.emptyIfNull(tool.getSub_title()));
                tool_sub_title_tv.setVisibility(View.VISIBLE);
            }else{
                tool_sub_title_tv.setVisibility(View.GONE);
            }

            // The dot shows only when the server flag is 1 and PrefsProvider does not report this
            // id and url pair as read.
            boolean needShowEffect = tool.getShow_badge() == 1 && ! PrefsProvider.getInstance().isBadgeRead(tool.getId(), tool.getUrl());
            if (needShowEffect) {
                red_circle_tv.setVisibility(View.VISIBLE);
            } else {
                red_circle_tv.setVisibility(View.GONE);
            }
            // The value is fixed when the view is built, so after the first click hides the dot,
            // later clicks on the same view call markBadgeRead again.
            final boolean showBadge = needShowEffect;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (showBadge) {
                        PrefsProvider.getInstance().markBadgeRead(tool.getId(), tool.getUrl());
                        red_circle_tv.setVisibility(View.GONE);
                    }

                    // Each click logs an event under the tool's title and then opens its url, with
                    // no empty-url check, unlike the menu sub-title.
                    Analytics.trackEvent(v.getContext(), "550_explore", ValueUtils.emptyIfNull(tool.getTitle()));
                    Intent intent = new Intent(v.getContext(),WebActivity.class);
                    intent.putExtra("url",tool.getUrl());
                    context.startActivity(intent);
                }
            });

            return view;
        }
    }
}
