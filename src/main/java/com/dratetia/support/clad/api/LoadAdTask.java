/*
 * Runs entirely inside run(): it requests, updates ClMsgBuffer and posts EventClModelSuccess.
 * Whatever happens, one event is posted per run.
 */
package com.dratetia.support.clad.api;

import com.dratetia.support.clad.event.EventClModelSuccess;
import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.model.JsonClMsgModel;
import com.dratetia.support.clutils.utils.L;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Asks the ad server for the ads of the zones (comma separated ids), keeps those to show in the
 * buffer and posts the result. Without force, zones whose ad is buffered are not asked again.
 */
class LoadAdTask implements Runnable {

    private final String zoneIds;
    private final boolean force;

    LoadAdTask(String zoneIds, boolean force) {
        this.zoneIds = zoneIds;
        this.force = force;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            // With force every zone is asked for again; otherwise only zones with no buffered ad
            // are.
            String ids = force ? zoneIds : missingZones();
            // Example: zoneIds "3,5" with zone 3 buffered asks only for "5". If both are buffered
            // the string is empty, no request is made and success is true.
            if (ids.length() == 0) {
                success = true;
            } else {
                JsonClMsgModel model = ApiClientAd.syncRequestAds(ids);
                // The buffer is updated only for code 0 with non-null data; in any other case
                // success stays false and the buffer is untouched.
                if (model != null && model.getCode() == 0 && model.getData() != null) {
                    for (Map.Entry<String, ClMsg> entry : model.getData().entrySet()) {
                        ClMsg msg = entry.getValue();
                        // Status 0 stores the ad; any other status, or a null ad, removes the
                        // zone's buffered ad so it is not shown.
                        if (msg != null && msg.getStatus() == 0) {
                            ClMsgBuffer.put(entry.getKey(), msg);
                        } else {
                            ClMsgBuffer.remove(entry.getKey());
                        }
                    }
                    success = true;
                }
            }
        } catch (Exception e) {
            // Any exception is only logged; success stays false and the event below is still
            // posted.
            L.e(e);
        }
        // The event carries the original zoneIds, not the filtered ids, so listeners can match it
        // against the key they asked with.
        EventBus.getDefault().post(new EventClModelSuccess(zoneIds, success));
    }

    private String missingZones() {
        StringBuilder ids = new StringBuilder();
        for (String id : zoneIds.split(",")) {
            // Skips empty pieces, e.g. "3,,5" splits into "3", "" and "5", and only 3 and 5 are
            // checked.
            if (id.length() > 0 && ClMsgBuffer.get(id) == null) {
                if (ids.length() > 0) ids.append(',');
                ids.append(id);
            }
        }
        return ids.toString();
    }
}
