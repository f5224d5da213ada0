/*
 * Binds the views of an inflated user-screen layout into fields of a CLUserFragment and wires
 * their click handlers, then clears those fields again. bind looks up each id through the
 * ButterKnife Finder on the source and casts it to the field's declared type. It assigns the
 * result straight into the target and, for clickable ids, attaches a listener that calls a
 * no-argument method on the target. unbind nulls the same fields but leaves the listeners on the
 * views. bind has to run before the fragment reads any bound field.
 */
package cn.branonex.drivingtest.ui.fragment.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.BadgeView;
import cn.branonex.drivingtest.widget.DropSoapLayout;
import cn.branonex.drivingtest.widget.MeteorLayout;
import cn.branonex.drivingtest.widget.RatioImageView;
import cn.branonex.drivingtest.widget.banner.CustomKJZBannerView;
import cn.branonex.drivingtest.widget.business.BusinessBigGroup;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;
import cn.branonex.drivingtest.widget.subject.CLWelfareMenuViewGroup;
import cn.branonex.drivingtest.widget.wave.MMWaveView;

import com.dratetia.libraries.clui.ParallaxHeaderViewPager.widget.ObservableScrollView;

/**
 * Generic over T so one binder serves CLUserFragment and any subclass; fields are assigned
 * directly through target, so every bound field must be non-private and visible from this package.
 */
public class CLUserFragment$$ViewBinder<T extends cn.branonex.drivingtest.ui.fragment.home.CLUserFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup: each found view is cast into its field and, for
    // clickable ids, given its listener before the next lookup overwrites it.
    View view;
    // findRequiredView throws with this description in its message when the id is absent, so a
    // layout missing any of these ids fails here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.header_bg_image, "field 'headerBgImage'");
    target.headerBgImage = finder.castView(view, R.id.header_bg_image, "field 'headerBgImage'");
    // The description names both the field and the click method, so a failure message points at
    // either binding.
    view = finder.findRequiredView(source, R.id.avatar_view, "field 'avatarView' and method 'avatarViewClick'");
    target.avatarView = finder.castView(view, R.id.avatar_view, "field 'avatarView'");
    // The debouncing listener drops further clicks until the first has been posted back to the
    // main thread, so a fast double tap starts the target screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatarViewClick();
      }
    });
    // user_name and car_type reuse avatarViewClick, so tapping the avatar, the name or the
    // car-type label all go through the same login check and navigation.
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName' and method 'avatarViewClick'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatarViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.car_type, "field 'carType' and method 'avatarViewClick'");
    target.carType = finder.castView(view, R.id.car_type, "field 'carType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatarViewClick();
      }
    });
    // The whole message_item row opens the car-type editor through messageClick.
    view = finder.findRequiredView(source, R.id.message_item, "field 'messageItem' and method 'messageClick'");
    target.messageItem = finder.castView(view, R.id.message_item, "field 'messageItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageClick();
      }
    });
    // The views from here down to the setting icon are bound for display only; no click handler is
    // attached to them.
    view = finder.findRequiredView(source, R.id.user_top_container, "field 'userTopContainer'");
    target.userTopContainer = finder.castView(view, R.id.user_top_container, "field 'userTopContainer'");
    view = finder.findRequiredView(source, R.id.tool_layout, "field 'toolLayout'");
    target.toolLayout = finder.castView(view, R.id.tool_layout, "field 'toolLayout'");
    view = finder.findRequiredView(source, R.id.header_layout, "field 'headerLayout'");
    target.headerLayout = finder.castView(view, R.id.header_layout, "field 'headerLayout'");
    view = finder.findRequiredView(source, R.id.sv_content, "field 'svContent'");
    target.svContent = finder.castView(view, R.id.sv_content, "field 'svContent'");
    view = finder.findRequiredView(source, R.id.welfare_view, "field 'welfareView'");
    target.welfareView = finder.castView(view, R.id.welfare_view, "field 'welfareView'");
    view = finder.findRequiredView(source, R.id.wave_view, "field 'waveView'");
    target.waveView = finder.castView(view, R.id.wave_view, "field 'waveView'");
    view = finder.findRequiredView(source, R.id.msg_badge_view, "field 'msgBadgeView'");
    target.msgBadgeView = finder.castView(view, R.id.msg_badge_view, "field 'msgBadgeView'");
    view = finder.findRequiredView(source, R.id.msg_bind_coach, "field 'msgBindCoach'");
    target.msgBindCoach = finder.castView(view, R.id.msg_bind_coach, "field 'msgBindCoach'");
    view = finder.findRequiredView(source, R.id.meteor_view, "field 'meteorLayout'");
    target.meteorLayout = finder.castView(view, R.id.meteor_view, "field 'meteorLayout'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // The light and dark setting icons both route to settingClick; the fragment shows only one of
    // them at a time depending on scroll position, so each needs its own listener.
    view = finder.findRequiredView(source, R.id.fragment_home_setting, "field 'setting' and method 'settingClick'");
    target.setting = finder.castView(view, R.id.fragment_home_setting, "field 'setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_home_setting_black, "field 'settingBlack' and method 'settingClick'");
    target.settingBlack = finder.castView(view, R.id.fragment_home_setting_black, "field 'settingBlack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingClick();
      }
    });
    // Both message-center icons are bound only so the fragment can swap their visibility while
    // scrolling; no listener is attached to either.
    view = finder.findRequiredView(source, R.id.fragment_home_message_center, "field 'messageCenter'");
    target.messageCenter = finder.castView(view, R.id.fragment_home_message_center, "field 'messageCenter'");
    view = finder.findRequiredView(source, R.id.fragment_home_message_center_black, "field 'messageCenterBlack'");
    target.messageCenterBlack = finder.castView(view, R.id.fragment_home_message_center_black, "field 'messageCenterBlack'");
    view = finder.findRequiredView(source, R.id.fragment_home_message_indicator, "field 'mFragmentHomeMessageIndicator'");
    target.mFragmentHomeMessageIndicator = finder.castView(view, R.id.fragment_home_message_indicator, "field 'mFragmentHomeMessageIndicator'");
    // Of the message-center views, only this container gets a click handler, onMessageViewClick.
    view = finder.findRequiredView(source, R.id.fragment_home_message_view, "field 'mFragmentHomeMessageView' and method 'onMessageViewClick'");
    target.mFragmentHomeMessageView = finder.castView(view, R.id.fragment_home_message_view, "field 'mFragmentHomeMessageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.bd_coach, "field 'bdCoach'");
    target.bdCoach = finder.castView(view, R.id.bd_coach, "field 'bdCoach'");
    view = finder.findRequiredView(source, R.id.coach_pop_view, "field 'coachPopView'");
    target.coachPopView = finder.castView(view, R.id.coach_pop_view, "field 'coachPopView'");
    // The coach entry container forwards to the fragment's onClick, which also dismisses the coach
    // tip popup.
    view = finder.findRequiredView(source, R.id.bd_coach_container, "field 'bdCoachContainer' and method 'onClick'");
    target.bdCoachContainer = finder.castView(view, R.id.bd_coach_container, "field 'bdCoachContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.drop_soap_layout, "field 'dropSoapLayout'");
    target.dropSoapLayout = finder.castView(view, R.id.drop_soap_layout, "field 'dropSoapLayout'");
    // The popup's close button calls closePop, which hides the popup and records that it has been
    // shown.
    view = finder.findRequiredView(source, R.id.pop_close, "field 'popClose' and method 'closePop'");
    target.popClose = finder.castView(view, R.id.pop_close, "field 'popClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePop();
      }
    });
    // These two fields are declared as plain View, so the found view is assigned without a
    // castView step.
    view = finder.findRequiredView(source, R.id.tips_view_red_line, "field 'tipsViewRedLine'");
    target.tipsViewRedLine = view;
    view = finder.findRequiredView(source, R.id.tips_view_red_circel, "field 'tipsViewRedCircel'");
    target.tipsViewRedCircel = view;
    view = finder.findRequiredView(source, R.id.ivHG, "field 'ivHG'");
    target.ivHG = finder.castView(view, R.id.ivHG, "field 'ivHG'");
    view = finder.findRequiredView(source, R.id.businessBigGroup, "field 'bigGroup'");
    target.bigGroup = finder.castView(view, R.id.businessBigGroup, "field 'bigGroup'");
    // bd_school opens the school flow through bdSchoolClick.
    view = finder.findRequiredView(source, R.id.bd_school, "field 'mBdSchool' and method 'bdSchoolClick'");
    target.mBdSchool = finder.castView(view, R.id.bd_school, "field 'mBdSchool'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bdSchoolClick();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the fragment keeps no reference to
   * the old view tree; a binding added to bind without a matching line here would keep that view
   * reachable after teardown.
   */
  @Override
  public void unbind(T target) {
    target.headerBgImage = null;
    target.avatarView = null;
    target.userName = null;
    target.carType = null;
    target.messageItem = null;
    target.userTopContainer = null;
    target.toolLayout = null;
    target.headerLayout = null;
    target.svContent = null;
    target.welfareView = null;
    target.waveView = null;
    target.msgBadgeView = null;
    target.msgBindCoach = null;
    target.meteorLayout = null;
    target.banner = null;
    target.scrollView = null;
    target.setting = null;
    target.settingBlack = null;
    target.messageCenter = null;
    target.messageCenterBlack = null;
    target.mFragmentHomeMessageIndicator = null;
    target.mFragmentHomeMessageView = null;
    target.tvTitle = null;
    target.bdCoach = null;
    target.coachPopView = null;
    target.bdCoachContainer = null;
    target.dropSoapLayout = null;
    target.popClose = null;
    target.tipsViewRedLine = null;
    target.tipsViewRedCircel = null;
    target.ivHG = null;
    target.bigGroup = null;
    target.mBdSchool = null;
  }
}
