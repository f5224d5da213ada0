/*
 * Routes URIs with host "feedback" to a feedback screen chosen by the first path segment, and
 * returns whether one was opened.
 */
package com.dratetia.module.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public abstract class FeedbackUriHandler {


    public static boolean handleUri(Context context, Uri uri) {
        String host = uri.getHost();
        String segment0 = null;
        String segment1 = null;
        List<String> segments = uri.getPathSegments();
        if (segments != null && segments.size() > 0) {
            segment0 = segments.get(0);

            String key = segments.get(segments.size() - 1);
            if (segments.size() > 1) {
                segment1 = segments.get(1);
            }
        }

        // A URI with host feedback and path /history opens FeedbackRecordsActivity and returns
        // true; /homepage opens FeedbackActivity; any other host or segment returns false.
        if ("feedback".equals(host)) {
            if ("homepage".equals(segment0)) {
                FeedbackActivity.start(context);
                return true;
            } else if ("history".equals(segment0)) {
                context.startActivity(new Intent(context, FeedbackRecordsActivity.class));
                return true;
            }
        }

        return false;
    }

}
