/*
 * Callback contract for a pop-up window: one method signals that it is shown, and three
 * onWindowDismiss overloads report the dismissal with different selection payloads and an integer
 * tag.
 */
package cn.branonex.supercoach.superinterface;

import cn.branonex.drivingtest.model.InfoListItem;
import cn.branonex.drivingtest.model.wrap.AreaSelectItem;
import cn.branonex.drivingtest.model.wrap.DistrictListItem;

import java.util.HashMap;

public interface OnPopUpWindowChangeListener {
	public void onWindowShow();
	public void onWindowDismiss(AreaSelectItem item, DistrictListItem district, int clickTag);
	public void onWindowDismiss(InfoListItem item, int clickTag);
    public void onWindowDismiss(int tag, HashMap<String, String> item);
}
