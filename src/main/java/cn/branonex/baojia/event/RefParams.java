/*
 * Defines fixed string constants and contains no logic: REF_PARAMS_KEY at the top level, plus
 * three nested holders of constants for action names, refer parameter keys, and home-page and
 * detail-page section keys.
 */
package cn.branonex.baojia.event;

public class RefParams{
    public static final String REF_PARAMS_KEY = "refparams";

    /**
     * The nested classes are static and hold only constants, so they are referenced as
     * RefParams.ActionNames.serByIdAction and so on, without an outer instance.
     */
    public static class ActionNames
    {
        /**
         * 车系详情页 - 车系维度
         */
        public static final String serByIdAction = "getSerByID";

        /**
         * 车款详情页 - 车款维度
         */
        public static final String carByIdAction = "getCarByID";

        /**
         * 申请试驾
         */
        public static final String orderTrialAction = "orderTrial";

        /**
         * 申请贷款
         */
        public static final String orderLoanAction = "orderLoan";

        /**
         * 询价
         */
        public static final String orderEnquiryAction = "orderEnquiry";
    }

    public static class ReferKeys
    {
        /**
         * Keys in this group are parameter names, unlike ActionNames, whose values name actions.
         */
        public static final String referKey = "refer";
        /**
         * 扩展信息Key
         */
        public static final String referInfoKey = "referInfo";

        /**
         * 位置Key
         */
        public static final String posKey = "pos";

        /**
         * 车款Id Key
         */
        public static final String carIdKey = "carId";

        /**
         * 车系Id Key
         */
        public static final String serialIdKey = "serialId";
    }

    public static class HomeKeys
    {
        /**
         * 首页 筛选栏
         */
        public static final String homeFilterKey = "homeFilter";

        /**
         * 首页 魔方区块
         */
        public static final String homeMagicKey = "homeMagic";

        /**
         * 首页 品牌推荐区块
         */
        public static final String homeBrandRecKey = "homeBrandRec";

        /**
         * 首页 品牌列表区块
         */
        public static final String homeBrandListKey = "homeBrandList";

        /**
         * Values are case-sensitive. Some, like this one, start with an uppercase letter while
         * others in the group start lowercase, so each must be used exactly as written.
         */
        public static final String compSerKey = "CompSer";

        public static final String secHotKey = "SecHot";

        /**
         * 首页 SUV区块
         */
        public static final String secSuvKey = "SecSUV";

        /**
         * 首页 特色区块
         */
        public static final String homeFeatureKey = "homeFeature";

        /**
         * 首页 内链区块
         */
        public static final String innerLinkKey = "innerLink";

        /**
         * 首页 推荐区块
         */
        public static final String homeRecKey = "homeRec";

        public static final String selSecKey = "SelSec";

        public static final String favSecKey = "FavSec";

        public static final String compareKey = "compare";

        /**
         * 车系详情页销售区块
         */
        public static final String serSaleSecKey = "SerSaleSec";
        
        /**
         * 车系详情页配置区块
         */
        public static final String serConfSecKey = "SerConfSec";
        
        /**
         * 车系详情页图片区块
         */
        public static final String serPicSecKey ="SerPicSec";
    }
}
