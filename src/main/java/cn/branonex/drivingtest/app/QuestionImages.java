package cn.branonex.drivingtest.app;

import android.content.Context;
import android.text.TextUtils;

import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SelectedPhotos;
import cn.branonex.drivingtest.utils.CarTypeData;
import cn.branonex.drivingtest.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The licence edition chosen (cert type 1, 2, 4, 8 for vehicles, 16 to 512 for qualification
 * certificates) and where the pictures and videos of questions are: the downloaded picture
 * package first, then the pictures bundled in assets/question_images, then the picture server.
 */
public class QuestionImages {

    public static final String PICTURE_BASE_URL = "http://images.example/public/pics/question/";

    public static final String ASSET_DIR = "question_images";

    /** The smallest qualification-certificate cert type (taxi); all above are certificates too. */
    public static final int FIRST_ZGZ_TYPE = 16;

    public static String getVehicleTypeName(int certType) {
        String name = CarTypeData.licenseNames.get(certType);
        return name == null ? "" : name;
    }

    public static boolean isZgzType(int certType) {
        return certType >= FIRST_ZGZ_TYPE;
    }

    /**
     * Whether the chosen licence is a qualification certificate (资格证).
     */
    public static boolean isZgzSubject() {
        return isZgzType(PrefsProvider.getSettingsPrefs().getCertType());
    }

    /**
     * Certificate exams are scored per question type, so their records keep the score itself.
     */
    public static boolean isSpecialLicense() {
        return isZgzSubject();
    }

    public static boolean hasExamScores() {
        return isSpecialLicense();
    }

    /**
     * Certificates name their chapters after the licence rather than the subject.
     */
    public static boolean useLicenseTitles() {
        return isZgzSubject();
    }

    public static String getRemoteImageUrl(SelectedPhotos source, int course, String media) {
        return PICTURE_BASE_URL + media;
    }

    public static String getBackupImageLocation(SelectedPhotos source, int course, String media) {
        return getRemoteImageUrl(source, course, media);
    }

    /**
     * The downloaded picture file, whether it exists or not.
     */
    public static String getQuestionImagePath(SelectedPhotos source, int course, String media) {
        return new File(StorageUtils.getQuestionImageDir(CustomApplication.getInstance()), media).getAbsolutePath();
    }

    private static boolean hasAsset(Context context, String media) {
        try {
            InputStream in = context.getAssets().open(ASSET_DIR + "/" + media);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A URL of the question's picture. With checkLocal a downloaded or bundled copy is preferred.
     */
    public static String getQuestionImageLocation(SelectedPhotos source, int course, String media, boolean checkLocal) {
        if (TextUtils.isEmpty(media)) {
            return null;
        }
        if (checkLocal) {
            File file = new File(getQuestionImagePath(source, course, media));
            if (file.exists()) {
                return "file://" + file.getAbsolutePath();
            }
            if (hasAsset(CustomApplication.getInstance(), media)) {
                return "file:///android_asset/" + ASSET_DIR + "/" + media;
            }
        }
        return getRemoteImageUrl(source, course, media);
    }

    /**
     * A URI of the question's video (or animated picture): local copy when there is one.
     */
    public static String getQuestionImagePath(Context context, String media) {
        return getVideoLocation(context, media);
    }

    public static String getVideoLocation(Context context, String media) {
        File file = new File(StorageUtils.getQuestionImageDir(context), media);
        if (file.exists()) {
            return "file://" + file.getAbsolutePath();
        }
        if (hasAsset(context, media)) {
            return "file:///android_asset/" + ASSET_DIR + "/" + media;
        }
        return PICTURE_BASE_URL + media;
    }

    public static String getVideoPath(Context context, String media) {
        return getVideoLocation(context, media);
    }
}
