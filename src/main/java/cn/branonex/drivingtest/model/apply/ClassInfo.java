/*
 * Holds one enrollable class offer as parsed by Gson from the JSON keys named in @SerializedName,
 * and carries it between Android components as a Parcelable. Display helpers turn the name, cert
 * type, onboard days, price, market price, down payment and discount remark into text with spans,
 * taking colors from the application resources. Whenever getFields or sortFields is called, the
 * field list is reordered by distance from the location stored in PrefsProvider. writeToParcel and
 * the Parcel constructor share one fixed field order. The nested ExtraFees, SimulationFee,
 * MakeupFee and HelpTag types follow the same write-then-read pattern, each with its own CREATOR.
 */
package cn.branonex.drivingtest.model.apply;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.TrainningItem;
import cn.branonex.drivingtest.utils.LocationManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

/**
 * 可报名的班型信息
 */
public class ClassInfo implements Parcelable {

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("tag")
    String tag;

    /**
     * Number of days shown by getDescription through the format 最快%s天上车, so onboard 7 becomes
     * 最快7天上车; the default 0 gives 最快0天上车.
     */
    @Expose
    @SerializedName("onboard")
    int onboard;

    /**
     * Every price formatter casts this with (int), which drops the fraction toward zero, so 3999.9
     * is shown as 3999.
     */
    @Expose
    @SerializedName("price")
    float price;

    @Expose
    @SerializedName("fee_type")
    int feeType;

    /**
     * Compared with price in getPriceSpannable and getPriceSpannableNew to decide whether the
     * struck-through market price is appended. The test is >=, so a value equal to price is still
     * shown.
     */
    @Expose
    @SerializedName("orig_price")
    float origPrice;

    /**
     * Filled from cert_type_detail. getNameSpannable appends it after the name in gray at 0.8 size
     * when it is non-empty.
     */
    @Expose
    @SerializedName("cert_type_detail")
    String certType;

    /**
     * Appended by getDescription after a full-width comma, only when non-empty.
     */
    @Expose
    @SerializedName("pickup_type_detail")
    String pickupType;

    @Expose
    @SerializedName("pay_all")
    int payAll;

    /**
     * Down payment shown by getFirstPayPriceSpannableShort, which also truncates it to an int.
     */
    @Expose
    @SerializedName("first_pay_fee")
    float firstPayFee;

    @Expose
    @SerializedName("include_fees")
    String includeFees;

    @Expose
    @SerializedName("course2_hours")
    String course2Hours;

    @Expose
    @SerializedName("course3_hours")
    String course3Hours;

    @Expose
    @SerializedName("pickup_area")
    String pickupArea;

    /**
     * Filled from trainning_type. getDescription shows it as the count before 人/车, so 4 reads
     * 4人/车.
     */
    @Expose
    @SerializedName("trainning_type")
    String trainnigType;

    @Expose
    @SerializedName("trainning_type_course3")
    String trainningTypeCourse3;

    @Expose
    @SerializedName("graduation_time")
    String graduationTime;

    @Expose
    @SerializedName("feature")
    String feature;

    @Expose
    @SerializedName("enroll_notice")
    String entrollNotice;

    @Expose
    @SerializedName("school")
    School school;

    /**
     * getFields sorts this list in place by distance before returning it, so its order depends on
     * the location stored at the time of the call.
     */
    @Expose
    @SerializedName("fields")
    ArrayList<FieldInfo> fields;

    @Expose
    @SerializedName("extra_fees")
    ExtraFees extraFees;

    @Expose
    @SerializedName("car_brand")
    String carBrand;

    @Expose
    @SerializedName("class_tips")
    String classTips;

    @Expose
    @SerializedName("fee_tips")
    String feeTips;

    /**
     * Mapped from the JSON key detail_url_v660, so a response that carries only another detail key
     * leaves this null.
     */
    @Expose
    @SerializedName("detail_url_v660")
    String detailUrl;

    @Expose
    @SerializedName("has_welfare")
    int hasWelfare;

    @Expose
    @SerializedName("welfare_tag")
    String welfareTag;

    @Expose
    @SerializedName("bus_path")
    String busPath;

    @Expose
    @SerializedName("welfare_url")
    String welfareUrl;

    @Expose
    @SerializedName("bd")
    BDInfo bd;

    @Expose
    @SerializedName("mode")
    int mode;

    @Expose
    @SerializedName("common_tags")
    ArrayList<String> commonTags;

    @SerializedName("on_installment")
    int onInstallment;

    @Expose
    @SerializedName("help_tags")
    HelpTag helpTags;

    @Expose
    @SerializedName("trainning_items")
    ArrayList<TrainningItem> trainningItems;

    /**
     * Mapped from the JSON key has_remind; the Java name differs from the key.
     */
    @Expose
    @SerializedName("has_remind")
    int isOpenPriceCuts;

    @Expose
    @SerializedName("xueche_festival")
    int xueche_festival;

    @Expose
    @SerializedName("festival_icon")
    String festival_icon;

    @Expose
    @SerializedName("class_tags")
    ArrayList<String> classTags;

    @Expose
    @SerializedName("advantage_img")
    String adVantageImg;

    @Expose
    @SerializedName("fee_detail_url")
    String feeDetailUrl;

    @Expose
    @SerializedName("user_instructions")
    String userInstructions;

    /**
     * When non-empty, getPriceSpannableNew appends it with no separator at the end of the price
     * text, in color_fc3670 at 0.6 size.
     */
    @Expose
    @SerializedName("discount_remark")
    String discount_remark;

    @Expose
    @SerializedName("class_desc")
    String classDesc;

    public String getClassDesc() {
        return classDesc;
    }

    public void setClassDesc(String classDesc) {
        this.classDesc = classDesc;
    }

    @Expose
    @SerializedName("consult_num")
    String consultNum;

    public String getConsultNum() {
        return consultNum;
    }

    public void setConsultNum(String consultNum) {
        this.consultNum = consultNum;
    }

    @Expose
    @SerializedName("tip")
    String tip;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Expose
    @SerializedName("class_type")
    String classType;

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }


    public String getBusPath() {
        return busPath;
    }

    public void setBusPath(String busPath) {
        this.busPath = busPath;
    }

    public String getWelfareUrl() {
        return welfareUrl;
    }

    public void setWelfareUrl(String welfareUrl) {
        this.welfareUrl = welfareUrl;
    }

    public String getWelfareTag() {
        return welfareTag;
    }

    public void setWelfareTag(String welfareTag) {
        this.welfareTag = welfareTag;
    }

    public int getHasWelfare() {
        return hasWelfare;
    }

    public void setHasWelfare(int hasWelfare) {
        this.hasWelfare = hasWelfare;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getFestival_icon() {
        return festival_icon;
    }

    public void setIcon_festival_icon(String festival_icon) {
        this.festival_icon = festival_icon;
    }


    @Expose
    @SerializedName("tel")
    String tel;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIncludeFees() {
        return includeFees;
    }

    public void setIncludeFees(String includeFees) {
        this.includeFees = includeFees;
    }

    public String getCourse2Hours() {
        return course2Hours;
    }

    public void setCourse2Hours(String course2Hours) {
        this.course2Hours = course2Hours;
    }

    public String getCourse3Hours() {
        return course3Hours;
    }

    public void setCourse3Hours(String course3Hours) {
        this.course3Hours = course3Hours;
    }

    public String getPickupArea() {
        return pickupArea;
    }

    public void setPickupArea(String pickupArea) {
        this.pickupArea = pickupArea;
    }

    public String getAdVantageImg() {
        return adVantageImg;
    }

    public void setAdVantageImg(String adVantageImg) {
        this.adVantageImg = adVantageImg;
    }

    public String getFeeDetailUrl() {
        return feeDetailUrl;
    }

    public void setFeeDetailUrl(String feeDetailUrl) {
        this.feeDetailUrl = feeDetailUrl;
    }

    public String getUserInstructions() {
        return userInstructions;
    }

    public void setUserInstructions(String userInstructions) {
        this.userInstructions = userInstructions;
    }

    public String getDiscount_remark() {
        return discount_remark;
    }

    public void setgetDiscount_remark(String discount_remark) {
        this.discount_remark = discount_remark;
    }

    public int getDiscount_quota() {
        return discount_quota;
    }

    public void setDiscount_quota(int discount_quota) {
        this.discount_quota = discount_quota;
    }

    /**
     * Mapped from left_discount_quota. It is declared after its accessors but is still the last
     * value in the parcel order.
     */
    @Expose
    @SerializedName("left_discount_quota")
    int discount_quota;

    public void setTrainnigType(String trainnigType) {
        this.trainnigType = trainnigType;
    }

    public String getTrainningTypeCourse3() {
        return trainningTypeCourse3;
    }

    public void setTrainningTypeCourse3(String trainningTypeCourse3) {
        this.trainningTypeCourse3 = trainningTypeCourse3;
    }

    public String getGraduationTime() {
        return graduationTime;
    }

    public void setGraduationTime(String graduationTime) {
        this.graduationTime = graduationTime;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getEntrollNotice() {
        return entrollNotice;
    }

    public void setEntrollNotice(String entrollNotice) {
        this.entrollNotice = entrollNotice;
    }

    public School getSchool() {
        return school;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    /**
     * Sorts before returning, so each call pays for one distance sort and reorders the same list
     * instance that earlier callers already hold.
     */
    public ArrayList<FieldInfo> getFields() {
        sortFields();
        return fields;
    }

    public void setFields(ArrayList<FieldInfo> fields) {
        this.fields = fields;
    }

    public ArrayList<TrainningItem> getTrainningItems() {
        return trainningItems;
    }

    public void setTrainningItems(ArrayList<TrainningItem> trainningItems) {
        this.trainningItems = trainningItems;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getOnboard() {
        return onboard;
    }

    public void setOnboard(int onboard) {
        this.onboard = onboard;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public float getOrigPrice() {
        return origPrice;
    }

    public void setOrigPrice(float origPrice) {
        this.origPrice = origPrice;
    }

    public String getTrainnigType() {
        return trainnigType;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getPickupType() {
        return pickupType;
    }

    public void setPickupType(String pickupType) {
        this.pickupType = pickupType;
    }

    public int getPayAll() {
        return payAll;
    }

    public void setPayAll(int payAll) {
        this.payAll = payAll;
    }

    public float getFirstPayFee() {
        return firstPayFee;
    }

    public void setFirstPayFee(float firstPayFee) {
        this.firstPayFee = firstPayFee;
    }

    public ExtraFees getExtraFees() {
        return extraFees;
    }

    public void setExtraFees(ExtraFees extraFees) {
        this.extraFees = extraFees;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Starts from name and, when certType is non-empty, appends a space and certType, then styles
     * only the certType part. For name Basic and certType C1 the text is Basic C1, 8 chars long,
     * and both spans cover 6 to 8, which leaves the space unstyled.
     */
    public CharSequence getNameSpannable() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name);
        if (!TextUtils.isEmpty(certType)) {
            spannableStringBuilder.append(" " + certType);
            // The start offset is counted back from the end by certType's length, which works
            // because certType was the last text appended.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(CustomApplication.getInstance().getResources().getColor(R.color.font_gray)), spannableStringBuilder.length() - certType.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), spannableStringBuilder.length() - certType.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Builds plain text with no spans, joining parts with a full-width comma. onboard 7,
     * trainnigType 4 and an empty pickupType give 最快7天上车，4人/车. The onboard part is always present;
     * the other two appear only when non-empty.
     */
    public CharSequence getDescription() {
        StringBuilder sb = new StringBuilder();
        // %s applied to the int onboard prints its decimal digits, the same as %d would.
        sb.append(String.format("最快%s天上车", onboard));
        if (!TextUtils.isEmpty(trainnigType)) {
            sb.append("，" + trainnigType + "人/车");
        }
        if (!TextUtils.isEmpty(pickupType)) {
            sb.append("，");
            sb.append(pickupType);
        }
        return sb.toString();
    }

    /**
     * Strikes through the whole text, including the currency sign and the space after it.
     * origPrice 4500 gives ￥ 4500, 6 chars, under a single span from 0 to 6.
     */
    public CharSequence getPriceSpannableHorizontalLine() {
        StringBuilder sb = new StringBuilder();
        sb.append("￥ ").append((int) origPrice);
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
        ssb.setSpan(new StrikethroughSpan(), 0, ssb.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Bolds the digits from index 1 to the end and shrinks only the currency sign at index 0 to
     * 0.6 size. price 3999 gives ￥3999, 5 chars.
     */
    public CharSequence getPriceSpannable() {
        StringBuilder sb = new StringBuilder();
        sb.append("￥").append((int) price);
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 1, ssb.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(0.6f), 0, 1, SPAN_EXCLUSIVE_EXCLUSIVE);
        // With price 3999 and origPrice 4500 the suffix is a space, 市场价, a space and ￥4500, 10
        // chars in all, making the text 15 chars long. The size span and the gray span cover 5 to
        // 15.
        if (origPrice >= price) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append(" ").append("市场价 ").append("￥").append((int) origPrice);
            String str = sb1.toString();
            ssb.append(str);

            ssb.setSpan(new RelativeSizeSpan(0.6f), ssb.length() - str.length(), ssb.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            // Subtracting 5 skips the leading space, the three-character label and the space after
            // it, so the strikethrough covers 10 to 15, which is only ￥4500. If the label text
            // changes, this 5 must change with it.
            ssb.setSpan(new StrikethroughSpan(), ssb.length() - ( str.length() - 5), ssb.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(CustomApplication.getInstance().getResources().getColor(R.color.font_gray)), ssb.length() - str.length(), ssb.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }


    /**
     * Lays out the price and market price the same way as getPriceSpannable, then adds
     * discount_remark when it is non-empty.
     */
    public CharSequence getPriceSpannableNew() {
        StringBuilder sb = new StringBuilder();
        sb.append("￥").append((int) price);
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 1, ssb.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(0.6f), 0, 1, SPAN_EXCLUSIVE_EXCLUSIVE);
        if (origPrice >= price) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append(" ").append("市场价 ").append("￥").append((int) origPrice);
            String str = sb1.toString();
            ssb.append(str);

            ssb.setSpan(new RelativeSizeSpan(0.6f), ssb.length() - str.length(), ssb.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StrikethroughSpan(), ssb.length() - ( str.length() - 5), ssb.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(CustomApplication.getInstance().getResources().getColor(R.color.font_gray)), ssb.length() - str.length(), ssb.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The remark goes after the market price, or straight after the price when the market
        // price is left out, with nothing between them, so any spacing must come from
        // discount_remark itself. Its two spans are counted back from the end by its own length.
        if (!TextUtils.isEmpty(discount_remark)) {
            ssb.append( discount_remark );

            ssb.setSpan(new RelativeSizeSpan(0.6f), ssb.length() - discount_remark.length(), ssb.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(CustomApplication.getInstance().getResources().getColor(R.color.color_fc3670)), ssb.length() - discount_remark.length(), ssb.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

    /**
     * Always builds the market price, without comparing it to price and with no size or color
     * spans. Only ￥ and the digits after the five-char prefix are struck through, using the same
     * offset as getPriceSpannable; sb1 and str hold the same text.
     */
    public CharSequence getOriPriceSpannable() {
        StringBuilder sb1 = new StringBuilder();
        sb1.append(" ").append("市场价 ").append("￥").append((int) origPrice);
        String str = sb1.toString();

        SpannableStringBuilder ssb = new SpannableStringBuilder(sb1.toString());
        ssb.setSpan(new StrikethroughSpan(), ssb.length() - ( str.length() - 5), ssb.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }



    /**
     * Only the styled price part of getPriceSpannable, with no market price, so a caller can show
     * origPrice separately.
     */
    public CharSequence getPriceSpannableShort() {
        StringBuilder sb = new StringBuilder();
        sb.append("￥").append((int) price);
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 1, ssb.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(0.6f), 0, 1, SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * The label 首付, a space and ￥ take indices 0 to 3, so the 0.6 size span from 0 to 4 covers all
     * four. The bold span starts at 1 and runs to the end. firstPayFee 1000.5 gives 首付 ￥1000, 8
     * chars.
     */
    public CharSequence getFirstPayPriceSpannableShort() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("首付 ￥" + (int) firstPayFee);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 1, ssb.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(0.6f), 0, 4, SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Public no-argument constructor, which Gson uses to create the instance before filling fields
     * by reflection.
     */
    public ClassInfo() {
    }

    public String getClassTips() {
        return classTips;
    }

    public void setClassTips(String classTips) {
        this.classTips = classTips;
    }

    public String getFeeTips() {
        return feeTips;
    }

    public void setFeeTips(String feeTips) {
        this.feeTips = feeTips;
    }

    public BDInfo getBd() {
        return bd;
    }

    public void setBd(BDInfo bd) {
        this.bd = bd;
    }

    public int getOnInstallment() {
        return onInstallment;
    }

    public void setOnInstallment(int onInstallment) {
        this.onInstallment = onInstallment;
    }

    public int getIsOpenPriceCuts() {
        return isOpenPriceCuts;
    }

    public void setIsOpenPriceCuts(int isOpenPriceCuts) {
        this.isOpenPriceCuts = isOpenPriceCuts;
    }

    public int getXueCheFestival() {
        return xueche_festival;
    }

    public void setXueCheFestival(int xueche_festival) {
        this.xueche_festival = xueche_festival;
    }

    public ArrayList<String> getCommonTags() {
        return commonTags;
    }

    public void setCommonTags(ArrayList<String> commonTags) {
        this.commonTags = commonTags;
    }

    public ArrayList<String> getClassTags() {
        return classTags;
    }

    public void setgetClassTags(ArrayList<String> classTags) {
        this.classTags = classTags;
    }


    /**
     * Holds a url and a list of tag strings. Both go into the parcel in that order and the parcel
     * constructor reads them back in the same order.
     */
    public static class HelpTag implements Parcelable {
        @Expose
        @SerializedName("url")
        String url;
        @Expose
        @SerializedName("tags")
        ArrayList<String> tags;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public ArrayList<String> getTags() {
            return tags;
        }

        public void setTags(ArrayList<String> tags) {
            this.tags = tags;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            // A null tags list is written as a null marker and createStringArrayList turns that
            // back into null, so null survives the round trip.
            dest.writeStringList(this.tags);
        }

        public HelpTag() {
        }

        protected HelpTag(Parcel in) {
            this.url = in.readString();
            this.tags = in.createStringArrayList();
        }

        /**
         * createFromParcel and newArray delegate to helpers that call the protected parcel
         * constructor and allocate a typed array.
         */
        public static final Creator<HelpTag> CREATOR = new Creator<HelpTag>() {
            public HelpTag createFromParcel(Parcel source) {
                return parseHelpTag(source);
            }

            public HelpTag[] newArray(int size) {
                return newHelpTagArray(size);
            }

            public HelpTag parseHelpTag(Parcel source) {
                return new HelpTag(source);
            }

            public HelpTag[] newHelpTagArray(int size) {
                return new HelpTag[size];
            }
        };
    }

    /**
     * Sorts the training fields by distance from the current location, nearest first.
     */
    public void sortFields() {
        // Reads the stored location on every call. If no location is stored or the field list is
        // null, the existing order is left as it is.
        final LatLng currentLatLng = PrefsProvider.getInstance().getLatLng();
        if (fields != null && currentLatLng != null) {
            // Collections.sort is stable, so fields that compare as equal keep the order they
            // arrived in.
            Collections.sort(fields, new Comparator<FieldInfo>() {
                @Override
                public int compare(FieldInfo fieldInfo, FieldInfo f) {
                    // A pair with a null entry compares as equal, so null entries are sorted
                    // without a distance lookup.
                    if (fieldInfo != null && f != null) {
                        // Both distances are computed again for every comparison, so sorting n
                        // fields makes roughly n log n pairs of getDistance calls. Each field
                        // passes its own isNeedGDToBD flag.
                        double fieldDistance = LocationManager.getDistance(fieldInfo.getLatLng(), currentLatLng, CoordinateConverter.CoordType.COMMON, fieldInfo.isNeedGDToBD, true);
                        // A smaller first distance gives a negative result, so the nearest field
                        // comes first. The difference is truncated to int: distances 120.7 and
                        // 120.2 differ by 0.5, which casts to 0, so those two compare as equal.
                        return (int) (fieldDistance - LocationManager.getDistance(f.getLatLng(), currentLatLng, CoordinateConverter.CoordType.COMMON, f.isNeedGDToBD, true));
                    }
                    return 0;
                }
            });
        }
    }

    @Override
    public String toString() {
        // Prints most fields but leaves out classDesc, consultNum, the welfare, bus path, festival
        // and discount fields. Printing fields uses the list's current order and does not sort it.
        return "ClassInfo{" +
                "id='" + id + '\'' +
                ", classType='" + classType + '\'' +
                ", tip='" + tip + '\'' +
                ", tel='" + tel + '\'' +
                ", name='" + name + '\'' +
                ", tag='" + tag + '\'' +
                ", onboard=" + onboard +
                ", price=" + price +
                ", feeType=" + feeType +
                ", origPrice=" + origPrice +
                ", certType='" + certType + '\'' +
                ", pickupType='" + pickupType + '\'' +
                ", payAll=" + payAll +
                ", firstPayFee=" + firstPayFee +
                ", includeFees='" + includeFees + '\'' +
                ", course2Hours='" + course2Hours + '\'' +
                ", course3Hours='" + course3Hours + '\'' +
                ", pickupArea='" + pickupArea + '\'' +
                ", adVantageImg='" + adVantageImg + '\'' +
                ", feeDetailUrl='" + feeDetailUrl + '\'' +
                ", userInstructions='" + userInstructions + '\'' +
                ", trainnigType=" + trainnigType +
                ", trainningTypeCourse3=" + trainningTypeCourse3 +
                ", graduationTime='" + graduationTime + '\'' +
                ", feature='" + feature + '\'' +
                ", entrollNotice='" + entrollNotice + '\'' +
                ", school=" + school +
                ", fields=" + fields +
                ", trainningItems=" + trainningItems +
                ", extraFees=" + extraFees +
                ", carBrand='" + carBrand + '\'' +
                ", classTips='" + classTips + '\'' +
                ", feeTips='" + feeTips + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", bd=" + bd +
                ", mode=" + mode +
                ", commonTags=" + commonTags +
                ", classTags=" + classTags +
                ", onInstallment=" + onInstallment +
                ", isOpenPriceCuts=" + isOpenPriceCuts +
                ", helpTags=" + helpTags +
                '}';
    }

    public HelpTag getHelpTags() {
        return helpTags;
    }

    public void setHelpTags(HelpTag helpTags) {
        this.helpTags = helpTags;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels carry no field names, so this write order must match the reads in
        // ClassInfo(Parcel) one for one. A new field needs a write here and a read at the same
        // position there. Every field of the class is written.
        dest.writeString(this.classDesc);
        dest.writeString(this.consultNum);
        dest.writeString(this.id);
        dest.writeString(this.classType);
        dest.writeString(this.tip);
        dest.writeString(this.tel);
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeInt(this.onboard);
        dest.writeFloat(this.price);
        dest.writeInt(this.feeType);
        dest.writeFloat(this.origPrice);
        dest.writeString(this.certType);
        dest.writeString(this.pickupType);
        dest.writeInt(this.payAll);
        dest.writeFloat(this.firstPayFee);
        dest.writeString(this.includeFees);
        dest.writeString(this.course2Hours);
        dest.writeString(this.course3Hours);
        dest.writeString(this.pickupArea);
        dest.writeString(this.trainnigType);
        dest.writeString(this.trainningTypeCourse3);
        dest.writeString(this.graduationTime);
        dest.writeString(this.feature);
        dest.writeString(this.entrollNotice);
        // readParcelable on the other side resolves this nested object with School's class loader;
        // a null value is written as a marker and read back as null.
        dest.writeParcelable(this.school, flags);
        // A typed list writes its size, or -1 for null, then each item without its class name, so
        // the reader must pass FieldInfo.CREATOR.
        dest.writeTypedList(this.fields);
        dest.writeParcelable(this.extraFees, flags);
        dest.writeString(this.carBrand);
        dest.writeString(this.classTips);
        dest.writeString(this.feeTips);
        dest.writeString(this.detailUrl);
        dest.writeInt(this.hasWelfare);
        dest.writeString(this.welfareTag);
        dest.writeString(this.busPath);
        dest.writeString(this.welfareUrl);
        dest.writeParcelable(this.bd, flags);
        dest.writeInt(this.mode);
        dest.writeStringList(this.commonTags);
        dest.writeInt(this.onInstallment);
        dest.writeParcelable(this.helpTags, flags);
        dest.writeTypedList(this.trainningItems);
        dest.writeInt(this.isOpenPriceCuts);
        dest.writeInt(this.xueche_festival);
        dest.writeString(this.festival_icon);
        dest.writeStringList(this.classTags);
        dest.writeString(this.adVantageImg);
        dest.writeString(this.feeDetailUrl);
        dest.writeString(this.userInstructions);
        dest.writeString(this.discount_remark);
        dest.writeInt(this.discount_quota);
    }

    /**
     * Reads in exactly the order writeToParcel used. Dropping or moving one read would shift every
     * later value into the wrong field.
     */
    protected ClassInfo(Parcel in) {
        this.classDesc = in.readString();
        this.consultNum = in.readString();
        this.id = in.readString();
        this.classType = in.readString();
        this.tip = in.readString();
        this.tel = in.readString();
        this.name = in.readString();
        this.tag = in.readString();
        this.onboard = in.readInt();
        this.price = in.readFloat();
        this.feeType = in.readInt();
        this.origPrice = in.readFloat();
        this.certType = in.readString();
        this.pickupType = in.readString();
        this.payAll = in.readInt();
        this.firstPayFee = in.readFloat();
        this.includeFees = in.readString();
        this.course2Hours = in.readString();
        this.course3Hours = in.readString();
        this.pickupArea = in.readString();
        this.trainnigType = in.readString();
        this.trainningTypeCourse3 = in.readString();
        this.graduationTime = in.readString();
        this.feature = in.readString();
        this.entrollNotice = in.readString();
        this.school = in.readParcelable(School.class.getClassLoader());
        this.fields = in.createTypedArrayList(FieldInfo.CREATOR);
        this.extraFees = in.readParcelable(ExtraFees.class.getClassLoader());
        this.carBrand = in.readString();
        this.classTips = in.readString();
        this.feeTips = in.readString();
        this.detailUrl = in.readString();
        this.hasWelfare = in.readInt();
        this.welfareTag = in.readString();
        this.busPath = in.readString();
        this.welfareUrl = in.readString();
        this.bd = in.readParcelable(BDInfo.class.getClassLoader());
        this.mode = in.readInt();
        this.commonTags = in.createStringArrayList();
        this.onInstallment = in.readInt();
        this.helpTags = in.readParcelable(HelpTag.class.getClassLoader());
        this.trainningItems = in.createTypedArrayList(TrainningItem.CREATOR);
        this.isOpenPriceCuts = in.readInt();
        this.xueche_festival = in.readInt();
        this.festival_icon = in.readString();
        this.classTags = in.createStringArrayList();
        this.adVantageImg = in.readString();
        this.feeDetailUrl = in.readString();
        this.userInstructions = in.readString();
        this.discount_remark = in.readString();
        this.discount_quota = in.readInt();
    }

    /**
     * createFromParcel goes through parseClassInfo to the protected parcel constructor; newArray
     * goes through newClassInfoArray.
     */
    public static final Parcelable.Creator<ClassInfo> CREATOR = new Parcelable.Creator<ClassInfo>() {
        @Override
        public ClassInfo createFromParcel(Parcel source) {
            return parseClassInfo(source);
        }

        @Override
        public ClassInfo[] newArray(int size) {
            return newClassInfoArray(size);
        }

        public ClassInfo parseClassInfo(Parcel source) {
            return new ClassInfo(source);
        }

        public ClassInfo[] newClassInfoArray(int size) {
            return new ClassInfo[size];
        }
    };

    /**
     * Holds the certificate fee string plus nested simulation and makeup fee objects, each
     * parceled through its own CREATOR.
     */
    public static class ExtraFees implements Parcelable {
        @Expose
        @SerializedName("cert_fee")
        String certFee;

        @Expose
        @SerializedName("simulation_fee")
        SimulationFee simulationFee;

        @Expose
        @SerializedName("makeup_fee")
        MakeupFee makeupFee;

        public String getCertFee() {
            return certFee;
        }

        public void setCertFee(String certFee) {
            this.certFee = certFee;
        }

        public SimulationFee getSimulationFee() {
            return simulationFee;
        }

        public void setSimulationFee(SimulationFee simulationFee) {
            this.simulationFee = simulationFee;
        }

        public MakeupFee getMakeupFee() {
            return makeupFee;
        }

        public void setMakeupFee(MakeupFee makeupFee) {
            this.makeupFee = makeupFee;
        }

        public ExtraFees() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.certFee);
            // The nested objects are written with flags 0 rather than the flags passed in.
            dest.writeParcelable(this.simulationFee, 0);
            dest.writeParcelable(this.makeupFee, 0);
        }

        /**
         * Reads back in write order: certFee, then simulationFee, then makeupFee. Either nested
         * value comes back null if it was null when written.
         */
        protected ExtraFees(Parcel in) {
            this.certFee = in.readString();
            this.simulationFee = in.readParcelable(SimulationFee.class.getClassLoader());
            this.makeupFee = in.readParcelable(MakeupFee.class.getClassLoader());
        }

        /**
         * Same delegation as the outer CREATOR: helpers call the protected constructor and
         * allocate a typed array.
         */
        public static final Parcelable.Creator<ExtraFees> CREATOR = new Parcelable.Creator<ExtraFees>() {
            @Override
            public ExtraFees createFromParcel(Parcel source) {
                return parseExtraFees(source);
            }

            @Override
            public ExtraFees[] newArray(int size) {
                return newExtraFeesArray(size);
            }

            public ExtraFees parseExtraFees(Parcel source) {
                return new ExtraFees(source);
            }

            public ExtraFees[] newExtraFeesArray(int size) {
                return new ExtraFees[size];
            }
        };
    }

    /**
     * Two fee strings keyed course2 and course3, written and read in that order.
     */
    public static class SimulationFee implements Parcelable {
        @Expose
        @SerializedName("course2")
        String course2;

        @Expose
        @SerializedName("course3")
        String course3;

        public String getCourse2() {
            return course2;
        }

        public void setCourse2(String course2) {
            this.course2 = course2;
        }

        public String getCourse3() {
            return course3;
        }

        public void setCourse3(String course3) {
            this.course3 = course3;
        }

        public SimulationFee() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.course2);
            dest.writeString(this.course3);
        }

        /**
         * The read order must match writeToParcel, course2 first, since both values are plain
         * strings and a swap would go unnoticed.
         */
        protected SimulationFee(Parcel in) {
            this.course2 = in.readString();
            this.course3 = in.readString();
        }

        /**
         * Builds instances through the protected constructor for readParcelable calls that use
         * SimulationFee's class loader.
         */
        public static final Parcelable.Creator<SimulationFee> CREATOR = new Parcelable.Creator<SimulationFee>() {
            @Override
            public SimulationFee createFromParcel(Parcel source) {
                return parseSimulationFee(source);
            }

            @Override
            public SimulationFee[] newArray(int size) {
                return newSimulationFeeArray(size);
            }

            public SimulationFee parseSimulationFee(Parcel source) {
                return new SimulationFee(source);
            }

            public SimulationFee[] newSimulationFeeArray(int size) {
                return new SimulationFee[size];
            }
        };
    }

    /**
     * Four fee strings keyed course1 to course4. The parcel order runs course1 through course4 in
     * both directions.
     */
    public static class MakeupFee implements Parcelable {
        @Expose
        @SerializedName("course1")
        String course1;

        @Expose
        @SerializedName("course2")
        String course2;

        @Expose
        @SerializedName("course3")
        String course3;

        @Expose
        @SerializedName("course4")
        String course4;

        public String getCourse1() {
            return course1;
        }

        public void setCourse1(String course1) {
            this.course1 = course1;
        }

        public String getCourse2() {
            return course2;
        }

        public void setCourse2(String course2) {
            this.course2 = course2;
        }

        public String getCourse3() {
            return course3;
        }

        public void setCourse3(String course3) {
            this.course3 = course3;
        }

        public String getCourse4() {
            return course4;
        }

        public void setCourse4(String course4) {
            this.course4 = course4;
        }

        public MakeupFee() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.course1);
            dest.writeString(this.course2);
            dest.writeString(this.course3);
            dest.writeString(this.course4);
        }

        /**
         * Reads the four strings back in the order written; any of them may be null.
         */
        protected MakeupFee(Parcel in) {
            this.course1 = in.readString();
            this.course2 = in.readString();
            this.course3 = in.readString();
            this.course4 = in.readString();
        }

        /**
         * Delegates to helpers that call the protected parcel constructor and allocate a typed
         * array.
         */
        public static final Parcelable.Creator<MakeupFee> CREATOR = new Parcelable.Creator<MakeupFee>() {
            @Override
            public MakeupFee createFromParcel(Parcel source) {
                return parseMakeupFee(source);
            }

            @Override
            public MakeupFee[] newArray(int size) {
                return newMakeupFeeArray(size);
            }

            public MakeupFee parseMakeupFee(Parcel source) {
                return new MakeupFee(source);
            }

            public MakeupFee[] newMakeupFeeArray(int size) {
                return new MakeupFee[size];
            }
        };
    }
}
