/*
 * Produces one UUID per install and keeps it in a private SharedPreferences file, so later runs
 * report the same value. getInstance lazily creates a singleton under LOCK, and the constructor
 * fills the static deviceUuid once. The value is taken from the first of these that is available:
 * a UUID string already stored, a name-based UUID from the Android ID, one from the telephony
 * device ID, or a random UUID. A newly computed value is written back to the prefs.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceIdentifier {
    protected static final String PREF_NAME = "device_id";
    protected static final String PREF_KEY = "device_id";
    
    /**
     * Static, so every instance shares it; only the constructor assigns it.
     */
    protected static UUID deviceUuid;
    
    private static final byte[] LOCK = new byte[0];
    
    private static DeviceIdentifier instance = null;
    
    public static DeviceIdentifier getInstance(Context context) {
        synchronized(LOCK) {
            if (instance == null) {
                instance = new DeviceIdentifier(context);
            }
        }
        return instance;
    }
    
    private DeviceIdentifier(Context context) {
         
        // Double check: the outer test skips locking once a value exists. The inner test stops two
        // threads that both passed the outer test from computing and writing a value twice.
        if (deviceUuid == null) { 
             synchronized (DeviceIdentifier.class) {
                 if (deviceUuid == null) {
                     final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);  
                     final String id = prefs.getString(PREF_KEY, null);  
                       
                     if (id != null) {  
                         // Use the ids previously computed and stored in the prefs file  
                         deviceUuid = UUID.fromString(id);  
                           
                     } else {  
                           
                         final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                           
                         // Use the Android ID unless it's broken, in which case fallback on deviceId,  
                         // unless it's not available, then fallback on a random number which we store  
                         // to a prefs file  
                         try {  
                             // A null Android ID, or one equal to the listed value, falls through
                             // to the device ID. Any other value is hashed by nameUUIDFromBytes,
                             // so the same ID always yields the same UUID.
                             if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                 deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                             } else {  
                                 // If getDeviceId returns null, a random UUID is used. Because it
                                 // is then written to the prefs, that random value is still stable
                                 // on later runs.
                                 final String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();  
                                 deviceUuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();  
                             }  
                         } catch (UnsupportedEncodingException e) {  
                             throw new RuntimeException(e);  
                         }  
                           
                         // Write the value out to the prefs file  
                         prefs.edit().putString(PREF_KEY, deviceUuid.toString()).commit();  
                     }
                 }
             } 
         }
         
     }  
 
     
     /**
      * Reads the static field, so all instances report the same UUID.
      */
     public UUID getDeviceUuid() {
        return deviceUuid;
     }
    
}
