/*
 * Home menu section types in which each constant overrides getValue with a fixed int. The values
 * run 0 to 8 in declaration order, so they match ordinal() now. Because they are written out,
 * reordering the constants keeps each value, while ordinal() would shift.
 */
package cn.branonex.drivingtest.model;

public enum MainMenuType {
    MAIN_MENU_TYPE_TOP_AD {//头部banner位
        @Override
        public int getValue() {
            return 0;
        }
    },
    MAIN_MENU_TYPE_HOT_RECOMMEND {//热门推荐
        @Override
        public int getValue() {
            return 1;
        }
    },
    MAIN_MENU_TYPE_KM1 {//科目一
        @Override
        public int getValue() {
            return 2;
        }
    },
    MAIN_MENU_TYPE_VIDEO {//视频
        @Override
        public int getValue() {
            return 3;
        }
    },
    MAIN_MENU_TYPE_KM4 {//科目四
        @Override
        public int getValue() {
            return 4;
        }
    },
    MAIN_MENU_TYPE_XSSL {//学时模拟
        @Override
        public int getValue() {
            return 5;
        }
    },
    MAIN_MENU_TYPE_BAOJIA {//一键报价
        @Override
        public int getValue() {
            return 6;
        }
    },
    MAIN_MENU_TYPE_YJSJ {//优惠
        @Override
        public int getValue() {
            return 7;
        }
    },
    MAIN_MENU_TYPE_ESC {//二手车
        @Override
        public int getValue() {
            return 8;
        }
    };

    /**
     * Abstract, so any new constant must supply its own body with a value or the enum does not
     * compile.
     */
    public abstract int getValue();
}
