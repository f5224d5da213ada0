/*
 * Collects the string keys under which cached data is stored, so each key's text is defined in one
 * place. It also keeps a table from four forum response classes to the key their cached copy uses.
 * The class is abstract and has only static members.
 */
package cn.branonex.drivingtest.api;

import cn.branonex.drivingtest.model.dratetia.NotifyResponse;
import cn.branonex.drivingtest.model.dratetia.RemindResponse;
import cn.branonex.drivingtest.model.dratetia.ReplyListResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 常用的缓存key，放在此集中管理，并唯一
 */
public abstract class CacheKeys {
	/** 考试排名 */
	public static final String EXAM_RANK_CACHE_KEY = "cache_key_exam_rank";
	/**
	 * Each key's text must differ from every other key here, because two constants with the same
	 * text would refer to one cache entry.
	 */
	public static final String BUYCAR_RECOMMEND_CACHE_KEY = "cache_key_buycar_recommend";
	/** 热门推荐 */
	public static final String HOT_RECOMMEND_CACHE_KEY = "cache_key_hot_recommend";
	/**
	 * Uses the same "cache_key_" prefix as most keys. The bar, topic and topic reply keys use
	 * "cache_base_key_" instead.
	 */
	public static final String JKNL_IMG_CACHE_KEY = "cache_key_jknl_img";
	/** 版块信息 */
	public static final String FORUM_INFO_CACHE_KEY = "cache_key_forum_info";
	/** 用户信息缓存 */
	public static final String USER_INFO_CACHE_KEY = "cache_key_userinfo";
	/** 历史记录 */
	public static final String HISTORY_CACHE_KEY = "cache_key_history";

	/** 车轮城市缓存 */
	public static final String CITY_LIST_DRATETIA_CACHE_KEY = "cache_key_city_list_dratetia";
	/** 城市列表--驾考 */
	public static final String CITY_LIST_DRIVINGTEST_CACHE_KEY = "cache_key_city_list_drivinttest";
	/** 驾校列表--驾考 */
	public static final String SCHOOL_LIST_DRIVINGTEST_CACHE_KEY = "cache_key_school_list_drivinttest";
	/** 城市列表--易车 */
	public static final String CITY_LIST_YICHE_CACHE_KEY = "cache_key_city_list_yiche";
	/** 子城市列表 */
	public static final String CITY_LIST_SUB_YICHE_CACHE_KEY = "cache_key_city_list_sub_yiche";
	/** 用户列表 */
	public static final String USER_LIST_BY_UIDS_CACHE_KEY = "cache_key_user_list_by_uids";
	/** 个人中心用户信息 */
	public static final String PERSON_CENTER_USERINFO_CACHE_KEY = "cache_key_person_center_userinfo";
	/** 回复我的消息 */
	public static final String REPLYME_CACHE_KEY = "cache_key_replyme";
	/** 系统消息 */
	public static final String SYSMSG_CACHE_KEY = "cache_key_sysmsg";
	/** 贴吧信息 */
	public static final String BAR_INFO_CACHE_KEY = "cache_base_key_bar_info";
	/** 帖子详情 */
	public static final String SINGLE_TOPIC_CACHE_KEY = "cache_base_key_single_topic";
	/** 帖子回复列表 */
	public static final String TOPIC_REPLY_LIST_CACHE_KEY = "cache_base_key_topic_reply_list";
	/*************** 帖子列表 ***************/

	/** 帖子列表 */
	public static final String TOPIC_LIST_CACHE_KEY = "cache_base_key_topic_list";
	/** 置顶帖子 */
	public static final String ZHIDING_TOPIC_LIST_CACHE_KEY = "cache_base_key_zhiding_topic_list";
	/** 驾考汽油贴吧等级排列成员 */
	public static final String FUEL_MEMBER_LIST_CACHE_KEY = "cache_key_fuel_member_list";
	/** 驾考 汽油贴吧等级排列 */
	public static final String FUEL_BAR_SORT_LIST_CACHE_KEY = "cache_key_fuel_bar_sort_list";
	/** 精选帖子 */
	public static final String JINGXUAN_TOPIC_LIST_CACHE_KEY = "cache_key_jingxuan_topic_list";
	/** 贴吧列表 */
	public static final String FORUM_LIST_CACHE_KEY = "cache_key_forum_list";
	/****************************************/

	/**
	 * 我的贴吧
	 */
	public static final String MY_FORUM_CACHE_KEY = "cache_key_my_forum";

	/** 错题排行榜 */
	public static final String WRONG_QUESTION_RANK_CACHE_KEY = "cache_key_wrong_question_rank";
	/** 难题排行榜 */
	public static final String DIFFICULT_QUESTION_RANK_CACHE_KEY = "cache_key_difficult_question_rank";

	/** 推荐视频列表 */
	public static final String VIDEO_LIST_CACHE_KEY = "cache_key_video_list";

	/**
	 * Kept distinct from VIDEO_LIST_CACHE_KEY so the two video lists never share an entry.
	 */
	public static final String VIDEO_NEW_LIST_CACHE_KEY = "cache_key_video_new_list";

	/**
	 * Filled once in the static block, though as a public HashMap it stays mutable. get returns
	 * null for an unlisted class, and lookups match the exact Class, so a subclass of a listed
	 * response finds no key.
	 */
	public static final Map<Class<?>, String> CLASS_CACHE_KEYS = new HashMap<Class<?>, String>();

	static {
		// Each response class maps to one key. ReplyListResponse uses the history key, and
		// RemindResponse uses the reply-to-me key.
		CLASS_CACHE_KEYS.put(UserInfoResponse.class, USER_INFO_CACHE_KEY);
		CLASS_CACHE_KEYS.put(ReplyListResponse.class, HISTORY_CACHE_KEY);
		CLASS_CACHE_KEYS.put(RemindResponse.class, REPLYME_CACHE_KEY);
		CLASS_CACHE_KEYS.put(NotifyResponse.class, SYSMSG_CACHE_KEY);
	}
}
