/*
 * Reports named analytics events to two services, SessionTracker and Umeng's MobclickAgent, and
 * holds the event-key constants that callers pass in. Both static methods do nothing when the
 * context is null. Otherwise they may write the event to the Android log, then report it to
 * SessionTracker and then to MobclickAgent. The class is abstract and has only static members, so
 * it is used without instances.
 */
package cn.branonex.baojia.event;

import android.content.Context;
import android.util.Log;

import cn.branonex.tracker.SessionTracker;

import com.dratetia.support.clutils.utils.L;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class EventLogger {

    public static void onEventWithValue(Context context, String key, String value){
        if (context == null) return;
        // Logs only when L.isEnable() returns true; the event is reported either way.
        if (L.isEnable()) {
            Log.i("事件", key + " - " + value);
        }
        // SessionTracker receives the value as a map key with a count of 1.0, so value "red"
        // becomes {"red": 1.0}, while MobclickAgent receives the key and value directly.
        Map<String ,Double> event=new HashMap<String ,Double>();
        event.put(value,(double)1);
        SessionTracker.onEvent(context,key,event);
        MobclickAgent.onEvent(context, key, value);
    }
    public static void onEvent(Context context, String key) {
        if (context == null) return;
        if (L.isEnable()) {
            Log.i("事件", key);
        }
        // With no value, both services receive the bare key.
        SessionTracker.onEvent(context,key);
        MobclickAgent.onEvent(context, key);
    }

	/**
	 * The constants below are plain strings passed as the key argument of onEvent or
	 * onEventWithValue. Changing one renames the event in both analytics services.
	 */
	public static final String chexi604Event = "604_chexi";

	public static final String peizhi604Event = "604_peizhi";

	public static final String chekuan604Event = "604_chekuan";

	public static final String jiangjia604Event = "604_jiangjia";

	public static final String bangxuan604Event = "604_bangxuan";

	public static final String duibi604Event = "604_duibi";
	
	public static final String xunjia604Event = "604_xunjia";
	public static final String photo604Event = "604_photo";

	public static final String chexi606Event = "606_chexi";

	public static final String dkgcTel608Event = "608_dkgc_tel";

	public static final String koubei612Event = "612_koubei";
	public static final String koubeiListEvent612 = "612_koubeilist";
	public static final String koubeiListMtEvent612 = "612_koubeilist_mt";
	
	public static final String koubeMeEvent612 = "612_koubeme";
	
	public static final String boubeNewEvent612 = "612_boubenew";
	public static final String xincheHdEvent612 = "612_xinchehd";
	
	public static final String chexiRkEvent625 = "625_chexirk";
	public static final String xjcg625Event = "625_xjcg";
	public static final String yunyingSdkEvent = "yunyingSDK";
	
	public static final String yicheDepreciateEvent = "YicheDepreciate"; //保值率入口
	public static final String yichePickCarResultEvent = "YichePickCarResult"; //选车结果入口
	public static final String yicheCallEvent = "YicheCall"; //拨打电话
	public static final String yicheCarDetailEvent = "YicheCarDetail";
	public static final String yicheDepreciateDetailEvent = "YicheDepreciateDetail"; //保值率详情入口
	
    public static final String carInfoLoanEvent = "car_info_loan";

    public static final String secondHandSingleEnterEvent = "second_hand_car_single_enter";
    public static final String secondHandSerialEnterEvent = "second_hand_car_serial_enter";
    public static final String secondHandPriceEnterEvent = "second_hand_car_price_enter";
    public static final String askPriceRecommendEvent = "baojia_ask_price_recommend";

	/**
	 * 582Event
	 */
	public static final String	tjxc582Event	= "582_tjxc";
	/**
	 * Members of this group share the 582_ prefix in their values and differ only in the suffix.
	 */
	public static final String	tjcx582Event	= "582_tjcx";
	public static final String	ppxc582Event	= "582_ppxc";
	public static final String	pplb582Event	= "582_pplb";
	public static final String	dhxc582Event	= "582_dhxc";
	public static final String	suv582Event		= "582_suv";
	public static final String	rx582Event		= "582_rx";
	public static final String	cxview582Event	= "582_cxview";
	public static final String	sqdk582Event	= "582_sqdk";
	public static final String	xzdj582Event	= "582_xzdj";
	public static final String	yysj582Event	= "582_yysj";


	public static final String	zhf592Event		= "592_zhf";

	public static final String	xzdj592Event	= "592_xzdj";
	public static final String	ygfa592Event	= "592_ygfa";
	public static final String	bjdqgj592Event	= "592_bjdqgj";

	public static final String bjdqicon600Event = "600_bjdqicon";


}
