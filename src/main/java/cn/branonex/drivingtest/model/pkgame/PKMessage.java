/*
 * Wraps one socket message as a JSONObject whose typed getters return defaults instead of
 * throwing. Its to… methods turn the "data" field into model objects with Gson. parseJson builds
 * the instance, and getCmd, getMessage and getCode read the top-level keys through the lenient
 * getters. Each converter reads "data" as a string and deserializes it into one target type.
 */
package cn.branonex.drivingtest.model.pkgame;

import cn.branonex.baojia.utils.GsonProvider;
import cn.branonex.drivingtest.model.RobotModel;

import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息实体
 */

public class PKMessage extends JSONObject {


    private JSONObject data;

    /**
     * Catches any parse failure, prints it and returns null, so callers must check for null before
     * calling getCmd or the converters.
     */
    public static PKMessage parseJson(String message) {
        PKMessage result = null;
        try {
            result = new PKMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public PKMessage(String message) throws JSONException {
        super(message);
    }

    public int getCmd(){
        return getInt("cmd");
    }
    public String getMessage(){
        return getString("message");
    }
    public int getCode(){
        return getInt("code");
    }

    /**
     * Returns null instead of throwing when the key is missing or the value cannot be read as a
     * string.
     */
    @Override
    public String getString(String key){
        String result = null;
        try {
            result = super.getString(key);
        } catch (JSONException e) {
        }
        return result;
    }
    @Override
    public int getInt(String key){
        // Returns 0 when the key is missing or not numeric. For example, a message without "cmd"
        // makes getCmd return 0, which matches no code in PKGameRequests.
        int result = 0;
        try {
            result = super.getInt(key);
        } catch (Exception e) {
        }
        return result;
    }
    @Override
    public long getLong(String key){
        // Same rule as getInt: a missing or unreadable value gives 0.
        long result = 0;
        try {
            result = super.getLong(key);
        } catch (Exception e) {
        }
        return result;
    }
    @Override
    public boolean getBoolean(String key){
        // A missing or unreadable value gives false.
        boolean result = false;
        try {
            result = super.getBoolean(key);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * If "data" is absent, getString gives null and Gson returns null for null input, so the
     * result is null. Malformed data also yields null after the stack trace is printed.
     */
    public PKData toPKData() {
        PKData pkData = null;
        try {
            pkData = GsonProvider.getGson().fromJson(getString("data"), PKData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return pkData;
    }
    /**
     * Same pattern, but "data" is read as a single PKData.PKUser rather than a full PKData.
     */
    public PKData.PKUser toPKUser(){
        PKData.PKUser result = null;
        try {
            result = GsonProvider.getGson().fromJson(getString("data"), PKData.PKUser.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Same null-on-absent or null-on-syntax-error rule, with PKRows as the target type.
     */
    public PKRows toPKRow() {
        PKRows pkData = null;
        try {
            pkData = GsonProvider.getGson().fromJson(getString("data"), PKRows.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return pkData;
    }
    public PKGameModel toPKGameModel() {
        PKGameModel pkGameModelData = null;
        try {
            pkGameModelData = GsonProvider.getGson().fromJson(getString("data"), PKGameModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
            return pkGameModelData;
    }

    /**
     * Same conversion, into RobotModel.
     */
    public RobotModel toRobotModel(){
        RobotModel model = null;
        try{
            model = GsonProvider.getGson().fromJson(getString("data"), RobotModel.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return model;
    }

    public MemberItemVO toMemberItemVO(){
        MemberItemVO itemVO = null;
        try {
            itemVO = GsonProvider.getGson().fromJson(getString("data") ,MemberItemVO.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return itemVO;
    }
}
