package cn.branonex.drivingtest.utils;

import com.dratetia.support.clad.model.ClMsg;

/**
 * The label an advert is shown with: its source's mark (that of the supplier's advert when the
 * advert carries one); null when there is none, and the caller shows its default.
 */
public class AdUtils {

    public static String getAdLabel(ClMsg msg) {
        if (msg == null) {
            return null;
        }
        ClMsg source = msg.getSupplierAdvert() != null ? msg.getSupplierAdvert() : msg;
        return source.getAd_source_mark();
    }

    public static String getAdTag(ClMsg msg) {
        return getAdLabel(msg);
    }
}
