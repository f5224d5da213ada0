package com.dratetia.support.cloperationview;

public final class R {
    public static final class attr {
        public static final int cloperationview_default_width = 0x7f010116;
        public static final int cloperationview_icon_id = 0x7f010118;
        public static final int cloperationview_provider = 0x7f010117;
    }

    public static final class drawable {
        public static final int cloperation_ic_cancel = 0x7f020253;
    }

    public static final class id {
        public static final int ivAd = 0x7f0d06f3;
        public static final int ivCancel = 0x7f0d06f2;
    }

    public static final class layout {
        public static final int cloperation_ad_dialog = 0x7f030188;
    }

    public static final class style {
        public static final int cloperationview_operationDialog = 0x7f0901fb;
    }

    public static final class styleable {
        public static final int[] ClOperationView_AdView = {
                0x7f010116, 0x7f010117, 0x7f010118
        };
        public static final int ClOperationView_AdView_cloperationview_default_width = 0;
        public static final int ClOperationView_AdView_cloperationview_icon_id = 2;
        public static final int ClOperationView_AdView_cloperationview_provider = 1;
    }
}
