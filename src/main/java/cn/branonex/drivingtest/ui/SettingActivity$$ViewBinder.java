/*
 * Connects SettingActivity's layout views to its fields and click handling. bind finds each view
 * by id in source, casts it into the matching field on target, and sends clicks from eight views
 * to target.onClick, which tells them apart by view id. unbind nulls the eight fields again, so it
 * has to run after bind and before the activity's views are released. Each click goes through
 * ButterKnife's DebouncingOnClickListener, which filters rapid repeated clicks.
 */
package cn.branonex.drivingtest.ui;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws if the id is missing from the layout, and castView throws if the
		// view is not the expected type. The quoted description is only used in those error
		// messages.
		view = (View) finder.findRequiredView(source, R.id.activity_setting_alarm_text, "field 'alarmText'");
		target.alarmText = (TextView) finder.castView(view, R.id.activity_setting_alarm_text, "field 'alarmText'");
		view = (View) finder.findRequiredView(source, R.id.activity_setting_my_topic_text, "field 'myTopicText'");
		target.myTopicText = (TextView) finder.castView(view, R.id.activity_setting_my_topic_text, "field 'myTopicText'");
		view = (View) finder.findRequiredView(source, R.id.activity_setting_clean_text, "field 'cleanText'");
		target.cleanText = (TextView) finder.castView(view, R.id.activity_setting_clean_text, "field 'cleanText'");
		view = (View) finder.findRequiredView(source, R.id.activity_setting_hearten_text, "field 'heartenText'");
		target.heartenText = (TextView) finder.castView(view, R.id.activity_setting_hearten_text, "field 'heartenText'");
		// The logout view is both a bound field and a click source, so its description names both
		// the field and the method.
		view = (View) finder.findRequiredView(source, R.id.activity_setting_logout, "field 'settingLogout' and method 'onClick'");
		target.settingLogout = (TextView) finder.castView(view, R.id.activity_setting_logout, "field 'settingLogout'");
		// Every listener here calls the same target.onClick with the clicked view, so adding a
		// clickable id means adding a case to that switch as well.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.activity_setting_version_text, "field 'versionText'");
		target.versionText = (TextView) finder.castView(view, R.id.activity_setting_version_text, "field 'versionText'");
		view = (View) finder.findRequiredView(source, R.id.mine_notification_switch, "field 'mSwitchCompat'");
		target.mSwitchCompat = (SwitchCompat) finder.castView(view, R.id.mine_notification_switch, "field 'mSwitchCompat'");
		// The customer service row is bound as a LinearLayout, not a TextView, so a layout change
		// to another view type would fail in castView.
		view = (View) finder.findRequiredView(source, R.id.activity_setting_customer_service_center, "field 'mActivitySettingCustomerServiceCenter' and method 'onClick'");
		target.mActivitySettingCustomerServiceCenter = (LinearLayout) finder.castView(view, R.id.activity_setting_customer_service_center, "field 'mActivitySettingCustomerServiceCenter'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// These six views only get click routing and no field keeps a reference to them, so unbind
		// has nothing to clear for them.
		view = (View) finder.findRequiredView(source, R.id.activity_setting_alarm, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.activity_setting_my_topic, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.activity_setting_clean, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.activity_setting_hearten, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.activity_setting_version, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.activity_setting_about, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared here; the click listeners stay attached to their views.
		target.alarmText = null;
		target.myTopicText = null;
		target.cleanText = null;
		target.heartenText = null;
		target.settingLogout = null;
		target.versionText = null;
		target.mSwitchCompat = null;
		target.mActivitySettingCustomerServiceCenter = null;
	}
}
