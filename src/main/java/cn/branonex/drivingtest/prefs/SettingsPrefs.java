/*
 * Wraps the private preferences file drivingtest_common_status in typed getters and setters. They
 * are built on get and put helpers inherited from SelectedPhotos, and each pairs a key constant
 * with a fixed default. Many keys are built at call time: per-user counters put the user id from
 * PrefsProvider's user prefs in front and a subject number or date after, the video cache embeds
 * the stored cert type, and read flags append an id, URL or content hash. Many methods only
 * delegate, either to another method here, as the cert-type aliases do, or to the user-info,
 * bar-info and location prefs from PrefsProvider.
 */
package cn.branonex.drivingtest.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.utils.DateFormatUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * getPrefs looks the file up from the application instance each time it is called, and the file
 * name is static, so separate instances read and write the same values.
 */
public class SettingsPrefs extends SelectedPhotos {

    /**
     * Public and not final: getPrefs reads it on every call, so reassigning it sends all later
     * reads and writes of every instance to another file.
     */
    public static String commonStatusPrefName = "drivingtest_common_status";

    public static final String vipDialogPageDistanceKey = "KEY_ISSHOWVIPDILOAGANDPAGEDISTANCETIME";
    public static final String orderTimeCacheNullKey = "KEY_SETORDERTIMECACHENULL";
    public static final String randomTimeCacheNullKey = "KEY_SETRANDOMTIMECACHENULL";
    public static final String cityInfoKey = "KEY_CITYINFO";
    public static final String wrongQuestionFavoriteShowTodayKey = "KEY_WRONGQUESTIONANDFRAVORITEISSHOWTODAY";
    public static final String wrongFavoriteVipPageWarnCountKey = "KEY_WRONGQUESTIONANDFRAVORITE_VIP_PAGE_WARN_COUNT";
    public static final String examShowTodayKey = "KEY_EXAMISSHOWTODAY";
    public static final String guideCommentDialogNextKey = "KEY_GUIDECOMMENTDIALOGNEXT";//评分引导
    public static final String modelExamShowKey = "KEY_GETISMODELEXAMSHOW";
    public static final String doneOrderPracticeKey = "KEY_ISDONEORDERPRACTICE";
    public static final String doneExamKey = "KEY_ISDONEEXAM";
    public static final String otherPracticeKey = "KEY_ISOTHERPRACTICE";
    public static final String bigMenuRedPointKey = "KEY_BIGUOMENUREDPOINT";
    public static final String sendTopicSuccessKey = "KEY_ISSENDTOPICSUCCESS";
    public static final String signUpSuccessKey = "KEY_ISSIGNUPSUCCESS";
    public static final String clickGoodCommentKey = "KEY_CLICKGOODCOMMENT";//评分引导
    public static final String guideCommentDialogCloseKey = "KEY_GUIDECOMMENTDIALOGCLOSE";//评分引导
    public static final String modelExamPassCountKey = "KEY_MODELEXAMPASSCOUNT";
    public static final String orderPracticeTotalMoreThanTenKey = "KEY_ISORDERPRACTICETOTALMORETHANTEN";
    public static final String commitIntelligenceInfoKey = "KEY_ISCOMMITINTELLIGENCEINFORMATION";
    public static final String commitOneShotConsultSchoolKey = "KEY_ISCOMMITONESHOTCONSULTINFORMATION_SCHOOL";
    public static final String commitOneShotConsultCoachKey = "KEY_ISCOMMITONESHOTCONSULTINFORMATION_COACH";
    public static final String nextTimeUpdateQuestionClickKey = "key_next_time_update_quesion_click";
    public static final String lastUpdateQuestionDialogShowTimeKey = "key_last_update_quesion_dialog_show_time";
    public static final String showIntelligenceDialogKey = "KEY_SHOWINTELLIGENCEDIALOG";
    public static final String schoolListOneShotConsultDialogKey = "KEY_SCHOOLLISTONESHOTCONSULTDIALOG";
    public static final String coachListOneShotConsultDialogKey = "KEY_COACHLISTONESHOTCONSULTDIALOG";
    public static final String alreadyDownloadQuestionKey = "KEY_ISALREADYDOWNLOADQUESTION";
    public static final String marketingCommentListKey = "KEY_MAKETINGCOMMENTLIST";

    /**
     * The modelTest warn-count, SHUNXULIANXI and NOPASSANDCOMPENSATE constants here are middle
     * parts of keys. The methods using them put the user id in front and, except for the VIP
     * dialog count, a subject number or a date after.
     */
    public static final String modelTestVipPageWarnCountKey = "KEY_MODELTEST_VIP_PAGE_WARN_COUNT";
    public static final String modelTestVipBannerWarnCountKey = "KEY_MODELTEST_VIP_BANNER_WARN_COUNT";
    public static final String noPassSureCompensateClickUrlKey = "KEY_NOPASSSURECOMPENSATE_CLICK_URL";
    public static final String modelTestNoPassCompensateKey = "KEY_MODELTEST_NOPASSANDCOMPENSATE";
    public static final String orderPracticeVipDateShownKey = "KEY_SHUNXULIANXI_VIP_CURRENTDATE_ISALREADYSHOW";
    public static final String orderPracticeVipDialogCountKey = "KEY_SHUNXULIANXI_VIP_SHOADIALOGCOUNT";
    public static final String orderPracticeCompensateDialogCountKey = "KEY_SHUNXULIANXI_BUGUOBAOPEI_DIALOGCOUNT";
    public static final String buyNoPassSureCompensateKey = "KEY_IS_BUY_NOPASSSURECOMPENSATE";
    public static final String zixunKey = "KEY_IS_ZIXUN";

    public static final String locationHasEnableKey = "location_has_enable";
    public static final String hasToldUserUpdateMsgKey = "has_told_user_update_msg";

    public static final String useTestServerKey = "pref_use_test_server";
    public static final String useV2TestServerKey = "pref_v2_use_test_server";

    public static final String appointTipsShowedKey = "PREFS_APPOINT_TIPS_SHOWED";

    public static final String jpushRegistrationUpdateTimeKey = "jpush_registration_update_time";
    public static final String appOnceStartUpKey = "app_once_start_up";

    public static final String csyToSKey = "csy_to_s";
    public static final String certTypeKey = "cert_type";
    public static final String currentSubjectKey = "current_subject";
    public static final String examDateStringKey = "key_exam_date_string";

    public static final String downloadOnlyWifiKey = "download_only_wifi";
    public static final String checkClassDetailCountKey = "key_check_classdetail_count";

    public static final String checkClassDetailDateKey = "key_check_classdetail_date";
    public static final String checkCoachDetailCountKey = "key_check_coachdetal_count";
    public static final String testingSubjectKey = "testing_subject";
    public static final String openAppTimesKey = "open_app_times";
    public static final String openAppNavigationTimesKey = "open_app_navigation_times";
    public static final String showQuestionCommentsKey = "show_question_comments";
    public static final String prefsCityFidKey = "prefs_city_fid";
    public static final String prefsCityIdKey = "prefs_city_id";
    public static final String prefsCityNameKey = "prefs_city_name";
    public static final String prefsProvinceFidKey = "prefs_province_fid";
    public static final String prefsProvinceIdKey = "prefs_province_id_new";
    public static final String prefsProvinceNameKey = "prefs_province_name";
    public static final String prefsSetSchoolIdKey = "prefs_set_school_id";
    public static final String prefsSetSchoolNameKey = "prefs_set_school_name";
    public static final String prefsSameCityIdKey = "prefs_same_city_id";
    public static final String prefsSameCityFidKey = "prefs_same_city_fid";
    public static final String prefsSameCityNameKey = "prefs_same_city_name";
    public static final String prefsClientInfoSyncedKey = "prefs_client_info_synced";
    public static final String prefsCommentAppScoreKey = "prefs_comment_app_score";
    public static final String lastThemeStandardTipTimeKey = "pref_last_theme_standard_tip_time";
    public static final String lastThemeNightlyTipTimeKey = "pref_last_theme_nightly_tip_time";
    public static final String prefsThemeKey = "prefs_theme";
    public static final String prefsHasStartPageBannerKey = "prefs_has_start_page_banner";
    public static final String prefsLastViewBaojiaDepreciateKey = "prefs_last_view_baojia_depreciate";
    public static final String prefsCsCityNameKey = "prefs_cs_city_name";
    public static final String prefsCsCityCodeKey = "prefs_cs_city_code";
    public static final String prefsPracticeShowClearRecordKey = "prefs_practice_show_clear_record";
    public static final String showNotificationCenterKey = "show_notification_center";
    public static final String geoSessionUploadTimeKey = "geo_session_upload_time";
    public static final String lastLocalMsgTimeKey = "last_local_msg_time";
    public static final String lastAppLaunchedTimeKey = "last_app_launched_time";
    public static final String firstAppLaunchedTimeKey = "first_app_launched_time";
    public static final String isFirstAppLaunchedKey = "is_first_app_launched";
    public static final String firstAppEnterSlideMainActivityKey = "first_app_enter_slidemainactivity";
    public static final String guideAlarmClockKey = "guide_alarm_clock";
    public static final String lastTabIndexKey = "last_tab_index";
    public static final String lastTabTestingIndexKey = "last_tab_testing_index";
    public static final String lastTabTestingIndexNumberKey = "last_tab_testing_index_number";
    public static final String lastTabTestingIndexTimeKey = "last_tab_testing_index_time";
    public static final String webFontSizeKey = "web_font_size";
    public static final String clearRecordTagKey = "clear_record_tag";
    public static final String currentDatabaseVersionKey = "current_database_version";
    public static final String videoDownloadKey = "video_download";
    public static final String userSearchRecordsKey = "user_search_records";
    public static final String appointDialogFirstShowKey = "appoint_dialog_first_show";
    /**
     * Prefix only: isWelfarePrefixEnabled and setWelfarePrefix append the caller's key, so key
     * "abc" is stored as cl_user_welfare_prefix_abc.
     */
    public static final String userWelfarePrefixKey = "cl_user_welfare_prefix_";
    public static final String kyqGridviewMenuKey = "kyq_gridview_menu";
    public static final String practiceLocalExpireTimeKey = "practice_local_expire_time";
    public static final String practiceBannerExpireTimeKey = "practice_banner_expire_time";
    /**
     * Base of the video cache keys, which setVideoCache and getVideoCache extend to
     * video_cache_<type>_<cert type>.
     */
    public static final String videoCacheKey = "video_cache";
    public static final String welfareMenuViewCacheKey = "welfare_menu_view_cache";
    public static final String newHandSelectCarCacheKey = "new_hand_select_car_cache";
    public static final String prefsCsCityIdKey = "prefs_cs_city_id";

    public static final String prefsFriendlyAppDialogKey = "prefs_friendly_app_dialog";
    public static final String prefsWelcomeUpdateDialogEnableKey = "prefs_welcome_update_dialog_enable";

    public static final String prefsStudyCarNewTagKey = "prefs_study_car_new_tag";
    public static final String prefsLightWarningSeenKey = "prefs_light_warning_seen";
    public static final String prefsLastScoreKey = "prefs_last_score";
    public static final String prefsLastScoreRatioKey = "prefs_last_score_ratio";

    public static final String prefsShareVipLastShowedKey = "prefs_share_vip_last_showed";
    public static final String prefsShareVipUnder90TimesSubjectKey = "prefs_share_vip_under_90_times_subject_";
    public static final String prefsShareVipUp90TimesSubjectKey = "prefs_share_vip_up_90_times_subject_";
    public static final String prefsShareVipSharedSubjectKey = "prefs_share_vip_shared_subject_";

    public static final String prefsCarJiazhaoKey = "prefs_car_jiazhao";
    public static final String prefsCarProgressKey = "prefs_car_progress";
    public static final String prefsTagIsEditKey = "prefs_tag_is_edit";
    public static final String prefsMathDialogTipsKey = "prefs_math_dialog_tips";

    public static final String prefsPushFromAppOpenKey = "prefs_push_from_app_open";
    public static final String prefsPushFromTopicKey = "prefs_push_from_topic";
    public static final String prefsPushDialogTodayHasOpenKey = "prefs_push_dialog_today_has_open";
    public static final String prefsScoreMore90Key = "prefs_score_more_90";
    public static final String prefsScore90Key = "prefs_score_90";
    public static final String prefsScoreOpenTimeKey = "prefs_score_open_time";
    public static final String prefsGradeAppTimeKey = "prefs_grade_app_time";
    public static final String prefsGradeAppScoreKey = "prefs_grade_app_score";
    public static final String prefsGradeAppFirstExamKey = "prefs_grade_app_first_exam";
    public static final String prefsGradeAppFirstTopicKey = "prefs_grade_app_first_topic";
    public static final String prefsGradeAppLoginKey = "prefs_grade_app_login";
    public static final String tipForumSendRankShowKey = "tip_forum_send_rank_show";
    /**
     * Base for getCompensateShareUrl, which returns it as is or with an xc_source query naming the
     * channel.
     */
    public static final String shareUrl = "http://app.example/url/share";
    public static final String popWindowListCacheKey = "KEY_POPWINDIWLISTCACHE";
    public static final String cityCacheKey = "KEY_CITYCACHE";
    public static final String questionCityCacheKey = "KEY_QUESTION_CITYCACHE";
    public static final String sendTopicDefaultForumNameKey = "send_topic_default_forum_name";
    public static final String sendTopicDefaultForumTypeKey = "send_topic_default_forum_type";
    public static final String sendTopicDefaultForumFidKey = "send_topic_default_forum_fid";
    public static final String tipsUploadPhotoAlbumKey = "tips_upload_photo_album";

    private static final String welcomeAppCodeKey = "welcome_app_code";
    private static final String lastUpdateTimeKey = "last_update_time";
    private static final String practiceCommentsKey = "practice_comments";
    private static final String shakeSearchEnableKey = "shake_search_enable";

    /**
     * Fallback for getNoPassSureCompensateClickUrl when no click URL has been stored.
     */
    private static final String compensateClickUrl = "http://app.example/url/compensate";

    /**
     * Compared with the app channel rather than used as a storage key: when the channel equals
     * this string, both compensate URLs get an xc_source query holding the channel appended.
     */
    private static final String zhihuiyunAdKey = "zhihuiyun_ad";

    public static final String kyqGridviewDataCacheKey = "kyq_gridview_data_cache";

    public static final String cityHasNoOpenKey = "cityhasnoopen";

    public static final String showRightAnimationKey = "show_right_animaiton";
    public static final String showWrongAnimationKey = "show_wrong_animaiton";
    public static final String examGradeAppEnablePrefixKey = "prefs_exam_grade_app_enable_";
    public static final String firstLateToCommentAppKey = "prefs_first_late_to_comment_app";

    public static final String examGoodTimeKey = "prefs_exam_good_time";
    public static final String studyPlanTitleKey = "prefs_study_plan_title";
    public static final String studyPlanIndexKey = "prefs_study_plan_index";
    public static final String studyPlanObjKey = "prefs_study_plan_obj";
    public static final String studyPlanNumberKey = "prefs_study_plan_number";
    public static final String lastStudyPlanCourseKey = "prefs_last_study_plan_course";

    public static final String lastDisplayQuestionTableVersionsKey = "prefs_last_display_question_table_versions";
    public static final String onlineNewQuestionVersionKey = "prefs_online_new_question_version";
    public static final String spotQuestionToptipHasShowTagKey = "spot_question_toptip_hasshow_tag";//上次是否显示更新头部标签
    public static final String lastCheckQuestionVersionTimeKey = "prefs_last_check_question_version_time";//上次检查更新时间
    public static final String lastQuestionTableJsonKey = "prefs_last_question_table_json";//保存上次接口数据
    public static final String lastBottomShareIndexKey = "prefs_last_bottom_share_index";
    public static final String mustPassPullUpLookKey = "PREFS_MUSTPASSPULLUPLOOK";
    /**
     * Middle part of a per-user, per-subject key joined with no separators, as is FAVORITECOUNT
     * below: user id 42 and subject 1 give 42WRONGQUESTIONCOUNT1.
     */
    public static final String wrongQuestionCountKey = "WRONGQUESTIONCOUNT";
    public static final String favoriteCountKey = "FAVORITECOUNT";
    public static final String questionTrueThenNextKey = "QUESTIONTRUETHENNEXT";//答题，答对是否跳转下一题
    public static final String coachListPopWindowLastCityIdKey = "COACHLISTPOPWINDOWLASTCITYID";//上次选择的城市
    public static final String enterSchoolDetailCountKey = "ENTERSCHOOLDETAILCOUNT";//进入报名（客户）页面次数
    public static final String enterCoachDetailCountKey = "ENTERCOACHDETAILCOUNT";//进入教练（客户）页面次数
    /**
     * Holds a comma-separated list of detail ids that addFirstEnterAuthClassDetail grows and
     * isFirstEnterAuthClassDetail searches.
     */
    public static final String firstEnterAuthClassDetailKey = "first_enter_auth_class_detail";
    public static final String npsThisQuestionIsShowKey = "nps_this_question_is_show";
    public static final String npsIsScoreKey = "nps_is_score";
    public static final String npsShowCountKey = "nps_show_count";
    public static final String enterAppCountKey = "enter_app_count";
    public static final String vipSurePassPracticeResultKey = "vip_sure_pass_practice_result";
    public static final String vipSurePassExamResultKey = "vip_sure_pass_exam_result";
    public static final String waitRefreshTimeKey = "wait_refresh_time";

    public static final String pkConfigKey = "pkconfig";
    public static final String pkOnlineKey = "pkonline";
    public static final String pkTimeKey = "pktime";
    public static final String pkCourseKey = "pkcourse";

    public static final String pkQuestionCountKey = "pkquestioncount";
    public static final String leadsIdKey = "leads_id";
    public static final String leadsShowDialogKey = "leads_show_dialog";
    public static final String cacheRecommendSchoolKey = "KEY_CACHERECOMMENDSCHOOL";
    public static final String cacheRecommendCoachKey = "KEY_CACHERECOMMENDCOACH";
    public static final String homeTabIndexKey = "key_home_tabindex";

    public static String deskIconBadge = "desk_icon_badge";
    public static String needClearIconConner = "need_clear_icon_conner";
    /**
     * Holds an int read by getShowGuideCount, which markShowGuide sets to a fixed 2 instead of
     * incrementing.
     */
    public static String guideShowKey = "pref_show_guide";

    @Override
    public SharedPreferences getPrefs() {
        Context context = CustomApplication.getInstance();
        return context.getSharedPreferences(commonStatusPrefName, Context.MODE_PRIVATE);
    }

    public int getWelcomeAppCode() {
        // -1 means no code has been stored yet.
        return getInt(welcomeAppCodeKey, -1);
    }

    public boolean setWelcomeAppCode(int code) {
        return putInt(welcomeAppCodeKey, code);
    }

    public long getLastUpdateTime() {
        // With nothing stored this returns 1, not 0, so an unset time still reads as a positive
        // value.
        return getLong(lastUpdateTimeKey, 1);
    }

    public boolean setLastUpdateTime(long time) {
        return putLong(lastUpdateTimeKey, time);
    }

    // Stores the current time; true only if the previous mark is older than 36 hours and the write succeeded
    public boolean markCsyToS() {
        long last = getLong(csyToSKey, 0);
        long sub = System.currentTimeMillis() - last;

        // The new mark is written before the age is tested, so a call that returns false still
        // restarts the 36-hour window.
        boolean success = putLong(csyToSKey, System.currentTimeMillis());

        // 36 * 60 * 60 * 1000 is 129,600,000 ms, within int range. On the first call last is 0, so
        // sub is the full epoch time and the result is true if the write worked.
        return sub > 36 * 60 * 60 * 1000 && success;
    }

    public boolean setCertType(int mode) {
        final CustomApplication application = CustomApplication.getInstance();
        // Hands the application's appointment info back to its own setter before the new type is
        // saved, so that call runs while the old cert type is still stored.
        application.setAppointmentInfo(application.getAppointmentInfo());
        return putInt(certTypeKey, mode);
    }

    /**
     * -1 when no type has been chosen; getCertTypeCode, the video cache keys and the many alias
     * getters below all read this value.
     */
    public int getCertType() {
        return getInt(certTypeKey, -1);
    }

    public boolean setVideoDownload(boolean onlyWifi) {
        // The broadcast is sent before the flag is stored, whether or not the write then succeeds.
        CustomApplication.getInstance().sendDownloadStartBroadcast();
        return putBoolean(videoDownloadKey, onlyWifi);
    }

    public boolean isVideoDownload() {
        return getBoolean(videoDownloadKey, false);
    }

    public boolean setPracticeComments(boolean onlyWifi) {
        return putBoolean(practiceCommentsKey, onlyWifi);
    }

    public boolean isPracticeComments() {
        // Defaults to true, so practice comments count as on until a false is stored.
        return getBoolean(practiceCommentsKey, true);
    }

    public boolean setShakeSearchEnable(boolean enable) {
        return putBoolean(shakeSearchEnableKey, enable);
    }

    public boolean isShakeSearchEnable() {
        return getBoolean(shakeSearchEnableKey, true);
    }

    public boolean setUserSearchRecords(List<String> map) {
        return putObject(userSearchRecordsKey, map);
    }

    public List<String> getUserSearchRecords() {
        Object obj = getObject(userSearchRecordsKey);
        // Returns null both when nothing is stored and when the stored object is not a List.
        // Element types are not checked, since the cast to List<String> is unchecked and generics
        // are erased.
        if (obj != null && obj instanceof List) {
            try {
                return (List<String>) obj;
            } catch (Exception e) {
                e.printStackTrace();
                remove(userSearchRecordsKey);
            }
        }
        return null;
    }

    /**
     * Collapses the stored type into a code: 1 stays 1, 2 and 4 both give 2, 8 stays 8, and
     * anything else, including the unset -1, gives -1. A stored 4 therefore returns 2.
     */
    public int getCertTypeCode() {
        int mode = getCertType();
        switch (mode) {
            case 1:
                return 1;
            case 2:
            case 4:
                return 2;
            case 8:
                return 8;
            default:
                return -1;
        }
    }

    private static String changeVoiceFirstKey = "setting_change_voice_first";

    public boolean isChangeVoiceFirst() {
        return getBoolean(changeVoiceFirstKey, true);
    }

    /**
     * These three flags use string literals distinct from appointDialogFirstShowKey, and each
     * reads true until a false is stored under its own key.
     */
    public void setAppointTeamDialogFirstShow(boolean isFirst) {
        putBoolean("appoint_dialog_first_show_team", isFirst);
    }

    public boolean isAppointTeamDialogFirstShow() {
        // Reads its own literal key, the same key the matching setter writes.
        return getBoolean("appoint_dialog_first_show_team", true);
    }

    public void setAppointPersonDialogFirstShow(boolean isFirst) {
        putBoolean("appoint_dialog_first_show_person", isFirst);
    }

    public boolean isAppointPersonDialogFirstShow() {
        return getBoolean("appoint_dialog_first_show_person", true);
    }

    public void setAppointTimeDialogFirstShow(boolean isFirst) {
        putBoolean("appoint_dialog_first_show_time", isFirst);
    }

    public boolean isAppointTimeDialogFirstShow() {
        return getBoolean("appoint_dialog_first_show_time", true);
    }

    /**
     * No named getter reads this key; isKeyEnabled(appointDialogFirstShowKey) does, with a default
     * of true.
     */
    public void setAppointDialogFlag(boolean isFirst) {
        putBoolean(appointDialogFirstShowKey, isFirst);
    }

    private static String openVoiceModeKey = "setting_open_voice_mode";

    public void setOpenVoiceMode(boolean open) {
        putBoolean(openVoiceModeKey, open);
    }

    public boolean isOpenVoiceMode() {
        return getBoolean(openVoiceModeKey, false);
    }


    /**
     * The three cs city values default to null and have no setters in this class.
     */
    public String getCsCityCode() {
        return getString(prefsCsCityCodeKey, null);
    }

    public String getCsCityName() {
        return getString(prefsCsCityNameKey, null);
    }

    public String getCsCityId() {
        return getString(prefsCsCityIdKey, null);
    }

    public void setFriendlyAppDialogTime(long time) {
        putLong(prefsFriendlyAppDialogKey, time);
    }

    public long getFriendlyAppDialogTime() {
        return getLong(prefsFriendlyAppDialogKey, 0);
    }

    public void setWelcomeUpdateDialogEnable(boolean b) {
        putBoolean(prefsWelcomeUpdateDialogEnableKey, b);
    }

    public boolean isWelcomeUpdateDialogEnable() {
        return getBoolean(prefsWelcomeUpdateDialogEnableKey, false);
    }

    /**
     * For a province in the list, the province id stands in for the city id; otherwise
     * prefs_city_id is returned. Province "27" returns "27", while a province not listed, or none
     * stored, returns the stored city id.
     */
    public String getEffectiveCityId() {
        // The same seven ids appear in getEffectiveCityName and isSpecialProvince, so the three
        // lists must be changed together.
        String[] provinces = {"19", "27", "44", "377", "419", "436", "467"};
        String provinceId = getString(prefsProvinceIdKey, null);
        if (Arrays.asList(provinces).contains(provinceId)) {
            return provinceId;
        } else {
            return getString(prefsCityIdKey, null);
        }
    }

    /**
     * Takes the same branch as getEffectiveCityId, so the name pairs with the id that method
     * returns: the province name for listed provinces, the city name otherwise.
     */
    public String getEffectiveCityName() {
        String[] provinces = {"19", "27", "44", "377", "419", "436", "467"};
        String provinceId = getString(prefsProvinceIdKey, null);
        if (Arrays.asList(provinces).contains(provinceId)) {
            return getString(prefsProvinceNameKey, null);
        } else {
            return getString(prefsCityNameKey, null);
        }
    }

    /**
     * Static, so it tests a caller-supplied id rather than the stored one; a null id gives false.
     */
    public static boolean isSpecialProvince(String provinceId) {
        String[] provinces = {"19", "27", "44", "377", "419", "436", "467"};
        if (Arrays.asList(provinces).contains(provinceId)) {
            return true;
        } else {
            return false;
        }
    }


    public boolean isWelfarePrefixEnabled(String key) {
        return getBoolean(userWelfarePrefixKey + key, false);
    }

    /**
     * Reads kyq_gridview_menu + key with no separator, so key "5" reads kyq_gridview_menu5; false
     * when absent.
     */
    public boolean isKyqGridviewMenuEnabled(String key) {
        return getBoolean(kyqGridviewMenuKey + key, false);
    }

    public boolean setWelfarePrefix(String key, boolean value) {
        return putBoolean(userWelfarePrefixKey + key, value);
    }


    public void setVideoCache(int type, String json) {
        // The cert type comes from the settings prefs held by PrefsProvider, not from this
        // instance.
        int cert = PrefsProvider.getSettingsPrefs().getCertType();
        // Key is video_cache_<type>_<cert>, so type 3 with cert 1 gives video_cache_3_1. Changing
        // the cert type switches to a separate cache rather than overwriting, and an unset cert
        // gives a _-1 suffix.
        String name = String.format("%s_%s_%s", videoCacheKey, type, cert);
        putString(name, json);
    }

    /**
     * Must build the name exactly as setVideoCache does; a cache saved under a different cert type
     * reads as null.
     */
    public String getVideoCache(int type) {
        int cert = PrefsProvider.getSettingsPrefs().getCertType();
        String name = String.format("%s_%s_%s", videoCacheKey, type, cert);
        return getString(name, null);
    }

    /**
     * The raw stored province id, unlike getEffectiveCityId, which may return it in place of the
     * city.
     */
    public String getProvinceId() {
        return getString(SettingsPrefs.prefsProvinceIdKey, null);
    }

    public long getLastTestingIndexTime() {
        return getLong(SettingsPrefs.lastTabTestingIndexTimeKey, 0);
    }

    public void setLastTestingIndexTime(long time) {
        putLong(SettingsPrefs.lastTabTestingIndexTimeKey, time);
    }

    public void setZixun(boolean isEnable) {
        putBoolean(SettingsPrefs.zixunKey, isEnable);
    }

    public boolean isMustPassPullUpLook() {
        return getBoolean(mustPassPullUpLookKey, false);
    }

    public void setMustPassPullUpLook(boolean isCheck) {
        putBoolean(mustPassPullUpLookKey, isCheck);
    }

    /**
     * Keyed per user and subject: the user id from PrefsProvider's user prefs, then
     * WRONGQUESTIONCOUNT, then the subject. Each account keeps separate counts and reads 0 until
     * its own setter call.
     */
    public int getWrongQuestionCount(int subject) {
        return getInt(PrefsProvider.getUserPrefs().getUserId() + wrongQuestionCountKey + subject, 0);
    }

    public void setWrongQuestionCount(int subject, int count) {
        putInt(PrefsProvider.getUserPrefs().getUserId() + wrongQuestionCountKey + subject, count);
    }

    public int getFavoriteCount(int subject) {
        return getInt(PrefsProvider.getUserPrefs().getUserId() + favoriteCountKey + subject, 0);
    }

    public void setFavoriteCount(int subject, int count) {
        putInt(PrefsProvider.getUserPrefs().getUserId() + favoriteCountKey + subject, count);
    }

    public int getBuguoBaopeiDialogCount(int subject) {
        return getInt(PrefsProvider.getUserPrefs().getUserId() + orderPracticeCompensateDialogCountKey + subject, 0);
    }

    public void setBuguoBaopeiDialogCount(int subject, int count) {
        putInt(PrefsProvider.getUserPrefs().getUserId() + orderPracticeCompensateDialogCountKey + subject, count);
    }

    /**
     * Unlike the neighbouring counters, this key has no subject suffix, so one count is shared by
     * all subjects of a user.
     */
    public int getVipShowDialogCount() {
        return getInt(PrefsProvider.getUserPrefs().getUserId() + orderPracticeVipDialogCountKey, 0);
    }

    public void setVipShowDialogCount(int count) {
        putInt(PrefsProvider.getUserPrefs().getUserId() + orderPracticeVipDialogCountKey, count);
    }

    /**
     * Keyed by user and a date string, so each new date starts at false; nothing in this class
     * removes the keys of earlier dates.
     */
    public boolean isVipDateAlreadyShow(String date) {
        return getBoolean(PrefsProvider.getUserPrefs().getUserId() + orderPracticeVipDateShownKey + date, false);
    }

    public void setVipDateAlreadyToday(String date, boolean isShow) {
        putBoolean(PrefsProvider.getUserPrefs().getUserId() + orderPracticeVipDateShownKey + date, isShow);
    }


    /**
     * Generic per-user flag keyed by user id + pre + value with no separators, so pairs that run
     * together share one key: ("ab", "c") and ("a", "bc") read and write the same flag.
     */
    public boolean isCustomFlagSet(String pre, String value) {
        return getBoolean(PrefsProvider.getUserPrefs().getUserId() + pre + value, false);
    }

    public void setCustomFlag(String pre, String value, boolean is) {
        putBoolean(PrefsProvider.getUserPrefs().getUserId() + pre + value, is);
    }

    public int getNoPassCompensateCount(int subject) {
        return getInt(PrefsProvider.getUserPrefs().getUserId() + modelTestNoPassCompensateKey + subject, 0);
    }

    public void setNoPassCompensateCount(int subject, int count) {
        putInt(PrefsProvider.getUserPrefs().getUserId() + modelTestNoPassCompensateKey + subject, count);
    }


    /**
     * A stored URL takes precedence. Without one, the default depends on the channel from
     * AppUtils: the channel equal to zhihuiyunAdKey gives compensateClickUrl with
     * ?xc_source=<channel>, and any other channel gives the bare compensateClickUrl.
     */
    public String getNoPassSureCompensateClickUrl() {
        String s = AppUtils.getChannel(CustomApplication.getInstance());
        String ss = compensateClickUrl + "?" + "xc_source=" + s;
        return getString(SettingsPrefs.noPassSureCompensateClickUrlKey, zhihuiyunAdKey.equals(s) ? ss : compensateClickUrl);
    }

    /**
     * Static and never stored: applies the same channel rule as getNoPassSureCompensateClickUrl to
     * shareUrl.
     */
    public static String getCompensateShareUrl() {
        String s = AppUtils.getChannel(CustomApplication.getInstance());
        String ss = shareUrl + "?" + "xc_source=" + s;
        return zhihuiyunAdKey.equals(s) ? ss : shareUrl;
    }

    /**
     * Once a URL is stored, it replaces the channel-based default of
     * getNoPassSureCompensateClickUrl.
     */
    public void setNoPassSureCompensateClickUrl(String url) {
        putString(SettingsPrefs.noPassSureCompensateClickUrlKey, url);
    }


    /**
     * Same user id, key and subject scheme as the other counters. Banner and page warn counts use
     * different middle parts, so they count separately for one subject.
     */
    public int getVipBannerWarnCount(int selectSubjectCurrent) {
        return getInt(PrefsProvider.getUserPrefs().getUserId() + modelTestVipBannerWarnCountKey + selectSubjectCurrent, 0);
    }

    public void setVipBannerWarnCount(int selectSubjectCurrent, int count) {
        putInt(PrefsProvider.getUserPrefs().getUserId() + modelTestVipBannerWarnCountKey + selectSubjectCurrent, count);
    }

    public int getVipPageWarnCount(int subject) {
        return getInt(PrefsProvider.getUserPrefs().getUserId() + modelTestVipPageWarnCountKey + subject, 0);
    }

    public void setVipPageWarnCount(int subject, int count) {
        putInt(PrefsProvider.getUserPrefs().getUserId() + modelTestVipPageWarnCountKey + subject, count);
    }

    public int getWrongFavoriteVipPageWarnCount(int selectSubjectCurrent) {
        return getInt(PrefsProvider.getUserPrefs().getUserId() + wrongFavoriteVipPageWarnCountKey + selectSubjectCurrent, 0);
    }

    public void setWrongFavoriteVipPageWarnCount(int selectSubjectCurrent, int count) {
        putInt(PrefsProvider.getUserPrefs().getUserId() + wrongFavoriteVipPageWarnCountKey + selectSubjectCurrent, count);
    }

    public void setPopWindowListCache(String cache) {
        putString(popWindowListCacheKey, cache);
    }

    public String getPopWindowListCache() {
        // Defaults to an empty string rather than null, as do the city and question-city caches
        // below, so callers can test isEmpty directly.
        return getString(popWindowListCacheKey, "");
    }

    public void setCityCache(String cache) {
        putString(cityCacheKey, cache);
    }

    public String getCityCache() {
        return getString(cityCacheKey, "");
    }

    public void setQuestionCityCache(String cache) {
        putString(questionCityCacheKey, cache);
    }

    public String getQuestionCityCache() {
        return getString(questionCityCacheKey, "");
    }

    public void setOrderTimeCacheNull(boolean is) {
        putBoolean(orderTimeCacheNullKey, is);
    }

    public boolean isOrderTimeCacheNull() {
        return getBoolean(orderTimeCacheNullKey, false);
    }

    public void setRandomTimeCacheNull(boolean is) {
        putBoolean(randomTimeCacheNullKey, is);
    }

    public boolean isRandomTimeCacheNull() {
        return getBoolean(randomTimeCacheNullKey, false);
    }

    public String getCoachListPopWindowLastCityId() {
        return getString(coachListPopWindowLastCityIdKey, "");
    }

    public void setCoachListPopWindowLastCityId(String cityId) {
        putString(coachListPopWindowLastCityIdKey, cityId);
    }

    /**
     * True once 30 minutes (1,800,000 ms) have passed since markVipDialogPageDistanceTime. With no
     * mark stored, 0 makes it true straight away; a clock set back before the mark gives a
     * negative distance and false.
     */
    public boolean isVipDialogPageDistanceExpired() {
        long time = getVipDialogPageDistanceTime();
        long distance = System.currentTimeMillis() - time;
        if (distance >= 30 * 60 * 1000L) {
            return true;
        }
        return false;
    }

    public long getVipDialogPageDistanceTime() {
        return getLong(vipDialogPageDistanceKey, 0L);
    }

    /**
     * Restarts the 30-minute window tested by isVipDialogPageDistanceExpired.
     */
    public void markVipDialogPageDistanceTime() {
        putLong(vipDialogPageDistanceKey, System.currentTimeMillis());
    }

    /**
     * Appends whether or not the id is already listed: starting empty, "7" gives "7", then "9"
     * gives "7,9". An id containing a comma would later split into two entries.
     */
    public void addFirstEnterAuthClassDetail(String detailId) {
        String id = getString(firstEnterAuthClassDetailKey, "");
        StringBuffer sb = new StringBuffer(id);
        if (sb.length() > 0) {
            sb.append(",").append(detailId);
        } else {
            sb.append(detailId);
        }
        putString(firstEnterAuthClassDetailKey, sb.toString());
    }

    public boolean isFirstEnterAuthClassDetail(String detailId) {
        String id = getString(firstEnterAuthClassDetailKey, "");
        Set<String> classDetailIds = new HashSet<String>();
        // Splitting on commas undoes the joining in addFirstEnterAuthClassDetail; with "7,9"
        // stored, "9" gives false and "8" gives true.
        List<String> oneId = Arrays.asList(id.split(","));
        if (!oneId.isEmpty()) {
            classDetailIds.addAll(oneId);
        }
        return !classDetailIds.contains(detailId);
    }

    public int getShowGuideCount() {
        return getInt(guideShowKey, 0);
    }

    public void markShowGuide() {
        // Stores a fixed 2 rather than adding one, so getShowGuideCount reads 2 after any number
        // of calls.
        putInt(guideShowKey, 2);
    }


    /**
     * Reads any boolean in this file by its raw key and treats an absent entry as enabled, unlike
     * most named getters here, which default to false.
     */
    public boolean isKeyEnabled(String key) {
        return getBoolean(key, true);
    }



    /**
     * Stores the forum's three parts under separate keys; until it is called, the getters give
     * null, null and 0.
     */
    public void setSendTopicDefaultForum(String forumName, String forumFid, int forumType) {
        putString(sendTopicDefaultForumNameKey, forumName);
        putString(sendTopicDefaultForumFidKey, forumFid);
        putInt(sendTopicDefaultForumTypeKey, forumType);
    }

    public String getSendTopicDefaultForumFid() {
        return getString(sendTopicDefaultForumFidKey, null);
    }

    public String getSendTopicDefaultForumName() {
        return getString(sendTopicDefaultForumNameKey, null);
    }

    public int getSendTopicDefaultForumType() {
        return getInt(sendTopicDefaultForumTypeKey, 0);
    }

    // Other names that callers use for values kept here or in the user and location prefs.

    public static final String cityListJsonKey = "city_list_json";
    public static final String lastSubmitStatsTimeKey = "last_submit_stats_time";
    public static final String hasNewDownloadKey = "has_new_download";
    public static final String lastVersionCodeKey = "last_version_code";
    public static final String channelKey = "app_channel";

    /**
     * The token lives in the user-info prefs, not in this file.
     */
    public String getAcToken() {
        return PrefsProvider.getUserInfoPrefs().getAccessToken();
    }

    /**
     * getToken and getAcToken return the same value, as do getUid and getUserId below.
     */
    public String getToken() {
        return getAcToken();
    }

    public String getUserId() {
        return PrefsProvider.getUserInfoPrefs().getUserId();
    }

    public String getUid() {
        return getUserId();
    }

    public cn.branonex.drivingtest.model.dratetia.UserInfo getUserInfo() {
        return PrefsProvider.getUserInfoPrefs().getUserInfo();
    }

    /**
     * Clears the coach binding in the user-info prefs; nothing in this file changes.
     */
    public void clearBindInfo() {
        PrefsProvider.getUserInfoPrefs().clearScCoachBinding();
    }

    /**
     * getCarType, getVehicleType and getLicenseType all return the raw stored cert type, not
     * getCertTypeCode's collapsed code.
     */
    public int getCarType() {
        return getCertType();
    }

    public int getVehicleType() {
        return getCertType();
    }

    public int getLicenseType() {
        return getCertType();
    }

    /**
     * Goes through setCertType, so the application's appointment-info call runs too.
     */
    public boolean saveCarType(int certType) {
        return setCertType(certType);
    }

    public BarInfoPrefs getBarInfoPrefs() {
        return PrefsProvider.getBarInfoPrefs();
    }

    /**
     * Returns the same bar-info prefs as getBarInfoPrefs.
     */
    public BarInfoPrefs getImageSource() {
        return PrefsProvider.getBarInfoPrefs();
    }

    /**
     * The location comes from the location prefs, not from this file.
     */
    public com.baidu.mapapi.model.LatLng getLatLng() {
        return PrefsProvider.getLocationPrefs().getLatLng();
    }

    /** The chosen city's question bank id, as getLocationCode (the local questions' city_id). */
    public String getCityCode() {
        return getLocationCode();
    }

    /**
     * The effective id, so a listed province returns its own id; getQuestionCityId gives the raw
     * prefs_city_id.
     */
    public String getCityId() {
        return getEffectiveCityId();
    }

    public String getCityName() {
        return getEffectiveCityName();
    }

    /**
     * The city of the question bank (CitySelector stores it under prefs_city_id).
     */
    public String getQuestionCityId() {
        return getString(prefsCityIdKey, null);
    }

    public int getSubjectId() {
        return getCurrentSubject();
    }

    public int getCurrentSubject() {
        // Subject 1 until a value is stored under current_subject.
        return getInt(currentSubjectKey, 1);
    }

    /**
     * Writes under the caller's key, not currentSubjectKey, so getCurrentSubject sees the value
     * only when key is current_subject.
     */
    public boolean setCurrentSubject(String key, int subject) {
        return putInt(key, subject);
    }

    /**
     * Raw-key accessors: callers pass one of the key constants, and no prefix or user id is added.
     */
    public long getTimeValue(String key, long defValue) {
        return getLong(key, defValue);
    }

    public boolean setTimeValue(String key, long value) {
        return putLong(key, value);
    }

    public int getIntValue(String key, int defValue) {
        return getInt(key, defValue);
    }

    public boolean setIntValue(String key, int value) {
        return putInt(key, value);
    }

    public boolean setFlag(String key, boolean value) {
        return putBoolean(key, value);
    }

    public int getWrongCount(int subject) {
        return getWrongQuestionCount(subject);
    }

    /**
     * setWrongViewed and setFavoriteViewed overwrite the per-user, per-subject counts with count.
     */
    public void setWrongViewed(int subject, int count) {
        setWrongQuestionCount(subject, count);
    }

    public void setFavoriteViewed(int subject, int count) {
        setFavoriteCount(subject, count);
    }

    public String getCityListJson() {
        return getString(cityListJsonKey, null);
    }

    public boolean saveCityListJson(String json) {
        return putString(cityListJsonKey, json);
    }

    public long getLastSubmitStatsTime() {
        return getLong(lastSubmitStatsTimeKey, 0);
    }

    public boolean setLastSubmitStatsTime(long time) {
        return putLong(lastSubmitStatsTimeKey, time);
    }

    /**
     * setDownloadStarted writes the same has_new_download key, so either setter changes what this
     * returns.
     */
    public boolean hasNewDownload() {
        return getBoolean(hasNewDownloadKey, false);
    }

    public boolean setHasNewDownload(boolean value) {
        return putBoolean(hasNewDownloadKey, value);
    }

    /**
     * Same null and element-type rules as getUserSearchRecords.
     */
    public List<String> getSearchRecords() {
        return getUserSearchRecords();
    }

    public boolean saveSearchRecords(List<String> records) {
        return setUserSearchRecords(records);
    }

    /**
     * -1 before the first start of a version has stored its code.
     */
    public int getLastVersionCode() {
        return getInt(lastVersionCodeKey, -1);
    }

    /**
     * Stored under app_channel; the compensate URLs take their channel from AppUtils.getChannel,
     * not from this value.
     */
    public boolean saveChannel(String channel) {
        return putString(channelKey, channel);
    }

    public static final String orderRefreshKey = "order_refresh";
    public static final String randomRefreshKey = "random_refresh";

    /**
     * Set when the order-practice list must be loaded again (answers or bank changed).
     */
    public boolean isOrderRefresh() {
        // Stays true until setOrderRefresh(false) is stored; nothing here clears it on its own.
        return getBoolean(orderRefreshKey, false);
    }

    public boolean setOrderRefresh(boolean refresh) {
        return putBoolean(orderRefreshKey, refresh);
    }

    public boolean isRandomRefresh() {
        return getBoolean(randomRefreshKey, false);
    }

    public boolean setRandomRefresh(boolean refresh) {
        return putBoolean(randomRefreshKey, refresh);
    }

    // Values that callers read and write under their own names (stored in this file).

    public static final String courseTypeKey = "course_type";
    public static final String rankScopeKey = "rank_scope";
    public static final String appointmentLimitKey = "appointment_limit";
    public static final String appointmentStatusKey = "appointment_status";
    public static final String drivingStatusKey = "driving_status";
    public static final String examTypeKey = "exam_type";
    public static final String schoolDetailTabKey = "school_detail_tab";
    /**
     * Keys ending in an underscore are prefixes. The methods below append a subject number, a
     * forum id, an id and URL, or a user key and a content hash.
     */
    public static final String showCountKey = "show_count_";
    public static final String sortTypesCityIdKey = "sort_types_city_id";
    public static final String sortTypesJsonKey = "sort_types_json";
    public static final String newQuestionCountKey = "new_question_count_";
    public static final String updatedQuestionCountKey = "updated_question_count_";
    public static final String visitedForumKey = "visited_forum_";
    public static final String badgeReadKey = "badge_read_";
    public static final String commentReadKey = "comment_read_";
    public static final String earModeKey = "ear_mode";
    public static final String maxCommentTipShownKey = "max_comment_tip_shown";
    public static final String pullUpHintShownKey = "pull_up_hint_shown";
    public static final String showVoiceModeTipKey = "show_voice_mode_tip";
    public static final String cityCacheInvalidKey = "city_cache_invalid";
    public static final String cityChangedKey = "city_changed";
    public static final String consultedKey = "consulted";
    public static final String hangkeUrlKey = "hangke_url";

    /** The licence edition under the names the practice and VIP screens use. */
    public int getCarCategory() {
        return getCertType();
    }

    /**
     * Like getCarCategory, each of these names returns the raw stored cert type, -1 when unset.
     */
    public int getCarLevel() {
        return getCertType();
    }

    public int getLicenseKey() {
        return getCertType();
    }

    public int getCurrentId() {
        return getCertType();
    }

    public int getSubjectType() {
        return getCertType();
    }

    public int getQuestionCategory() {
        return getCertType();
    }

    public int getQuestionScope() {
        return getCertType();
    }

    public int getChapterTitleType() {
        return getCertType();
    }

    public String getCarName() {
        // Passes the stored type to QuestionImages.getVehicleTypeName, which decides what the
        // unset -1 maps to.
        return QuestionImages.getVehicleTypeName(getCertType());
    }

    public String getCarTypeName() {
        return getCarName();
    }

    /** The learning stage chosen (0 not signed up, 1 to 4 subjects, 5 licence obtained). */
    public int getSubject() {
        return getInt(testingSubjectKey, 0);
    }

    public int getCourseType() {
        return getInt(courseTypeKey, 1);
    }

    /** 1 ranks against the whole country, anything else the user's city. */
    public int getRankScope() {
        return getInt(rankScopeKey, 0);
    }

    public int getAppointmentLimit() {
        return getInt(appointmentLimitKey, 0);
    }

    public int getStatus() {
        return getInt(appointmentStatusKey, 0);
    }

    public int getDrivingStatus() {
        return getInt(drivingStatusKey, 0);
    }

    public int getExamType() {
        return getInt(examTypeKey, 0);
    }

    public int getSchoolDetailTab() {
        return getInt(schoolDetailTabKey, 0);
    }

    /** The bound coach's id, 0 when there is none. */
    public int getCoachId() {
        String id = PrefsProvider.getUserInfoPrefs().getCoachId();
        // Only all-digit ids parse: null, empty, or anything with a sign or letter gives 0. A
        // digit string beyond int range, such as "9999999999", matches the pattern and makes
        // parseInt throw NumberFormatException.
        return id == null || !id.matches("\\d+") ? 0 : Integer.parseInt(id);
    }

    /** What identifies the user in per-user keys: the user id, or "guest". */
    public String getUniqueKey() {
        // A user id of "" or null gives "guest", and "123" gives "123". The per-user counters
        // above take the id from getUserPrefs, not from this method.
        String uid = PrefsProvider.getUserInfoPrefs().getUserId();
        return uid == null || uid.length() == 0 ? "guest" : uid;
    }

    /** The chosen city's question bank id (question_city_id), as the local questions' city_id. */
    public String getLocationCode() {
        return getEffectiveCityId();
    }

    public String getCompensationUrl() {
        return getNoPassSureCompensateClickUrl();
    }

    public String getHangkeUrl() {
        return getString(hangkeUrlKey, null);
    }

    /**
     * Reads the same KEY_CITYCACHE entry as getCityCache but gives null instead of "" when nothing
     * is stored; setCityListCache and setCityCache write that same entry.
     */
    public String getCityListCache() {
        return getString(cityCacheKey, null);
    }

    public boolean setCityListCache(String json) {
        return putString(cityCacheKey, json);
    }

    public long getFriendlyAppDialogShowTime() {
        return getFriendlyAppDialogTime();
    }

    public void setFriendlyAppDialogShowTime(long time) {
        setFriendlyAppDialogTime(time);
    }

    public void saveVideoCache(int type, String json) {
        setVideoCache(type, json);
    }

    public int getShowCount(int subject) {
        // Not per user: subject 1 reads show_count_1 for every account.
        return getInt(showCountKey + subject, 0);
    }

    public boolean setShowCount(int subject, int count) {
        return putInt(showCountKey + subject, count);
    }

    public String getSortTypesCityId() {
        return getString(sortTypesCityIdKey, null);
    }

    public boolean setSortTypesCityId(String cityId) {
        return putString(sortTypesCityIdKey, cityId);
    }

    public String getSortTypesJson() {
        return getString(sortTypesJsonKey, null);
    }

    public boolean setSortTypesJson(String json) {
        return putString(sortTypesJsonKey, json);
    }

    public int getNewQuestionCount(int subject) {
        return getInt(newQuestionCountKey + subject, 0);
    }

    public int getUpdatedQuestionCount(int subject) {
        return getInt(updatedQuestionCountKey + subject, 0);
    }

    public boolean hasVisitedForum(String forumId) {
        return getBoolean(visitedForumKey + forumId, false);
    }

    /**
     * Joins id and URL with an underscore, so pairs containing underscores can meet: ("a_b", "c")
     * and ("a", "b_c") both use badge_read_a_b_c.
     */
    public boolean isBadgeRead(String id, String url) {
        return getBoolean(badgeReadKey + id + "_" + url, false);
    }

    public boolean markBadgeRead(String id, String url) {
        return putBoolean(badgeReadKey + id + "_" + url, true);
    }

    public boolean isRead(String userKey, String content) {
        // The content's hashCode keeps the key short. Texts with equal hashes share one flag, null
        // content maps to 0, and setRead must build the key the same way.
        return getBoolean(commentReadKey + userKey + "_" + (content == null ? 0 : content.hashCode()), false);
    }

    public boolean setRead(String userKey, String content, boolean read) {
        return putBoolean(commentReadKey + userKey + "_" + (content == null ? 0 : content.hashCode()), read);
    }

    public boolean isEarMode() {
        return getBoolean(earModeKey, false);
    }

    public boolean setEarMode(boolean earMode) {
        return putBoolean(earModeKey, earMode);
    }

    public boolean isMaxCommentTipShown() {
        return getBoolean(maxCommentTipShownKey, false);
    }

    public boolean setMaxCommentTipShown(boolean shown) {
        return putBoolean(maxCommentTipShownKey, shown);
    }

    public boolean isPullUpHintShown() {
        return getBoolean(pullUpHintShownKey, false);
    }

    public boolean setPullUpHintShown(boolean shown) {
        return putBoolean(pullUpHintShownKey, shown);
    }

    public boolean isShowVoiceModeTip() {
        return getBoolean(showVoiceModeTipKey, true);
    }

    public boolean setCityCacheInvalid(boolean invalid) {
        return putBoolean(cityCacheInvalidKey, invalid);
    }

    public boolean setCityChanged(boolean changed) {
        return putBoolean(cityChangedKey, changed);
    }

    public boolean setConsulted(boolean consulted) {
        return putBoolean(consultedKey, consulted);
    }

    public boolean setDownloadStarted(boolean started) {
        return putBoolean(hasNewDownloadKey, started); // 视频列表的“新下载”标记
    }

    /**
     * Writes under the caller's key, not wrongQuestionFavoriteShowTodayKey, so the flag lands
     * wherever the caller points it.
     */
    public boolean setWrongFavoriteShownToday(String key, boolean shown) {
        return putBoolean(key, shown);
    }

    /** The VIP advert is shown at most once a day. */
    public boolean canShowVipAd() {
        // Uses the per-user, per-date key of isVipDateAlreadyShow with
        // DateFormatUtils.getCurrentDate(), so the answer differs per account and resets when that
        // string changes.
        return !isVipDateAlreadyShow(DateFormatUtils.getCurrentDate());
    }

    public boolean isVipAdAllowed() {
        return canShowVipAd();
    }

    public void markVipAdShown() {
        // Must be called after the advert is shown; until then, canShowVipAd keeps returning true
        // for today's date.
        setVipDateAlreadyToday(DateFormatUtils.getCurrentDate(), true);
    }

    public void onVipAdShown() {
        markVipAdShown();
    }
}
