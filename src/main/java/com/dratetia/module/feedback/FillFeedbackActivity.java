/*
 * Collects three things: a category path chosen in FeedbackIssueCategoriesActivity, the content
 * and contact text, and photo paths managed through PhotoAdapter. On submit it validates the form,
 * uploads local photos one at a time by chaining upload callbacks, and then sends the feedback
 * with the collected urls. Categories load in onCreate, and load again when the picker is tapped
 * while none are present. submitButton is disabled for the whole upload-and-submit chain;
 * onSubmitFailed is where it is enabled again.
 */
package com.dratetia.module.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.module.feedback.adapter.PhotoAdapter;
import com.dratetia.module.feedback.api.FeedbackApi;
import com.dratetia.module.feedback.api.UploadApi;
import com.dratetia.module.feedback.model.CategoryListResult;
import com.dratetia.module.feedback.model.FeedbackTypeModel;
import com.dratetia.module.feedback.model.SubmitResult;
import com.dratetia.module.feedback.model.UploadResult;
import com.dratetia.module.feedback.photo.ImageCompressor;
import com.dratetia.module.feedback.photo.ToastUtils;
import com.dratetia.support.cldata.CLData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 填写反馈：问题分类、内容、联系方式和最多四张图片；图片逐张上传后提交
 */
public class FillFeedbackActivity extends BaseFeedbackActivity implements View.OnClickListener {

    private static final String EXTRA_CONTACT = "extra_contact";
    private static final String EXTRA_CONTENT = "extra_content";
    private static final String EXTRA_TAG_IMGS = "extra_tag_imgs";
    /**
     * Request code that lets onActivityResult tell the category picker's result apart from results
     * it forwards to the photo adapter.
     */
    static final int REQUEST_CATEGORY = 101;

    /** 图片增删的回调，由 PhotoAdapter 调用 */
    public interface PhotoChangeListener {
        /**
         * Each implementation in onCreate changes photos and then passes the whole list to the
         * adapter again.
         */
        void onPhotoAdded(String path);

        void onPhotosAdded(ArrayList<String> paths);

        void onPhotoRemoved(String path);
    }

    public static void enterActivity(Context context, String contact, String content, HashMap<String, String> tagImgs) {
        Intent intent = new Intent(context, FillFeedbackActivity.class);
        intent.putExtra(EXTRA_CONTACT, contact);
        intent.putExtra(EXTRA_CONTENT, content);
        // The HashMap is stored as a Serializable extra and read back in onCreate with an
        // unchecked cast; null is allowed and means there is no extra info.
        intent.putExtra(EXTRA_TAG_IMGS, tagImgs);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private TextView categoryText;
    private EditText contentEdit;
    private EditText contactEdit;
    private Button submitButton;
    private PhotoAdapter photoAdapter;

    /**
     * Holds local file paths and http(s) urls in display order; uploadPhotos keeps this order in
     * the submitted urls.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Stays null until a category request succeeds with code 0; a failed or rejected request
     * leaves it unchanged.
     */
    private ArrayList<FeedbackTypeModel> categories;
    /** 选中的分类路径，一级到三级 */
    private ArrayList<FeedbackTypeModel> categoryPath;
    private HashMap<String, String> tagImgs;

    @Override
    protected int getLayoutId() {
        return R.layout.clfb_activity_fill_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.clfb_fill_feedback));

        categoryText = (TextView) findViewById(R.id.clfb_fill_category_tv);
        contentEdit = (EditText) findViewById(R.id.clfb_fill_content_et);
        contactEdit = (EditText) findViewById(R.id.clfb_fill_contact_et);
        submitButton = (Button) findViewById(R.id.clfb_fill_submit_btn);
        findViewById(R.id.clfb_fill_category_rl).setOnClickListener(this);
        submitButton.setOnClickListener(this);

        contentEdit.setText(getIntent().getStringExtra(EXTRA_CONTENT));
        contactEdit.setText(getIntent().getStringExtra(EXTRA_CONTACT));
        tagImgs = (HashMap<String, String>) getIntent().getSerializableExtra(EXTRA_TAG_IMGS);

        RecyclerView photoList = (RecyclerView) findViewById(R.id.clfb_fill_photos_rv);
        // Photos are laid out in a grid four columns wide.
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new PhotoAdapter(this);
        photoAdapter.setRecyclerView(photoList);
        photoAdapter.setListener(new PhotoChangeListener() {
            @Override
            public void onPhotoAdded(String path) {
                photos.add(path);
                photoAdapter.setImageUrls(photos);
            }

            @Override
            public void onPhotosAdded(ArrayList<String> paths) {
                photos.addAll(paths);
                photoAdapter.setImageUrls(photos);
            }

            @Override
            public void onPhotoRemoved(String path) {
                photos.remove(path);
                photoAdapter.setImageUrls(photos);
            }
        });
        photoList.setAdapter(photoAdapter);

        loadCategories();
    }

    private void loadCategories() {
        // A failure is silently ignored here; the user learns of it only when tapping the category
        // row.
        CLData.create(FeedbackApi.class).getCategories().enqueue(new Callback<CategoryListResult<FeedbackTypeModel>>() {
            @Override
            public void onResponse(Call<CategoryListResult<FeedbackTypeModel>> call,
                                   Response<CategoryListResult<FeedbackTypeModel>> response) {
                CategoryListResult<FeedbackTypeModel> result = response.body();
                if (result != null && result.getCode() == 0) {
                    categories = result.getData();
                }
            }

            @Override
            public void onFailure(Call<CategoryListResult<FeedbackTypeModel>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clfb_fill_category_rl) {
            // With no categories, the tap shows a toast and retries loading instead of opening the
            // picker.
            if (categories == null || categories.isEmpty()) {
                ToastUtils.showToast(this, getString(R.string.clfb_no_category));
                loadCategories();
                return;
            }
            // The last element of the path is the deepest chosen level, e.g. path [A, B, C] passes
            // C's id so the picker can mark the current choice.
            String selectedId = categoryPath == null ? null : categoryPath.get(categoryPath.size() - 1).getId();
            FeedbackIssueCategoriesActivity.startForResult(this, categories, selectedId, REQUEST_CATEGORY);
        } else if (v == submitButton) {
            int error = checkForm(categoryPath, contentEdit.getText().toString());
            if (error != 0) {
                ToastUtils.showToast(this, getString(error));
                return;
            }
            // Disabling the button first prevents a second tap from starting a parallel upload
            // chain.
            submitButton.setEnabled(false);
            uploadPhotos(0, new ArrayList<String>());
        }
    }

    /**
     * 表单检查：必须选择问题分类并填写内容
     *
     * @return 提示文字的资源 id，检查通过时为 0
     */
    static int checkForm(List<FeedbackTypeModel> categoryPath, String content) {
        // The category is checked before the content, so a form missing both reports the category
        // first.
        if (categoryPath == null || categoryPath.isEmpty()) {
            return R.string.clfb_choose_category;
        }
        // Content is trimmed first, so whitespace-only input such as "   " fails the check just
        // like empty input.
        if (TextUtils.isEmpty(content == null ? null : content.trim())) {
            return R.string.clfb_input_content;
        }
        return 0;
    }

    /** 逐张上传本地图片，网络地址直接使用；全部完成后提交 */
    private void uploadPhotos(final int index, final ArrayList<String> urls) {
        // The chain ends when index passes the last photo. With no photos, submit runs at once
        // with an empty list.
        if (index >= photos.size()) {
            submit(urls);
            return;
        }
        String path = photos.get(index);
        // Any path starting with "http" (so https too) is treated as already uploaded and its url
        // is used as is.
        if (path.startsWith("http")) {
            urls.add(path);
            uploadPhotos(index + 1, urls);
            return;
        }
        byte[] bytes = ImageCompressor.compressFile(this, path);
        // A null result from compressing aborts the whole chain; later photos are not tried and
        // nothing is submitted.
        if (bytes == null) {
            onSubmitFailed(getString(R.string.clfb_upload_failed));
            return;
        }
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), bytes);
        CLData.create(UploadApi.class).uploadImage(1, image).enqueue(new Callback<UploadResult>() {
            @Override
            public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                UploadResult result = response.body();
                // An upload with code 0 but empty data is also treated as a failure, because an
                // empty url cannot be submitted.
                if (result != null && result.getCode() == 0 && !TextUtils.isEmpty(result.getData())) {
                    urls.add(result.getData());
                    uploadPhotos(index + 1, urls);
                } else {
                    onSubmitFailed(getString(R.string.clfb_upload_failed));
                }
            }

            @Override
            public void onFailure(Call<UploadResult> call, Throwable t) {
                onSubmitFailed(getString(R.string.clfb_upload_failed));
            }
        });
    }

    private void submit(List<String> urls) {
        // Maps path levels to the three category ids, using null for missing levels; a two-level
        // path sends subCategory3 as null.
        String category = categoryPath.get(0).getId();
        String subCategory = categoryPath.size() > 1 ? categoryPath.get(1).getId() : null;
        String subCategory3 = categoryPath.size() > 2 ? categoryPath.get(2).getId() : null;
        // 调用方带来的图片标记随反馈一起提交
        String extraInfo = tagImgs == null ? null : new Gson().toJson(tagImgs);
        // Content and contact are sent trimmed, and image urls are joined with commas, so an empty
        // list becomes an empty string.
        CLData.create(FeedbackApi.class).submitFeedback(null, category, subCategory, subCategory3,
                contentEdit.getText().toString().trim(), contactEdit.getText().toString().trim(),
                TextUtils.join(",", urls), extraInfo).enqueue(new Callback<SubmitResult>() {
            @Override
            public void onResponse(Call<SubmitResult> call, Response<SubmitResult> response) {
                SubmitResult result = response.body();
                // On success it logs the event, shows a toast and closes the screen.
                if (result != null && result.getCode() == 0) {
                    FeedbackLogger.logEvent(getApplicationContext(), "feedback_submit");
                    ToastUtils.showToast(FillFeedbackActivity.this, getString(R.string.clfb_submit_success));
                    finish();
                } else {
                    // A server message is shown when present; otherwise onSubmitFailed falls back
                    // to the generic failure text.
                    onSubmitFailed(result == null ? null : result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<SubmitResult> call, Throwable t) {
                onSubmitFailed(null);
            }
        });
    }

    private void onSubmitFailed(String msg) {
        if (isAlive()) {
            return;
        }
        submitButton.setEnabled(true);
        // A null or empty msg is replaced by the default submit-failed string.
        ToastUtils.showToast(this, TextUtils.isEmpty(msg) ? getString(R.string.clfb_submit_failed) : msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CATEGORY) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<FeedbackTypeModel> path = data.getParcelableArrayListExtra(
                        FeedbackIssueCategoriesActivity.EXTRA_CATEGORY_PATH);
                // A null or empty path is ignored, so the earlier selection and label remain.
                if (path != null && !path.isEmpty()) {
                    categoryPath = path;
                    StringBuilder names = new StringBuilder();
                    for (FeedbackTypeModel model : path) {
                        // Level names are joined with "-", e.g. ["Car", "Engine"] displays as
                        // "Car-Engine".
                        if (names.length() > 0) {
                            names.append("-");
                        }
                        names.append(model.getName());
                    }
                    categoryText.setText(names.toString());
                }
            }
        } else {
            // Every other request code is passed to the photo adapter.
            photoAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
