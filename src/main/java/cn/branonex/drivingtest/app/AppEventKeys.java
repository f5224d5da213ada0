/*
 * Gathers the string keys that, per the class comment, the app uses for statistics, together with
 * a few setting keys whose own comments describe them as switches or page options. Every member is
 * a public static final String with a literal value, and the class is abstract with no methods, so
 * it holds no state and runs no logic. Because each field is a compile-time constant, javac copies
 * its value into the code that reads it, so a changed value only reaches callers that are
 * recompiled. Most values are lowercase snake_case with a leading number that matches the digits
 * in the field name; a few have no number or use CamelCase.
 */
package cn.branonex.drivingtest.app;

/**
 * 统计  key
 */
public abstract class AppEventKeys {

    /**
     * The value "500_main_menu_bm" differs from event600MainMenuBm and event660MainMenuBm only in
     * its leading number, so the three are separate keys and nothing in this class relates or
     * merges them.
     */
    public static final String event500MainMenuBm = "500_main_menu_bm";

    public static final String event510KjzRules = "510_kjz_rules";
    /**
     * The five baojia keys differ only in the course digit. A key built as "510_baojia_course" + n
     * + "_recommend" matches a constant here only for n from 1 to 5; for example, n = 3 gives
     * "510_baojia_course3_recommend", which is event510BaojiaCourse3Recommend.
     */
    public static final String event510BaojiaCourse1Recommend = "510_baojia_course1_recommend";
    public static final String event510BaojiaCourse2Recommend = "510_baojia_course2_recommend";
    public static final String event510BaojiaCourse3Recommend = "510_baojia_course3_recommend";
    public static final String event510BaojiaCourse4Recommend = "510_baojia_course4_recommend";
    public static final String event510BaojiaCourse5Recommend = "510_baojia_course5_recommend";
    //点击科目四立即练习
    public static final String event510Course4ExamRecommend = "510_course4_exam_recommend";
    //科目一/二/三/五(模拟考试)弹出
    public static final String event510Course4ExamPop = "510_course4_exam_pop";
    //科目四考试Tab展示
    public static final String event50Course4ExamShow = "50_course4_exam_show";

    /**
     * The 520 group is kept in step by hand: the number in each field name equals the leading
     * number of its value. A new key should follow the same pairing, so that searching by the
     * value or by the field finds the same constant.
     */
    public static final String event520Course3LightTest = "520_course3_light_test";
    //科目三声音考试
    public static final String event520Course3VoiceTest = "520_course3_voice_test";
    /**
     * "520_side_menu" and event500SideMenu's "500_side_menu" are different strings, so comparing a
     * received key against one of them never matches the other.
     */
    public static final String event520SideMenu = "520_side_menu";
    public static final String event520UserRate = "520_user_rate";
    public static final String event520PersonalHomepage = "520_personal_homepage";
    public static final String event520WriteInformation = "520_write_information";
    public static final String event520OpenPush = "520_open_push";

    /**
     * 进入 vip
     */
    public static final String event520VipEnter = "520_vip_enter";
    /**
     * "520_vip_login" is neither equal to nor a prefix of "530_vip_login_status", so exact
     * matching and startsWith matching both keep them apart.
     */
    public static final String event520VipLogin = "520_vip_login";
    public static final String event520VipShare = "520_vip_share";

    /**
     * 530 gg登陆状态
     */
    public static final String event530GungunLoginStatus = "530_gungun_login_status";

    /**
     * 530 gg登陆次数
     */
    public static final String event530GungunLogin = "530_gungun_login";

    /**
     * 530 vip登陆状态
     */
    public static final String event530VipLoginStatus = "530_vip_login_status";

    /**
     * 530 分享到朋友
     */
    public static final String event530ShareToFriends = "530_share_to_friends";

    /**
     * 530 资讯分享
     */
    public static final String event530InfoShare = "530_info_share";


    /**
     * This key shares the "540_alarm_" start with event540AlarmClick, event540AlarmOpen and
     * event540AlarmShow, which are declared much further down; all four are independent constants.
     */
    public static final String event540AlarmEnter = "540_alarm_enter";
    /**
     * vip页面是否加载h5的开关
     */
    public static final String switchVipLoadHtml = "switch_vip_load_html";

    /**
     * The keys from here to event600BmClassCreateOrder start with "600_bm_", except
     * event660BmConsultClicks, whose name and value both carry 660 even though it sits inside this
     * block.
     */
    public static final String event600BmFill = "600_bm_fill";//在线报名

    public static final String event600BmPay = "600_bm_pay";//在线支付

    /**
     * "600_bm_index" (event600BmIndex, further down) is a prefix of this value and of the two keys
     * below it, so a startsWith("600_bm_index") test would also match "600_bm_index_clicks",
     * "600_bm_index_h5_clicks" and "600_bm_index_sort_clicks"; only equals tells them apart.
     */
    public static final String event600BmIndexClicks = "600_bm_index_clicks";//同城报名首页总点击量

    public static final String event600BmIndexH5Clicks = "600_bm_index_h5_clicks";//同城报名首页h5页面点击

    public static final String event600BmIndexSortClicks = "600_bm_index_sort_clicks";//同城报名首页展开的更多点击量

    public static final String event660BmConsultClicks = "660_bm_consult_clicks";//报名咨询点击量

    public static final String event600BmSchoolClicks = "600_bm_school_clicks";//驾校档案页面h5点击量

    public static final String event600BmClassClicks = "600_bm_class_clicks";//班级档案页面父类type类型的点击量

    public static final String event600BmClassApplyClicks = "600_bm_class_apply_clicks";//班级档案页面提交申请按钮的点击量

    public static final String event600BmClassCreateOrder = "600_bm_class_create_order";//班级档案页面创建订单的点击量

    /**
     * The 610 theory keys are declared in the order 1, 4, 2, 3, 5. Order has no effect, because
     * callers refer to each field by name and the values are independent strings.
     */
    public static final String event610Course1Theory = "610_course1_theory";
    public static final String event610Course4Theory = "610_course4_theory";
    public static final String event610Course2Theory = "610_course2_theory";
    public static final String event610Course3Theory = "610_course3_theory";
    public static final String event610Course5Theory = "610_course5_theory";
    /**
     * Unlike the five keys above it, this 610 key has no course number and follows the "_clicks"
     * pattern.
     */
    public static final String event610BusClicks = "610_bus_clicks";

    /**
     * 本地导航
     */
    public static final String event620Local = "620_local";

    //题库选择点击量统计
    public static final String event640ChooseLibraryClicks = "640_choose_library_clicks";
    //题库选择类型统计
    public static final String event640ChooseLibraryType = "640_choose_library_type";
    //640 视频页面科目一点击量
    public static final String event640Course1Theory = "640_course1_theory";
    //640 统计中心
    public static final String event640Course1Statistics = "640_course1_statistics";
    //640 专项练习
    public static final String event640Course1Special = "640_course1_special";
    //640 错题集统计
    public static final String event640Course1Wrong = "640_course1_wrong";
    //640 科目一科四的tab练习点击和模拟考试点击
    public static final String event640Course1Tab = "640_course1_tab";

    //640 视频页面科目四点击量
    public static final String event640Course4Theory = "640_course4_theory";
    //640 统计中心
    public static final String event640Course4Statistics = "640_course4_statistics";


    //知考权
    public static final String event580Zhikaoquan = "580_zhikaoquan";

    //预约考试
    public static final String event580Yuyuekaoshi = "580_yuyuekaoshi";

    //最新动态tab
    public static final String event580Zuixindongtai = "580_zuixindongtai";

    //考车之窗滑动栏点击量
    public static final String event600MainMenu = "600_main_menu"; //考车之窗滑动栏点击量统计
    /**
     * The four keys here lengthen the event600MainMenu value with a suffix after "600_main_menu_".
     * They are written as separate literals and are not built from event600MainMenu at runtime, so
     * changing that field leaves these four as they are.
     */
    public static final String event600MainMenuBm = "600_main_menu_bm";
    public static final String event600MainMenuFx = "600_main_menu_fx";
    public static final String event600MainMenuMc = "600_main_menu_mc";
    public static final String event600MainMenuXc = "600_main_menu_xc";

    public static final String event600TopMenuClicks = "600_top_menu_clicks";//同城报名顶部菜单统计点击量

    /**
     * The value "600_bm_index" is the start of event600BmIndexClicks and its siblings above, so
     * checks against it must use exact equality if those keys are to be counted apart.
     */
    public static final String event600BmIndex = "600_bm_index";//同城报名首页统计点击量

    /**
     * "600_bm_group" and event660BmGroup's "660_bm_group" are separate keys even though their
     * inline comments both refer to group purchases.
     */
    public static final String event600BmGroup = "600_bm_group";//团购首页统计点击量

    public static final String event600BmSchool = "600_bm_school";//同城驾校

    public static final String event600BmClass = "600_bm_class";//同城班级

    /**
     * 我 中是否显示Vip模块
     */
    public static final String switchVipCustom = "switch_vip_custom";

    /**
     * The 660 theory set repeats the suffixes of the 610 set under a different leading number, and
     * it also has event660Course0Theory further down, which the 610 set lacks. A lookup for course
     * 0 therefore finds a key only in the 660 form.
     */
    public static final String event660Course1Theory = "660_course1_theory";
    public static final String event660Course4Theory = "660_course4_theory";
    public static final String event660Course2Theory = "660_course2_theory";
    public static final String event660Course3Theory = "660_course3_theory";
    public static final String event660Course5Theory = "660_course5_theory";
    /**
     * This key ends in "_xc" where its neighbours end in "_theory", so a pattern such as
     * "660_course5_" + "theory" does not produce it.
     */
    public static final String event660Course5Xc = "660_course5_xc";
    public static final String event660BmHlwSchool = "660_bm_hlw_school";//互联网驾校
    public static final String event660MineHome = "660_mine_home";//我的首页
    public static final String event660MineWelfare = "660_mine_welfare";//福利中心


    //题库选择点击总入口量统计
    public static final String event660LibraryChoose = "660_library_choose";
    //用户自己设置专项练习的总次数
    public static final String event660PracticeSettings = "660_practice_settings";
    //专项练习tab入口
    public static final String event660PracticeMenu = "660_practice_menu";
    //专项练习交卷
    public static final String event660PracticeSubmit = "660_practice_submit";
    //专项练习答题卡
    public static final String event660PracticeAnswerSheet = "660_practice_answer_sheet";
    //专项收藏按钮点击量点击量
    public static final String event660PracticeCollecting = "660_practice_collecting";
    //专项练习次数
    public static final String event660PracticeQuestionCount = "660_practice_question_count";
    //练习题top
    public static final String event670PracticeCount = "670_practice_count";

    //模拟考试入口统计
    public static final String event660ExamMenu = "660_exam_menu";
    //模拟考试提交统计
    public static final String event660ExamSubmit = "660_exam_submit";
    //模拟考试返回统计
    public static final String event660ExamBack = "660_exam_back";
    //模拟考试考试不通过
    public static final String event660ExamFail = "660_exam_fail";
    //模拟考试设置
    public static final String event660ExamSettings = "660_exam_settings";
    //模拟考试点击量
    public static final String event660ExamQuestionCount = "660_exam_question_count";
    //模拟考试（top）
    public static final String event670ExamQuestionCount = "670_exam_question_count";
    //练习题（题多考）
    public static final String event670VipPracticeCount = "670_vip_practice_count";

    /**
     * This run mixes prefixes: each field's number matches its own value, so
     * event660Course1Special gives "660_course1_special" while event640Course4Special gives
     * "640_course4_special". The 660 course 4 counterpart is event660Course4Special, declared
     * further down.
     */
    public static final String event660Course1Special = "660_course1_special";
    public static final String event640Course4Special = "640_course4_special";
    public static final String event640Course4Wrong = "640_course4_wrong";
    public static final String event640Course4Tab = "640_course4_tab";

    //640 视频页面科目二点击量
    public static final String event640Course2Theory = "640_course2_theory";
    //640 视频页面科目三点击量
    public static final String event640Course3Theory = "640_course3_theory";
    //640 视频详情页
    public static final String event640VideoDetail = "640_video_detail";
    //640 视频直播详情页
    public static final String event640LiveDetail = "640_live_detail";
    //644 互联网驾校点击入口
    public static final String event644InternetSchoolClick = "644_internet_school_click";
    //644 互联网驾校详情页
    public static final String event644InternetSchoolDetail = "644_internet_school_detail";
    //641 互联网班级详情页
    public static final String event641InternetClassDetail = "641_internet_class_detail";

    /**
     * 660版本确定考车之窗滑动栏统计
     */
    public static final String event660MainMenu = "660_main_menu";
    /**
     * Per its inline comment this key covers several enrolment sources under one value. It stays
     * distinct from the other main-menu keys that use the 400, 500 and 600 prefixes.
     */
    public static final String event660MainMenuBm = "660_main_menu_bm";//集合了同城，互联网驾校，拼团等驾校信息
    public static final String event660KjzTopMenu = "660_kjz_top_menu";//顶部科目0科目一科目二科目三科目四的统计
    public static final String event660MainMenuKjz = "660_main_menu_kjz";
    public static final String event660MainMenuKyq = "660_main_menu_kyq";
    public static final String event660MainMenuMc = "660_main_menu_mc";
    public static final String event660MainMenuWd = "660_main_menu_wd";

    //科目0统计
    public static final String event660KjzCourse0 = "660_kjz_course_0";
    /**
     * The 660 kjz course keys put an underscore before the digit ("660_kjz_course_3"), while
     * event500KjzCourse1 to event500KjzCourse4 do not ("500_kjz_course3"). Code that builds these
     * keys from a number must use the form of the group it targets, or no constant will match.
     */
    public static final String event660KjzCourse1 = "660_kjz_course_1";
    public static final String event660KjzCourse2 = "660_kjz_course_2";
    public static final String event660KjzCourse3 = "660_kjz_course_3";
    public static final String event660KjzCourse4 = "660_kjz_course_4";
    public static final String event660KjzCourse5 = "660_kjz_course_5";

    /**
     * The inline comments here and on the next two lines say what each click records; the values
     * share the "660_bm_" start with event660BmHlwSchool, event660BmHzSchool and others that are
     * declared apart from them.
     */
    public static final String event660BmCity = "660_bm_city";// 报名 城市切换
    public static final String event660BmTopGroup = "660_bm_top_group";//顶部拼团 统计点击
    public static final String event660BmGroup = "660_bm_group";//拼团 统计点击
    /**
     * This value has no leading number, unlike the event keys around it, so any grouping of keys
     * by their numeric prefix leaves it out.
     */
    public static final String vipBottomBtnStyle = "vip_bottom_btn_style";
    public static final String event666MineCoach = "666_mine_coach";//MC列表点击统计
    /**
     * "666_feedback" and event560Feedback's "560_feedback" are two distinct keys for feedback;
     * each caller uses exactly one of them.
     */
    public static final String event666Feedback = "666_feedback";// 意见反馈

    /**
     * 668 Vip订单支付跳转开关 event
     */
    public static final String event668PaySwitch = "668_pay_switch";
    /**
     * 668 报名小banner
     */
    public static final String event668EnrollSmallBanner = "668_enroll_small_banner";

    /**
     * 668 消息中心
     */
    public static final String event668MessageCenter = "668_message_center";
    /**
     * Vip课程 点量量
     */
    public static final String event670VipCourse = "670_vip_course";
    /**
     * 教练加入 点量量
     */
    public static final String event670CoachJoin = "670_coach_join";
    /**
     * 订单附加 点量量
     */
    public static final String event670OrderAttach = "670_order_attach";
    /**
     * 670 分享Vip主页面的点击量
     */
    public static final String event670ShareClick = "670_share_click";

    /**
     * 670 分享是否成功
     */
    public static final String event670Share = "670_share";
    /**
     * 670赛友会报名带您上岸 点击量统计
     */
    public static final String event670SyhBjdq = "670_syh_bjdq";
    /**
     * 670赛友会报名跟车带看 点击量统计
     */
    public static final String event670SyhGcdk = "670_syh_gcdk";
    /**
     * 670赛友会考场预约 点击量统计
     */
    public static final String event670SyhEsc = "670_syh_esc";

    /**
     * 赛友会外部跳转页面，商品详情点击商品购买跳转点击量统计
     */
    public static final String event676SyhGoods = "676_syh_goods";

    /**
     * 趣味挣现Vip模块点击量
     */
    public static final String event674VipPay = "674_vip_pay";
    /**
     * 顶部练习触点 点击量统计
     */
    public static final String event674EarnScenePractice = "674_earn_scene_practice";
    /**
     * 顶部考试触点 点击量统计
     */
    public static final String event674EarnSceneExam = "674_earn_scene_exam";
    /**
     * 顶部Vip冲刺题库 点击量统计
     */
    public static final String event674EarnSceneSprint = "674_earn_scene_sprint";
    /**
     * 评论成功获取Vip权益 点击量统计
     */
    public static final String event674EarnCommentVip = "674_earn_comment_vip";
    /**
     * 评论成功获取保险 点击量统计
     */
    public static final String event674EarnCommentInsurance = "674_earn_comment_insurance";
    /**
     * 赠送Vip时 alert点击量统计
     */
    public static final String event674EarnSceneAlertTimes = "674_earn_scene_alert_times";
    /**
     * 模考触点
     */
    public static final String event674EarnSceneExamHome = "674_earn_scene_exam_home";
    /**
     * 找教练口令点击量 统计
     */
    public static final String event674FindCoachCommand = "674_find_coach_command";
    /**
     * 用户截屏分享的统计
     */
    public static final String event674ScreenShotShare = "674_screen_shot_share";

    /**
     * 676插件化首页 点击量统计
     */
    public static final String event676PlateHome = "676_plate_home";
    /**
     * 676插件化首页tab 点击量统计
     */
    public static final String event676PlateHomeTab = "676_plate_home_tab";
    /**
     * 科目四专项
     */
    public static final String event660Course4Special = "660_course4_special";
    /**
     * 用户点击头条文章点击量统计
     */
    public static final String event660Headlines = "660_headlines";
    /**
     * 660 阅读头条文章的数量
     */
    public static final String event660HeadlinesReadingCount = "660_headlines_reading_count";
    /**
     * "660_bm_hz_school" sits apart from the other 660_bm keys above but follows the same
     * "number_bm_" start.
     */
    public static final String event660BmHzSchool = "660_bm_hz_school";//合作驾校
    /**
     * This value starts like "660_bm_index" but no constant here has that exact value; the
     * shortest index key in this class is "600_bm_index".
     */
    public static final String event660BmIndexHlwClicks = "660_bm_index_hlw_clicks";//同城拼团首页互联网驾校首页总点击量

    public static final String event660BmIndexCoopClicks = "660_bm_index_coop_clicks";//同城拼团首页合作驾校页面点击量

    /**
     * 科目0理论
     */
    public static final String event660Course0Theory = "660_course0_theory";

    /**
     * 660 竞品安装
     */
    public static final String event660CompetingInstallation = "660_competing_installation";

    /**
     * 6.6.1后 考点点击 统计
     */
    public static final String eventV661ExamSpot = "v661_exam_spot";

    /**
     * 6.6.1后 通知打开状态 统计
     */
    public static final String eventV661NotificationStatus = "v661_notification_status";

    /**
     * 6.6.1后 练习升级 统计
     */
    public static final String eventV661UpgradeQuestion = "v661_upgrade_question";

    /**
     * 6.6.1后 截屏分享 统计
     */
    public static final String eventV661ScreenShot = "v661_screen_shot";

    /**
     * 6.6.1后 计划加入
     */
    public static final String eventV661PlanJoin = "v661_plan_join";

    /**
     * 664 驾校详情页
     */
    public static final String event664SchoolDetail = "664_school_detail";
    /**
     * 664 班级详情页
     */
    public static final String event664ClassDetail = "664_class_detail";
    /**
     * 664 超级教练详情页
     */
    public static final String event664SuperCoachDetail = "664_super_coach_detail";
    /**
     * 664 寻找超级教练 页面
     */
    public static final String event664FindSuperCoach = "664_find_super_coach";
    /**
     * 664 寻找超级教练报名 页面
     */
    public static final String event664SuperCoachBm = "664_super_coach_bm";
    /**
     * 664 寻找超级教练列表点击
     */
    public static final String event664SuperCoachList = "664_super_coach_list";
    /**
     * 664 超级教练条件
     */
    public static final String event664SuperCoachCondition = "664_super_coach_condition";
    /**
     * 664 寻找超级教练点击提交
     */
    public static final String event664FindSuperCoachSubmit = "664_find_super_coach_submit";
    /**
     * 664 超级教练报名页点击提交
     */
    public static final String event664SuperCoachBmSubmit = "664_super_coach_bm_submit";

    /**
     * 666 绑定教练点击量
     */
    public static final String event666BindCoach = "666_bind_coach";

    /**
     * 666 找教练类型筛选
     */
    public static final String event666FindCoachType = "666_find_coach_type";

    /**
     * 666 邀请教练
     */
    public static final String event666InviteCoach = "666_invite_coach";

    /**
     * 666 绑定教练页面上传成绩入口
     */
    public static final String event666UploadScore = "666_upload_score";

    /**
     * 分享渠道
     */
    public static final String shareChannel = "ShareChannel";

    /**
     * 680 vip体验课支付
     */
    public static final String event680VipExperiencePayment = "680_vip_experience_payment";
    /**
     * Vip体验课参加课程率
     */
    public static final String event680VipExperienceSame = "680_vip_experience_same";

    /**
     * 682 推荐提醒点击量
     */
    public static final String event682NotifyRecommendAlert = "682_notify_recommend_alert";

    /**
     * 685 发现招生
     */
    public static final String event685FindEnrollSchool = "685_find_enroll_school";
    /**
     * 685 招生驾校报名界面选取图片
     */
    public static final String event685BmSchoolPicClick = "685_bm_school_pic_click";

    /**
     * 685 PK赛首页点击量
     */

    public static final String event685PkHomeClick = "685_pk_home_click";

    /**
     * 685 创建PK赛房间
     */

    public static final String event685PkCreateClick = "685_pk_create_click";

    /**
     * 685 创建pk赛房间类型
     */

    public static final String event685PkCreateRoomType = "685_pk_create_room_type";

    /**
     * 685 PK赛房间点击量
     */

    public static final String event685PkRoomClick = "685_pk_room_click";

    /**
     * 685 PK赛房间分享点击量
     */

    public static final String event685PkRoomShareClick = "685_pk_room_share_click";

    /**
     * 685 PK赛加入页面
     */

    public static final String event685PkJoinPage = "685_pk_join_page";

    /**
     * 685 PK赛结果点击量
     */

    public static final String event685PkResultClick = "685_pk_result_click";

    /**
     * 685 搜索报名点击量
     */

    public static final String event685EnrollSearchClick = "685_enroll_search_click";

    /**
     * 686 NPS点击量
     */

    public static final String event686NpsClick = "686_nps_click";

    /**
     * 686 NPS分享点击量
     */

    public static final String event686NpsShareClick = "686_nps_share_click";

    /**
     * 686 考试结果页访问量
     */

    public static final String event686ExamResultPage = "686_exam_result_page";

    /**
     * 686 考试结果页点击量
     */

    public static final String event686ExamResultClick = "686_exam_result_click";

    /**
     * 686 专项结果页访问量
     */

    public static final String event686PracticeResultPage = "686_practice_result_page";

    /**
     * 686 专项结果页点击量
     */

    public static final String event686PracticeResultClick = "686_practice_result_click";

    /**
     * 686 专项结果页知识图谱点击量
     */

    public static final String event686PracticeKnowledgeClick = "686_practice_knowledge_click";

    /**
     * 686 改变题库-科目
     */

    public static final String event686LibraryChooseCourse = "686_library_choose_course";

    /**
     * 686 改变题库-城市
     */

    public static final String event686LibraryChooseCity = "686_library_choose_city";

    /**
     * 686 问答点击量统计
     */

    public static final String event686AskHomeClick = "686_ask_home_click";

    /**
     * 686 问答帖子列表tab点击量
     */

    public static final String event686AskHomeTabClick = "686_ask_home_tab_click";

    /**
     * 686 问答帖子列表点击量
     */

    public static final String event686AskHomeListClick = "686_ask_home_list_click";

    /**
     * 686 问答帖子详情页点击量
     */

    public static final String event686AskPostDetail = "686_ask_post_detail";

    /**
     * 686 发帖话题标签点击量
     */

    public static final String event686PublishTopicTag = "686_publish_topic_tag";

    /**
     * 676 插件化首页列表
     */
    public static final String event676PlateHomeList = "676_plate_home_list";

    /**
     * 676 超级教练排行
     */
    public static final String event676SuperCoachRank = "676_super_coach_rank";

    /**
     * 676 插件化首页入口点击量
     */
    public static final String event676PlateHomePlate = "676_plate_home_plate";

    /**
     * 676 插件化首页banner点击量
     */
    public static final String event676PlateHomeBanner = "676_plate_home_banner";

    /**
     * 676 Vip支付 科目一练习次数
     */
    public static final String event676VipPayPracticeCount1 = "676_vip_pay_practice_count1";

    /**
     * 676 Vip支付 科目四练习次数
     */
    public static final String event676VipPayPracticeCount4 = "676_vip_pay_practice_count4";

    /**
     * 676 Vip支付练习
     */
    public static final String event676VipPayPractice = "676_vip_pay_practice";

    /**
     * 676 赛友会评论入口
     */
    public static final String event676SyhCommentAd = "676_syh_comment_ad";

    /**
     * 676 加载题库图片失败统计
     */
    public static final String event676LoadQuestionImageFail = "676_load_question_image_fail";

    /**
     * 678 赚钱场景 错题收藏
     */
    public static final String event678EarnWrongFav = "678_earn_wrong_fav";

    /**
     * 678 推送触点
     */
    public static final String event678EarnScenePush = "678_earn_scene_push";

    /**
     * 678 vip介绍页展示
     */
    public static final String event678VipIntroduce = "678_vip_introduce";

    /**
     * 678 开通Vip
     */
    public static final String event678VipOpen = "678_vip_open";

    /**
     * 678 立即购买
     */
    public static final String event678VipBuy = "678_vip_buy";

    /**
     * 678 支付按钮
     */
    public static final String event678VipPay = "678_vip_pay";

    /**
     * 678 购买vip成功
     */
    public static final String event678VipBuySuccess = "678_vip_buy_success";

    /**
     * 678 支付vip成功
     */
    public static final String event678VipPaySuccess = "678_vip_pay_success";

    /**
     * 678 模拟考试排行榜点击量统计
     */
    public static final String event678MockExamRank = "678_mock_exam_rank";
    /**
     * 678 模拟考试排行榜Pk入口点击量统计
     */
    public static final String event678MockExamPk = "678_mock_exam_pk";

    /**
     * 是否需要考车之窗开屏
     */
    public static final String kjzIsNeedWelcomepage = "kjz_is_need_welcomepage";
    /**
     * 670 首页活动入口
     */
    public static final String event670HomeActivity = "670_home_activity";

    /**
     * 680 vip体验课入口统计
     */
    public static final String event680VipExperience = "680_vip_experience";
    /**
     * 680 vip体验课打开点击量统计
     */
    public static final String event680VipExperienceOpen = "680_vip_experience_open";
    /**
     * 680 vip体验课报名点击量统计
     */
    public static final String event680VipExperiencePay = "680_vip_experience_pay";
    /**
     * 680 vip体验课报名成功点击量统计
     */
    public static final String event680VipExperiencePaySuccess = "680_vip_experience_pay_success";

    /**
     * 交规专区统计入口
     */
    public static final String trafficSign = "TrafficSign";

    /**
     * 会员直播统计
     */
    public static final String event687SaveLiveTigger = "687_save_live_tigger";


    /**
     * 拉取 更新页的UI参数是否允许显示
     */
    public static final String updatePageEnable = "update_page_enable";
    /**
     * 拉取 更新页是否需要捆绑
     */
    public static final String updateNeedKunBangEnable = "update_need_kun_bang_enable";

    /**
     * 400 统计
     */
    public static final String event400MainMenu = "400_main_menu";
    /**
     * "400_share" (event400Share, three lines down) is a prefix of this value, so only exact
     * comparison keeps the two events apart. The same holds between event530ShareToFriends and
     * other 530 keys, which do not share such a prefix.
     */
    public static final String event400ShareToFriends = "400_share_to_friends";
    public static final String event400PracticeTool = "400_practice_tool";
    public static final String event400ExamTool = "400_exam_tool";
    public static final String event400Share = "400_share";
    /**
     * The 400 keys from event400MainMenu to event400ForumPost each end in a different suffix, so
     * no two of them collide under exact matching.
     */
    public static final String event400WrongTimes = "400_wrong_times";
    public static final String event400ForumPost = "400_forum_post";
    //baojia新增功能
    public static final String event400BaojiaMenu = "400_baojia_menu";
    /**
     * The 400 baojia keys on this line and the one above share "400_" with the group above but add
     * "baojia" in different positions, so "400_baojia_menu" and "400_main_baojia_enter" do not
     * share a prefix beyond "400_".
     */
    public static final String event400MainBaojiaEnter = "400_main_baojia_enter";
    /**
     * event520SideMenu uses the same "_side_menu" suffix under 520; the two values are different
     * strings.
     */
    public static final String event500SideMenu = "500_side_menu";
    public static final String event500KjzTopMenu = "500_kjz_top_menu";
    public static final String event500Course1Menu = "500_course1_menu";
    public static final String event500Course4Menu = "500_course4_menu";
    public static final String event500BmCenterMenu = "500_bm_center_menu";
    /**
     * These keys have no underscore before the course digit: "500_kjz_course" + 2 gives
     * "500_kjz_course2", which is event500KjzCourse2. The 660 kjz keys use "660_kjz_course_2"
     * instead.
     */
    public static final String event500KjzCourse1 = "500_kjz_course1";
    public static final String event500KjzCourse2 = "500_kjz_course2";
    public static final String event500KjzCourse3 = "500_kjz_course3";
    public static final String event500KjzCourse4 = "500_kjz_course4";
    public static final String event500Kjz500KjzCourse5Course5 = "500_kjz_500_kjz_course5course5";


    /**
     * The inline comments on this run say what each 540 key records. Together with
     * event540AlarmEnter, four of them start with "540_alarm_", and none of those four is a prefix
     * of another.
     */
    public static final String event540AlarmClick = "540_alarm_click";
    public static final String event540AlarmOpen = "540_alarm_open";
    public static final String event540AlarmShow = "540_alarm_show"; //显示次数
    public static final String event540NotificationBar = "540_notification_bar"; //统计通知栏点击量
    /**
     * event540LocalMsgShow and event540LocalMsgClick share the start "540_local_msg_" and differ
     * only in the last word.
     */
    public static final String event540LocalMsgShow = "540_local_msg_show"; //本地消息展示
    public static final String event540LocalMsgClick = "540_local_msg_click"; //本地消息点击

    /**
     * The two 550 keys have no other members in their group anywhere in this class.
     */
    public static final String event550Explore = "550_explore";
    public static final String event550Jiakaoquan = "550_jiakaoquan";

    /**
     * 560 意见反馈
     * 560 说明
     * 560 答题技巧
     */
    public static final String event560Feedback = "560_feedback";
    /**
     * These keys belong with event560Feedback, whose doc comment above names all three; all three
     * start with "560_".
     */
    public static final String event560Explain = "560_explain";
    public static final String event560Skill = "560_skill";


    /**
     * Each of the last two keys is alone in its number group: no other value here starts with
     * "571_" or "572_".
     */
    public static final String event571LightVoice = "571_light_voice";

    /**
     * "572_question_library" is distinct from the library-choosing keys under 640, 660 and 686,
     * which use "choose_library" or "library_choose" rather than "question_library".
     */
    public static final String event572QuestionLibrary = "572_question_library";

}
