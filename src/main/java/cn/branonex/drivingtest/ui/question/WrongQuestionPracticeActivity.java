/*
 * Runs practice over the user's wrong-answer questions: all of them for the subject, or a single
 * chapter when the mode extra is MODE_CHAPTER and a chapter name is present. The overridden hooks
 * choose the practice mode, load the questions, build the chapter-grouped answer sheet and pick
 * the start page. In chapter mode the page position is saved under a per-chapter prefs key, so
 * practice resumes where it stopped. Each answer is written to the record store, and a wrong
 * answer adds the question to the wrong list. Closing the screen can be intercepted once per day
 * to open a VIP page, at most three times per subject.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.learn.LearnPlanStore;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.ui.question.adapter.ChapterSheetAdapter;
import cn.branonex.drivingtest.ui.vip.VipRapidOpeningActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.utils.Md5Utils;
import cn.branonex.drivingtest.vip.VipExamManager;

import java.util.ArrayList;

public class WrongQuestionPracticeActivity extends AbstractPracticeActivity{
	public static final String EXTRA_TAG = "extra_tag";
	public static final int MODE_CHAPTER = 1;
	public static final int FROM_TYPE_FAVORITE_WITH_WRONG = 1;

	public static final String EXTRA_CHAPTER = "chapter";
	public static final String EXTRA_FROM_TYPE = "fromType";

	/**
	 * Set from EXTRA_TAG in onCreate; 0 means the whole wrong list and MODE_CHAPTER means one
	 * chapter.
	 */
	int mode;
	String chapter;
	int fromType;

	static final int DELETE_REQUEST_CODE = 9;

	@Override
	protected void readIntentExtras(Bundle extras) {
		super.readIntentExtras(extras);
		// fromType defaults to 0 when absent, so the VIP interception in interceptFinish only runs
		// when a caller passes FROM_TYPE_FAVORITE_WITH_WRONG explicitly.
		chapter = getIntent().getStringExtra(EXTRA_CHAPTER);
		fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE,0);
	}


	@Override
	public PracticeMode getPracticeMode() {
		// Chapter mode needs both MODE_CHAPTER and a non-empty chapter; mode 1 with an empty
		// chapter falls back to the wrong-library mode.
		return mode == MODE_CHAPTER && !TextUtils.isEmpty(chapter) ? PracticeMode.DTPracticeModeChapter
				: PracticeMode.DTPracticeModeWronglib;
	}

	@Override
	public ArrayList<BisQuestion> loadQuestions() {
		// The chapter branch also filters by cert type from the common prefs; the other branch
		// passes the chapter value through unchanged, which may be null.
		return mode == MODE_CHAPTER && !TextUtils.isEmpty(chapter) ? QuestionRepository.getChapterWrongQuestions(
				getCommonPref().getCertType(), subject.databaseValue(), chapter) : QuestionRepository.getWrongQuestions(
				subject.databaseValue(), chapter);
	}

	@Override
	public BaseAdapter createSheetAdapter() {
		return new ChapterSheetAdapter(this,questions);
	}

	@Override
	public boolean isStatisticEnabled() {
		return false;
	}

	@Override
	public boolean isAcceptablePageChange(int fromPosition, int toPosition) {
		// Clears every pending callback on delayHandler so nothing queued before the page change
		// runs afterwards.
		delayHandler.removeCallbacksAndMessages(null);
		// Bounds check so a swipe past either end does not ask the adapter for a missing page.
		if (toPosition >= 0 && toPosition < adapter.getCount()) {
			QuestionFragment questionFragment0 = (QuestionFragment) adapter.getItem(toPosition);
			questionFragment0.stopVideo();
		}
		QuestionFragment qf = (QuestionFragment) adapter.getItem(fromPosition);
		qf.playVideo();

		updateFavoriteState();
		
		// Stores fromPosition as this chapter's progress; getInitialPosition reads it back on the
		// next visit.
		if(mode == MODE_CHAPTER && !TextUtils.isEmpty(this.chapter)) {
			PrefsProvider.getPracticePrefs().putInt(getChapterKey(), fromPosition);
		}
		// Returns false in every case, after the side effects above.
		return false;
	}

	@Override
	public void restorePosition() {
		// Index 0 is already the first page, so only a positive index jumps there (without
		// animation) and shows the plan banner.
		if (currentIndex > 0) {
			viewPager.setCurrentItem(currentIndex, false);
			planBanner.animShow();
		}
	}

	@Override
	public int getInitialPosition() {
		int index = 0;
		if(mode == MODE_CHAPTER && !TextUtils.isEmpty(this.chapter)) {
			index = PrefsProvider.getPracticePrefs().getInt(getChapterKey(), 0);
		}
		return index;
	}

	String getChapterKey() {
		// Builds one prefs slot per subject and chapter; hashing the chapter name keeps the key a
		// fixed length whatever the chapter text.
		return "chapter_" + subject.value() + "_" + Md5Utils.md5String(this.chapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so mode is already set during any setup that runs inside that
		// call.
		mode = getIntent().getIntExtra(EXTRA_TAG, 0);
		super.onCreate(savedInstanceState);

		// Toolbar mode 3 is applied here and again after each panel callback, so it replaces
		// whatever the base handlers set.
		bottomToolBar.setMode(3);
		if (mode == 0) {

		} else if (mode == MODE_CHAPTER) {
		}
	}

	@Override
	public void onPanelCollapsed(View panel) {
		super.onPanelCollapsed(panel);
		bottomToolBar.setMode(3);
	}

	@Override
	public void onPanelExpanded(View panel) {
		super.onPanelExpanded(panel);
		bottomToolBar.setMode(3);
	}

	@Override
	public void removeCurrentQuestion() {
		// Deletes the question from the wrong-question store first, then from the in-memory list
		// at the pager's current index.
		if(getCurrentQuestion() != null) {
			// 删除当前题
			QuestionRepository.deleteWrongQuestion(subject.databaseValue(),
					getCurrentQuestion().getQuestionId());
			// 删除列表中的数据
			adapter.getSectionId(viewPager.getCurrentItem());
			// The list must shrink before the notify calls so the sheet and pager adapters see the
			// new count.
			questions.remove(viewPager.getCurrentItem());
			// An empty list leaves nothing to show, so the screen closes instead of refreshing.
			if (questions.size() <= 0) {
				// 已经删完了，关闭页面
				finish();
			} else {
				// After removal the next question slides into the same index, so the video
				// replayed below belongs to that question.
				sheetAdapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
				((QuestionFragment) adapter.getItem(viewPager.getCurrentItem())).playVideo();

				refreshPracticeState();

				// 更新页码显示：当前页 + 1 / 总页数
				bottomToolBar.setSheetText(String.format("%d/%d", (viewPager.getCurrentItem() + 1), adapter.getCount()));
			}
		}
	}

	/**
	 * Refreshes state, records the answer, and adds 1 to today's study-plan count before updating
	 * the wrong list.
	 */
	@Override
	public void onAnswerRecorded(boolean isRight) {
		refreshPracticeState();
		BisQuestion question = getCurrentQuestion();

		updatePracticeState();
		// record: course, question, right
		getRecordDao().recordAnswer(question.getCourse(), question.getQuestionId(),
				getCurrentQuestion().isRight());
		new LearnPlanStore().savePlanNumberObj(1);  // 学车计划：今日做题数
		// update wrong question.
		if (isRight) {
			// 答对做一些处理
			rightTimes = rightTimes + 1;
			// A threshold of 0, the default, turns auto-removal off; with 3, the question leaves
			// the wrong list once its stored right count is at least 3.
			int auto_delete_error_after_times = PrefsProvider.getBasePrefs()
					.getInt4("auto_delete_error_after_times", 0);
			if (auto_delete_error_after_times > 0) {
				if (getRecordDao().getWrongRecord(
						question.getCourse(), question.getQuestionId()).getRights() >= auto_delete_error_after_times) {
					// 删除错题
					getRecordDao().removeWrongQuestion(
							getCurrentQuestion().getCourse(),
							getCurrentQuestion().getQuestionId());
				}
			}
		} else {
			// A wrong answer increments wrongTimes and adds the question to the wrong list again.
			wrongTimes = wrongTimes + 1;
			// 答错做一些处理
			getRecordDao().addWrongQuestion(question.getCourse(),
					question.getQuestionId());
		}
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// Runs the same removal sequence as removeCurrentQuestion once the dialog with
		// DELETE_REQUEST_CODE is confirmed.
		if (requestCode == DELETE_REQUEST_CODE) {
			QuestionRepository.deleteWrongQuestion(subject.databaseValue(),
					getCurrentQuestion().getQuestionId());
			
			adapter.getSectionId(viewPager.getCurrentItem());
			questions.remove(viewPager.getCurrentItem());
			if(questions.size() <= 0) {
				finish();
			}else {
				sheetAdapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
				((QuestionFragment) adapter.getItem(viewPager.getCurrentItem())).playVideo();

				refreshPracticeState();
			}
		}
	}

	/**
	 * 截获关闭页面代理
	 *
	 * @return 是否拦截成功
	 */
	@Override
	public boolean interceptFinish() {
		// The VIP page is considered only when the screen was opened from the
		// favourites-with-wrong entry, and never for VIP users.
		if (fromType == FROM_TYPE_FAVORITE_WITH_WRONG) {
			boolean isVip = VipExamManager.getInstance().isVip();
			int subjectNumber = this.getSubjectNumber();
			boolean unShowDialog = isVip;
			int warningCount = PrefsProvider.getSettingsPrefs().getWrongFavoriteVipPageWarnCount(subjectNumber);

			// 最多弹3个页面
			if (warningCount < 3) {
				// The key contains the current date, so the shown-today flag starts false again
				// each new day.
				boolean once = PrefsProvider.getSettingsPrefs().getBoolean4("KEY_WRONGQUESTIONANDFRAVORITEISSHOWTODAY" + DateFormatUtils.getCurrentDate() , false);

				if (!once&&!unShowDialog) {

					// Also requires the minimum gap since the last VIP page to have passed; that
					// time is reset by markVipDialogPageDistanceTime below.
					if (PrefsProvider.getSettingsPrefs().isVipDialogPageDistanceExpired()) {
						Analytics.trackEvent(CustomApplication.getInstance(), "678_earn_wrong_fav", "错题收藏-" + this.getSubjectName() + "-展示VIP广告");
						SettingsPrefs settingsPrefs = PrefsProvider.getSettingsPrefs();
						warningCount++;
						settingsPrefs.setWrongFavoriteVipPageWarnCount(subjectNumber, warningCount);
						PrefsProvider.getSettingsPrefs().setWrongFavoriteShownToday("KEY_WRONGQUESTIONANDFRAVORITEISSHOWTODAY" + DateFormatUtils.getCurrentDate(),true);
						VipRapidOpeningActivity.launch(this, subjectNumber, 7);
						PrefsProvider.getSettingsPrefs().markVipDialogPageDistanceTime();
						// Tells a listener for this action to close the favourites screen while
						// the VIP page opens.
						LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_CLOSE_MYFAVORITEWITHWRONGACTIVITY"));
						// Returning true stops the default finish handling; every other path
						// defers to the base class.
						return true;
					}

				}
			}
		}
		return super.interceptFinish();
	}



}
