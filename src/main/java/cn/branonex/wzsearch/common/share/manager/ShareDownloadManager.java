package cn.branonex.wzsearch.common.share.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.wzsearch.common.share.AShareManager;
import cn.branonex.wzsearch.common.share.model.ShareModel;

import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.IOUtils;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.SimpleDownloadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareDownloadManager extends AShareManager {
    private Context context;

    public ShareDownloadManager(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareModel shareModel) {

        // A null model or empty image string does nothing.
        if (shareModel == null || TextUtils.isEmpty(shareModel.getImg())) {
            return;
        }

        try {
            final String imgUrl = shareModel.getImg();

            // Checked before the scheme, so a GIF URL is never downloaded here; the match ignores
            // case, e.g. "a.GIF" counts.
            if (imgUrl.toLowerCase().endsWith(".gif")) {
                File gifFile = DownloadManager.getInstance().getDownloadedFile(imgUrl);

                // null means the GIF is not in the download cache yet, so the user is asked to
                // wait.
                if (gifFile == null) {
                    ToastUtils.showToast(context, "请先等待图片下载完成", 0);
                } else {
                    File album = albumDir();
                    File saveFile = new File(album, System.currentTimeMillis() + ".gif");

                    copy(gifFile, saveFile);

                    ToastUtils.createCenterToast(context, "图片已成功保存至:" + saveFile.getAbsolutePath());

                    AndroidUtils.mediaScan(context, Uri.fromFile(saveFile));
                }
            } else if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {
                // Asynchronous: share returns before the copy, and failures inside these callbacks
                // are handled there, not by the outer catch.
                DownloadManager.getInstance().start(imgUrl, new SimpleDownloadingListener() {
                    @Override
                    public void onDownloadingFailed(DownloadInfo downloadInfo, DownloadException e) {
                        ToastUtils.showToast(context, "图片保存失败", 0);
                    }

                    @Override
                    public void onDownloadingCompleted(DownloadInfo downloadInfo, File file) {

                        File album = albumDir();
                        // Named .jpg whatever format the download actually is.
                        File saveFile = new File(album, System.currentTimeMillis() + ".jpg");

                        try {
                            IOUtils.copy(file, saveFile);
                            ToastUtils.createCenterToast(context, "图片已成功保存至:" + saveFile.getAbsolutePath());

                            AndroidUtils.mediaScan(context, Uri.fromFile(saveFile));
                        } catch (Exception e) {
                            ToastUtils.showToast(context, "图片保存失败", 0);
                        }
                    }
                });
            } else if (imgUrl.startsWith("file://")) {
                String filePath = imgUrl.replaceAll("file://", "");

                File album = albumDir();
                File saveFile = new File(album, System.currentTimeMillis() + ".jpg");

                copy(new File(filePath), saveFile);

                AndroidUtils.mediaScan(context, Uri.fromFile(saveFile));
            } else {
                // Any other non-empty string is treated as a local file path.
                File album = albumDir();
                File saveFile = new File(album, System.currentTimeMillis() + ".jpg");

                copy(new File(shareModel.getImg()), saveFile);

                AndroidUtils.mediaScan(context, Uri.fromFile(saveFile));

                ToastUtils.showToast(context, "图片已成功保存至:" + saveFile.getAbsolutePath(), 0);
            }
        } catch (Exception e) {
            Toast.makeText(context, "这个图片暂时不能保存", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 and returns true, or false on a file error. The
     * finally block recycles the bitmap in every case, so the caller cannot draw it afterwards.
     */
    private boolean writeBitmapToFile(Bitmap bitmap, File file) {

        try {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return false;
    }

    /**
     * Overwrites dst if it exists; an IOException from either stream propagates to the caller.
     */
    public void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // The loop ends when read returns -1 at end of file.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Prefers an existing "Photo" folder, then an existing "DCIM", and otherwise creates "Photo"
     * under the external storage root. If mkdir fails, the later FileOutputStream throws and
     * share's catch shows its toast.
     */
    private File albumDir() {
        File root = Environment.getExternalStorageDirectory();//SD卡根目录
        File albumDir = new File(root, "Photo");
        if (albumDir.exists() && albumDir.isDirectory()) {
            return albumDir;
        }

        albumDir = new File(root, "DCIM");
        if (albumDir.exists() && albumDir.isDirectory()) {
            return albumDir;
        }

        albumDir = new File(root, "Photo");
        if (!albumDir.exists() || !albumDir.isDirectory()) {
            albumDir.mkdir();
        }
        return albumDir;
    }
}
