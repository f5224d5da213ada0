/*
 * Connects each view field of ApplyMainFragmentN to the view with the matching resource id under
 * the given source, and sends clicks on the tappable views to the fragment's single onClick
 * method. bind looks up each id with findRequiredView, casts the result to the field's type with
 * castView where the field is narrower than View, and assigns it. Where a view also takes clicks,
 * a listener is attached to the same instance that was stored. unbind sets every field that bind
 * assigned back to null, so a field added to one method must also be added to the other.
 */
package cn.branonex.drivingtest.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

/**
 * Generic over T, so the same binding serves ApplyMainFragmentN or any subclass of it, since a
 * subclass inherits the same package-visible fields and onClick.
 */
public class ApplyMainFragmentN$$ViewBinder<T extends ApplyMainFragmentN> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each pair of lines overwrites it before
        // reading it, so nothing carries over from one id to the next.
        View view;
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'swipeRefreshLayout'");
        // castView casts to the declared type of swipeRefreshLayout. If the layout puts a
        // different widget class at this id, the cast throws, and the error message names the
        // field from the description.
        target.swipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.apply_main_top, "field 'topView'");
        // topView and contentView are declared as plain View, so they take the found view directly
        // without any cast.
        target.topView = view;
        view = finder.findRequiredView(source, R.id.apply_main_top_hint, "field 'topHint'");
        target.topHint = finder.castView(view, R.id.apply_main_top_hint, "field 'topHint'");
        view = finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'");
        target.tipsView = finder.castView(view, R.id.tips_view, "field 'tipsView'");
        view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
        target.contentView = view;
        view = finder.findRequiredView(source, R.id.sv_content, "field 'svContent'");
        target.svContent = finder.castView(view, R.id.sv_content, "field 'svContent'");
        view = finder.findRequiredView(source, R.id.h_sv, "field 'hSv'");
        target.hSv = finder.castView(view, R.id.h_sv, "field 'hSv'");
        view = finder.findRequiredView(source, R.id.apply_main_banner_container, "field 'applyMainBannerContainer'");
        target.applyMainBannerContainer = finder.castView(view, R.id.apply_main_banner_container, "field 'applyMainBannerContainer'");
        view = finder.findRequiredView(source, R.id.apply_main_school_list, "field 'applyMainSchoolList'");
        target.applyMainSchoolList = finder.castView(view, R.id.apply_main_school_list, "field 'applyMainSchoolList'");
        view = finder.findRequiredView(source, R.id.ll_apply_main_coach_list_container_isshow, "field 'llApplyMainCoachListContainerIsShow'");
        target.llApplyMainCoachListContainerIsShow = finder.castView(view, R.id.ll_apply_main_coach_list_container_isshow, "field 'llApplyMainCoachListContainerIsShow'");
        view = finder.findRequiredView(source, R.id.ll_apply_main_school_list_container_isshow, "field 'llApplyMainSchoolListContainerIsShow'");
        target.llApplyMainSchoolListContainerIsShow = finder.castView(view, R.id.ll_apply_main_school_list_container_isshow, "field 'llApplyMainSchoolListContainerIsShow'");
        view = finder.findRequiredView(source, R.id.apply_main_coach_list, "field 'applyMainCoachList'");
        target.applyMainCoachList = finder.castView(view, R.id.apply_main_coach_list, "field 'applyMainCoachList'");
        // The description names both the field and onClick because this one view is stored in a
        // field and also gets a click listener. It is looked up once, so both refer to the same
        // instance.
        view = finder.findRequiredView(source, R.id.framelayout_apply_main_coach_list_more_container, "field 'framelayoutApplyMainCoachListMoreContainer' and method 'onClick'");
        target.framelayoutApplyMainCoachListMoreContainer = finder.castView(view, R.id.framelayout_apply_main_coach_list_more_container, "field 'framelayoutApplyMainCoachListMoreContainer'");
        // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
        // thread after the first one. This keeps a quick double tap from starting the same screen
        // twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in bind forwards to the same target.onClick, which branches on
                // the view id. A new clickable id therefore also needs a case there, or the tap
                // reaches onClick and does nothing.
                target.onClick(p0);
            }
        });
        // The three guide tiles each get a field, which the fragment uses for sizing and icons,
        // and a listener. onClick uses the tile's id to choose guide item 0, 1 or 2.
        view = finder.findRequiredView(source, R.id.footer_one, "field 'footerOne' and method 'onClick'");
        target.footerOne = finder.castView(view, R.id.footer_one, "field 'footerOne'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.footer_two, "field 'footerTwo' and method 'onClick'");
        target.footerTwo = finder.castView(view, R.id.footer_two, "field 'footerTwo'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.footer_three, "field 'footerThree' and method 'onClick'");
        target.footerThree = finder.castView(view, R.id.footer_three, "field 'footerThree'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.footer_iv, "field 'footerIv'");
        target.footerIv = finder.castView(view, R.id.footer_iv, "field 'footerIv'");
        view = finder.findRequiredView(source, R.id.apply_coach_root_view, "field 'coachRootView'");
        target.coachRootView = finder.castView(view, R.id.apply_coach_root_view, "field 'coachRootView'");
        view = finder.findRequiredView(source, R.id.apply_school_root_view, "field 'schoolRootView'");
        target.schoolRootView = finder.castView(view, R.id.apply_school_root_view, "field 'schoolRootView'");
        view = finder.findRequiredView(source, R.id.guid_menu_container, "field 'guidMenuContainer'");
        target.guidMenuContainer = finder.castView(view, R.id.guid_menu_container, "field 'guidMenuContainer'");
        view = finder.findRequiredView(source, R.id.bottom_img_container, "field 'bottomImgContainer'");
        target.bottomImgContainer = finder.castView(view, R.id.bottom_img_container, "field 'bottomImgContainer'");
        view = finder.findRequiredView(source, R.id.apply_scroll, "field 'applyScroll'");
        target.applyScroll = finder.castView(view, R.id.apply_scroll, "field 'applyScroll'");
        view = finder.findRequiredView(source, R.id.bannerView, "field 'bannerView'");
        target.bannerView = finder.castView(view, R.id.bannerView, "field 'bannerView'");
        view = finder.findRequiredView(source, R.id.apply_num, "field 'applyNum'");
        target.applyNum = finder.castView(view, R.id.apply_num, "field 'applyNum'");
        view = finder.findRequiredView(source, R.id.find_coach_container, "field 'findCoachContainer'");
        target.findCoachContainer = finder.castView(view, R.id.find_coach_container, "field 'findCoachContainer'");
        view = finder.findRequiredView(source, R.id.num_black, "field 'numBlack'");
        target.numBlack = finder.castView(view, R.id.num_black, "field 'numBlack'");
        view = finder.findRequiredView(source, R.id.des, "field 'des'");
        target.des = finder.castView(view, R.id.des, "field 'des'");
        view = finder.findRequiredView(source, R.id.nodata_rooview, "field 'nodataRooview'");
        target.nodataRooview = finder.castView(view, R.id.nodata_rooview, "field 'nodataRooview'");
        // The two seek-advise links and the two more links are TextView fields that also forward
        // clicks. onClick routes the two coach ids to the same coach finder and the two school ids
        // to different screens.
        view = finder.findRequiredView(source, R.id.apply_main_school_seek_advise_container, "field 'applyMainSchoolSeekAdviseContainer' and method 'onClick'");
        target.applyMainSchoolSeekAdviseContainer = finder.castView(view, R.id.apply_main_school_seek_advise_container, "field 'applyMainSchoolSeekAdviseContainer'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.apply_main_school_list_more_container, "field 'applyMainSchoolListMoreContainer' and method 'onClick'");
        target.applyMainSchoolListMoreContainer = finder.castView(view, R.id.apply_main_school_list_more_container, "field 'applyMainSchoolListMoreContainer'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.apply_main_coach_seek_advise_container, "field 'applyMainCoachSeekAdviseContainer' and method 'onClick'");
        target.applyMainCoachSeekAdviseContainer = finder.castView(view, R.id.apply_main_coach_seek_advise_container, "field 'applyMainCoachSeekAdviseContainer'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.apply_main_coach_list_more_container, "field 'applyMainCoachListMoreContainer' and method 'onClick'");
        target.applyMainCoachListMoreContainer = finder.castView(view, R.id.apply_main_coach_list_more_container, "field 'applyMainCoachListMoreContainer'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.footer_enter_container, "field 'footerEnterContainer'");
        target.footerEnterContainer = finder.castView(view, R.id.footer_enter_container, "field 'footerEnterContainer'");
        // Both join entries forward to onClick, which opens a different fixed link for each id.
        view = finder.findRequiredView(source, R.id.footer_coach_enter, "field 'footerEnterCoach' and method 'onClick'");
        target.footerEnterCoach = finder.castView(view, R.id.footer_coach_enter, "field 'footerEnterCoach'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.footer_school_enter, "field 'footerEnterSchool' and method 'onClick'");
        target.footerEnterSchool = finder.castView(view, R.id.footer_school_enter, "field 'footerEnterSchool'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // footerSupportEnter is only stored, for its size and image. The tappable area is its
        // surrounding container, which is bound next.
        view = finder.findRequiredView(source, R.id.footer_support_enter, "field 'footerSupportEnter'");
        target.footerSupportEnter = finder.castView(view, R.id.footer_support_enter, "field 'footerSupportEnter'");
        // This container is stored so the fragment can show or hide it depending on whether the
        // city is open, and it is also clickable to send the city id.
        view = finder.findRequiredView(source, R.id.footer_support_enter_container, "field 'footerSupportEnterContainer' and method 'onClick'");
        target.footerSupportEnterContainer = finder.castView(view, R.id.footer_support_enter_container, "field 'footerSupportEnterContainer'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // gotofind_tv and find_coach have no field. The found view is used only to attach the
        // listener, and unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.gotofind_tv, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.find_coach, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.swipeRefreshLayout = null;
        target.topView = null;
        target.topHint = null;
        target.tipsView = null;
        target.contentView = null;
        target.svContent = null;
        target.hSv = null;
        target.applyMainBannerContainer = null;
        target.applyMainSchoolList = null;
        target.llApplyMainCoachListContainerIsShow = null;
        target.llApplyMainSchoolListContainerIsShow = null;
        target.applyMainCoachList = null;
        target.framelayoutApplyMainCoachListMoreContainer = null;
        target.footerOne = null;
        target.footerTwo = null;
        target.footerThree = null;
        target.footerIv = null;
        target.coachRootView = null;
        target.schoolRootView = null;
        target.guidMenuContainer = null;
        target.bottomImgContainer = null;
        target.applyScroll = null;
        target.bannerView = null;
        target.applyNum = null;
        target.findCoachContainer = null;
        target.numBlack = null;
        target.des = null;
        target.nodataRooview = null;
        target.applyMainSchoolSeekAdviseContainer = null;
        target.applyMainSchoolListMoreContainer = null;
        target.applyMainCoachSeekAdviseContainer = null;
        target.applyMainCoachListMoreContainer = null;
        target.footerEnterContainer = null;
        target.footerEnterCoach = null;
        target.footerEnterSchool = null;
        target.footerSupportEnter = null;
        target.footerSupportEnterContainer = null;
    }
}
