/*
 * Binds the footer row of a RecyclerView list from a GroupMenuResponse. The row has three menu
 * images that open WebActivity, a pair of title rows chosen by cached preference data, and a join
 * image whose picture and target come from the application's kfConfig or from built-in fallbacks.
 * The Activity and userType given to the two-argument constructor drive every branch of
 * bindFooter. userType selects the preference key, the config banner, the fallback drawable, the
 * analytics labels and the fallback address. The menu image size is computed once in that
 * constructor and reused on each bind. onBindViewHolder casts its arguments to FooterViewHolder
 * and GroupMenuResponse, so any other item type throws ClassCastException.
 */
package cn.branonex.drivingtest.ui.apply3;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.response.GroupMenuResponse;
import cn.branonex.drivingtest.model.apply.GroupMenu;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DensityUtils2;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import com.dratetia.libraries.clui.multitype.ItemAdapter;

import java.util.ArrayList;

public class ApplyFooterProvider extends ItemAdapter {

    /**
     * Width, height and side margins shared by the three menu images in every bound holder; only
     * the two-argument constructor assigns it.
     */
    LinearLayout.LayoutParams itemLayoutParams;

    /**
     * Looks up the footer's child views once per inflated layout, so bindFooter can reuse them on
     * each rebind.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout waitTitleContainer;
        LinearLayout titleContainer;
        LinearLayout menuContainer;
        ImageView footerOne;
        ImageView footerTwo;
        ImageView footerThree;
        LinearLayout bottomImageContainer;
        ImageView footerIv;
        LinearLayout coachEnterContainer;
        ImageView coachEnterImage;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.waitTitleContainer = (LinearLayout) itemView.findViewById(R.id.llMenuTitleWait);
            this.titleContainer = (LinearLayout) itemView.findViewById(R.id.llMenuTitle);
            this.menuContainer = (LinearLayout) itemView.findViewById(R.id.guid_menu_container);
            this.footerOne = (ImageView) itemView.findViewById(R.id.footer_one);
            this.footerTwo = (ImageView) itemView.findViewById(R.id.footer_two);
            this.footerThree = (ImageView) itemView.findViewById(R.id.footer_three);
            this.bottomImageContainer = (LinearLayout) itemView.findViewById(R.id.bottom_img_container);
            this.footerIv = (ImageView) itemView.findViewById(R.id.footer_iv);
            this.coachEnterContainer = (LinearLayout) itemView.findViewById(R.id.footer_coach_enter_container);
            this.coachEnterImage = (ImageView) itemView.findViewById(R.id.footer_coach_enter_new);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindFooter((FooterViewHolder) holder, (GroupMenuResponse) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createFooterHolder(inflater, parent);
    }

    /**
     * Serves as the Context for sizing, bitmap decoding and intents, and also starts WebActivity
     * on clicks.
     */
    private Activity activity;
    /**
     * Compared against 1 and 2 throughout bindFooter. Any other value uses the non-2 analytics
     * label for menu clicks and shows the waiting title. It also sets no picture on the join image
     * and gives that image a click that does nothing.
     */
    private int userType;

    public ApplyFooterProvider() {

    }

    public ApplyFooterProvider(Activity activity, int userType) {
        this.activity = activity;
        this.userType  = userType;

        // Worked example: if getScreenWidth returns 1080 and dip2px(40) returns 120, each image is
        // (1080 - 120) / 3 = 320 px wide. Integer division drops any remainder.
        int width = (DensityUtils2.getScreenWidth(activity) - DensityUtils2.dip2px(activity, 40d)) / 3;

        int margin30 = DensityUtils2.dip2px(activity, 5d);
        // Height keeps a 214:241 width-to-height ratio; for a width of 320 it is (int)(320 * 241 /
        // 214) = (int)356.4 = 356 px.
        itemLayoutParams = new LinearLayout.LayoutParams(
                width,
                (int)(width * 241f / 214f));
        // Only left and right margins are set, so the three images sit in one row spaced by twice
        // margin30 between neighbours.
        itemLayoutParams.setMargins(margin30, 0, margin30, 0);
    }

    @NonNull
    protected FooterViewHolder createFooterHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.apply_main_footer_view, parent, false);
        return new FooterViewHolder(view);
    }

    protected void bindFooter(@NonNull FooterViewHolder holder, @NonNull GroupMenuResponse item) {
        // The menu is bound only when the response has code 1 and a non-null list. Otherwise the
        // menu container keeps its previous visibility, while the title and join-image part below
        // still runs.
        if (holder != null && item != null && item.getData() != null && item.getCode() == 1) {
            // Indexes 0, 1 and 2 are read below, so a list of fewer than three items hides the
            // menu instead.
            if (item.getData().size() >= 3) {
                if (item.getData().size() > 0) {
                    holder.menuContainer.setVisibility(View.VISIBLE);
                    holder.footerOne.setLayoutParams(itemLayoutParams);
                    holder.footerTwo.setLayoutParams(itemLayoutParams);
                    holder.footerThree.setLayoutParams(itemLayoutParams);
                    // The list is captured as final so the click listeners can read it later;
                    // entries after index 2 are never shown.
                    final ArrayList<GroupMenu> menus = item.getData();

                    ImageLoaderHelper.displayImage9(menus.get(0).getIcon(), holder.footerOne);
                    ImageLoaderHelper.displayImage9(menus.get(1).getIcon(), holder.footerTwo);
                    ImageLoaderHelper.displayImage9(menus.get(2).getIcon(), holder.footerThree);

                    // On click this builds an analytics label from a role prefix (userType 2 or
                    // not) plus the item title, then opens WebActivity with a "url" extra.
                    holder.footerOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (menus != null && activity != null) {
                                if (userType == 2) {
                                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-教练 " + menus.get(0).getTitle());
                                } else {
                                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-驾校 " + menus.get(0).getTitle());
                                }
                                Intent intent = new Intent(activity, WebActivity.class);

                                // The logged-in address is used only when the user is logged in
                                // and getLogined_url is non-empty. For example, a logged-in user
                                // whose item has an empty logined_url gets getUrl instead.
                                intent.putExtra("url",
                                        PrefsProvider.getUserPrefs().isLogin() && !TextUtils.isEmpty(menus.get(0).getLogined_url()) ?
                                                menus.get(0).getLogined_url() : menus.get(0).getUrl());

                                activity.startActivity(intent);
                            }
                        }
                    });

                    holder.footerTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (menus != null) {
                                if (userType == 2) {
                                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-教练 " + menus.get(1).getTitle());
                                } else {
                                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-驾校 " + menus.get(1).getTitle());
                                }
                                Intent intent = new Intent(activity, WebActivity.class);

                                intent.putExtra("url",
                                        PrefsProvider.getUserPrefs().isLogin() && !TextUtils.isEmpty(menus.get(1).getLogined_url()) ?
                                                menus.get(1).getLogined_url() : menus.get(1).getUrl());

                                activity.startActivity(intent);
                            }
                        }
                    });

                    holder.footerThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (menus != null) {
                                if (userType == 2) {
                                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-教练 " + menus.get(2).getTitle());
                                } else {
                                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-驾校 " + menus.get(2).getTitle());
                                }
                                Intent intent = new Intent(activity, WebActivity.class);

                                intent.putExtra("url",
                                        PrefsProvider.getUserPrefs().isLogin() && !TextUtils.isEmpty(menus.get(2).getLogined_url()) ?
                                                menus.get(2).getLogined_url() : menus.get(2).getUrl());

                                activity.startActivity(intent);
                            }
                        }
                    });
                } else {
                    holder.menuContainer.setVisibility(View.GONE);
                }

                // These views are bound again here. Because each setOnClickListener call replaces
                // the view's previous listener, the listeners registered from this point are the
                // ones clicks reach.
                holder.menuContainer.setVisibility(View.VISIBLE);
                holder.footerOne.setLayoutParams(itemLayoutParams);
                holder.footerTwo.setLayoutParams(itemLayoutParams);
                holder.footerThree.setLayoutParams(itemLayoutParams);
                final ArrayList<GroupMenu> menus = item.getData();

                ImageLoaderHelper.displayImage9(menus.get(0).getIcon(), holder.footerOne);
                ImageLoaderHelper.displayImage9(menus.get(1).getIcon(), holder.footerTwo);
                ImageLoaderHelper.displayImage9(menus.get(2).getIcon(), holder.footerThree);

                // The first image checks activity for null before starting WebActivity; the label
                // and URL choice match the rule described for the earlier listeners.
                holder.footerOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menus != null && activity != null) {
                            if (userType == 2) {
                                Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-教练 " + menus.get(0).getTitle());
                            } else {
                                Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-驾校 " + menus.get(0).getTitle());
                            }
                            Intent intent = new Intent(activity, WebActivity.class);

                            intent.putExtra("url",
                                    PrefsProvider.getUserPrefs().isLogin() && !TextUtils.isEmpty(menus.get(0).getLogined_url()) ?
                                            menus.get(0).getLogined_url() : menus.get(0).getUrl());

                            activity.startActivity(intent);
                        }
                    }
                });

                holder.footerTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menus != null) {
                            if (userType == 2) {
                                Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-教练 " + menus.get(1).getTitle());
                            } else {
                                Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-驾校 " + menus.get(1).getTitle());
                            }
                            Intent intent = new Intent(activity, WebActivity.class);

                            intent.putExtra("url",
                                    PrefsProvider.getUserPrefs().isLogin() && !TextUtils.isEmpty(menus.get(1).getLogined_url()) ?
                                            menus.get(1).getLogined_url() : menus.get(1).getUrl());

                            activity.startActivity(intent);
                        }
                    }
                });

                holder.footerThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menus != null) {
                            if (userType == 2) {
                                Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-教练 " + menus.get(2).getTitle());
                            } else {
                                Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "学车指南-驾校 " + menus.get(2).getTitle());
                            }
                            Intent intent = new Intent(activity, WebActivity.class);

                            intent.putExtra("url",
                                    PrefsProvider.getUserPrefs().isLogin() && !TextUtils.isEmpty(menus.get(2).getLogined_url()) ?
                                            menus.get(2).getLogined_url() : menus.get(2).getUrl());

                            activity.startActivity(intent);
                        }
                    }
                });

            } else {
                holder.menuContainer.setVisibility(View.GONE);
            }
        }

        if (holder != null) {
            // Starts empty, so a userType other than 1 or 2 reads no preference and falls through
            // to the waiting title.
            String data  = "";
            if (userType == 1) {
                 data = PrefsProvider.getCommonPrefs().getString("KEY_CACHERECOMMENDSCHOOL", "");
            } else if (userType == 2) {
                data = PrefsProvider.getCommonPrefs().getString("KEY_CACHERECOMMENDCOACH", "");
            }

            // Exactly one of the two title rows is visible after this step: the normal title if
            // the role's cached string is non-empty, the waiting title otherwise.
            if (!TextUtils.isEmpty(data)) {
                holder.titleContainer.setVisibility(View.VISIBLE);
                holder.waitTitleContainer.setVisibility(View.GONE);
            } else {
                holder.titleContainer.setVisibility(View.GONE);
                holder.waitTitleContainer.setVisibility(View.VISIBLE);
            }

            // Sizes the join image through DensityUtils2 with a fixed factor before a picture is
            // loaded into it, then makes its container visible for every role.
            holder.coachEnterImage.setLayoutParams(DensityUtils2.getScaledLayoutParams(activity, 0.24964337f, 0));
            holder.coachEnterContainer.setVisibility(View.VISIBLE);
            if (userType == 2) {
                // A non-empty pic_url from kfConfig's coach banner is loaded remotely; a missing
                // config, banner or URL falls back to a bundled drawable decoded from resources.
                if (CustomApplication.getInstance().kfConfig != null && CustomApplication.getInstance().kfConfig.getCoachJoinBanner() != null &&
                        !TextUtils.isEmpty(CustomApplication.getInstance().kfConfig.getCoachJoinBanner().pic_url)) {
                    ImageLoaderHelper.displayImageNoScale(CustomApplication.getInstance().kfConfig.getCoachJoinBanner().pic_url,
                            holder.coachEnterImage);
                } else {
                    holder.coachEnterImage.setImageBitmap(
                            ImageUrlHelper.decodeRawBitmap(activity, R.drawable.apply_pic_settled));
                }

                // For userType 2 the image is INVISIBLE, keeping its space, unless
                // shouldHideExplore returns true. userType 1 never changes the image's visibility
                // here, so it keeps the layout's or a previous bind's state.
                if (!CustomApplication.getInstance().shouldHideExplore()) {
                    holder.coachEnterImage.setVisibility(View.INVISIBLE);
                } else {
                    holder.coachEnterImage.setVisibility(View.VISIBLE);
                }

            } else if (userType == 1) {
                // The userType 1 branch follows the same rule with kfConfig's school banner and a
                // different bundled drawable.
                if (CustomApplication.getInstance().kfConfig != null && CustomApplication.getInstance().kfConfig.getSchoolJoinBanner() != null &&
                        !TextUtils.isEmpty(CustomApplication.getInstance().kfConfig.getSchoolJoinBanner().pic_url)) {
                    ImageLoaderHelper.displayImageNoScale(CustomApplication.getInstance().kfConfig.getSchoolJoinBanner().pic_url,
                            holder.coachEnterImage);
                } else {
                    holder.coachEnterImage.setImageBitmap(
                            ImageUrlHelper.decodeRawBitmap(activity, R.drawable.sign_settled_pic));
                }
            }

            // Does nothing without an Activity. For role 2 or 1 it records two analytics events,
            // then opens the config banner's jump_url if it is non-empty, or a built-in fallback
            // address otherwise.
            holder.coachEnterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity == null) {
                        return;
                    }
                    if (userType == 2) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "670_coach_join", "教练入驻-首页");
                        Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "点击教练入驻-首页");
                        if (CustomApplication.getInstance().kfConfig != null && CustomApplication.getInstance().kfConfig.getCoachJoinBanner() != null &&
                                !TextUtils.isEmpty(CustomApplication.getInstance().kfConfig.getCoachJoinBanner().jump_url)) {
                            WebActivity.openUrl(activity, CustomApplication.getInstance().kfConfig.getCoachJoinBanner().jump_url);
                        } else {
                            // The fallback address is used when kfConfig, its coach banner or its
                            // jump_url is missing or empty.
                            WebActivity.openUrl(activity, "http://join.example/coach");
                        }
                    } else if (userType == 1) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "670_coach_join", "驾校入驻-首页");
                        Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "点击驾校入驻-首页");
                        if (CustomApplication.getInstance().kfConfig != null && CustomApplication.getInstance().kfConfig.getSchoolJoinBanner() != null &&
                                !TextUtils.isEmpty(CustomApplication.getInstance().kfConfig.getSchoolJoinBanner().jump_url)) {
                            WebActivity.openUrl(activity, CustomApplication.getInstance().kfConfig.getSchoolJoinBanner().jump_url);
                        } else {
                            WebActivity.openUrl(activity, "http://join.example/school");
                        }
                    }
                }
            });
        }
    }
}
