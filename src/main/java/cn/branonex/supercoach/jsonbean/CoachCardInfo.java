/*
 * Holds a coach's card as nested plain data: card details, a bonus, fields with coordinates,
 * classes with prices, and images. Every class implements Serializable, so a whole instance can be
 * passed as one serialized object. Mobile values are kept in stored form in a field and run
 * through DesCipher.decrypt only by the getters. If decryption throws, the getters return the
 * stored value unchanged.
 */
package cn.branonex.supercoach.jsonbean;

import android.text.TextUtils;

import cn.branonex.drivingtest.utils.DesCipher;

import java.io.Serializable;
import java.util.List;

/**
 * 教练名片
 */
public class CoachCardInfo implements Serializable{

    public BonusEntity bonus;

    public List<FieldsEntity> fields;

    public CardEntity card;

    public List<ClassEntity> classes;

    public List<ImagesEntity> images;

    public String bonus_url;
    public int authstatus;
    public String rcuserid;

    public String cid;
    public String rank;


    public static class BonusEntity implements Serializable{
        public String bonusid;
        public int bonusvalue;
        public String url;
    }

    public static class FieldsEntity implements Serializable{

        public String address;
        public double lat;
        public double lng;
    }

    public static class CardEntity implements Serializable{

        public int stuCount;

        public String id;

        public String mobile;

        public String name;

        public String jxid;

        public String cityid;

        public String provinceid;

        public String headimg;

        public String bgimg;

        public String driveyear;

        public int secondpassrate;

        public int thirdpassrate;

        public int avggradtime;

        public int svip;

        public String jx;
        public String remark;
        public String place;
        public String srange;
        public String model;

        public float stars;

        public int followCount;

        public int lookCount;
        public int favourCount;
        public int istop;
        public String specialvalue;
        public String modelid;
        public String crdate;
        public String edittime;
        public String bgmusic;

        /**
         * Always attempts decryption, with no length check; on any exception it returns the stored
         * value, so a caller may receive the stored form.
         */
        public String getMobile() {
            String moblieNumber = mobile;
            try {
                DesCipher cipher = new DesCipher();
                moblieNumber = cipher.decrypt(mobile);
            } catch(Exception e) {
                e.printStackTrace();
            }
            return moblieNumber;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    public static class ImagesEntity implements Serializable {
        public String small;
        public String big;
    }

    public static class ClassEntity implements Serializable {

        public String id;

        public String type;
        public String cartype;

        public String classname;

        public String remark;

        public String openid;

        public String createtime;

        /**
         * Private, so reads go through getMobile.
         */
        private String mobile;

        /**
         * Only values longer than 11 characters are decrypted. An empty or 11-character value is
         * returned as stored, and a failed decryption also falls back to the stored value.
         */
        public String getMobile() {
            String moblieNumber = mobile;
            try {
                if(!TextUtils.isEmpty(mobile) && mobile.length() > 11){
                    moblieNumber = DesCipher.decrypt(mobile);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            return moblieNumber;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Whole-number price, which SuperVisitingCardClassAdapter shows after a currency sign.
         */
        public int price;
    }

}
