/*
 * Lets the user pick a feedback category from a tree. The first CategoryFragment shows the top
 * level taken from the intent. Opening a category with children pushes it onto openedPath,
 * retitles the screen and replaces the fragment on the back stack; back pops both together.
 * Choosing a leaf returns openedPath plus that leaf as RESULT_OK and finishes. openedPath is saved
 * across recreation so it keeps matching the restored back stack, and the listener and selected id
 * are exposed through getters.
 */
package com.dratetia.module.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratetia.module.feedback.fragment.CategoryFragment;
import com.dratetia.module.feedback.model.FeedbackTypeModel;

import java.util.ArrayList;

/**
 * 问题分类选择：一级分类在首页，点有子分类的一项进入下一级，选中叶子分类后带着分类路径返回
 */
public class FeedbackIssueCategoriesActivity extends BaseFeedbackActivity {

    public static final String EXTRA_CATEGORIES = "extra_categories";
    public static final String EXTRA_SELECTED_ID = "extra_selected_id";
    /** 返回的分类路径：从一级分类到选中的叶子分类 */
    public static final String EXTRA_CATEGORY_PATH = "extra_category_path";
    /**
     * Bundle key for openedPath in the saved state.
     */
    private static final String STATE_OPENED_PATH = "state_opened_path";

    public interface CategoryClickListener {
        void onCategorySelected(FeedbackTypeModel model);

        void onOpenSubCategories(FeedbackTypeModel model);
    }

    /**
     * The caller reads EXTRA_CATEGORY_PATH from the result delivered for requestCode.
     */
    public static void startForResult(Activity activity, ArrayList<FeedbackTypeModel> categories,
                                      String selectedId, int requestCode) {
        Intent intent = new Intent(activity, FeedbackIssueCategoriesActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CATEGORIES, categories);
        intent.putExtra(EXTRA_SELECTED_ID, selectedId);
        activity.startActivityForResult(intent, requestCode);
    }

    private String selectedId;
    /** 已打开的上级分类，与返回栈中的页面一一对应 */
    private ArrayList<FeedbackTypeModel> openedPath = new ArrayList<>();

    private CategoryClickListener categoryListener = new CategoryClickListener() {
        @Override
        public void onCategorySelected(FeedbackTypeModel model) {
            // A copy is returned so the leaf is not added to openedPath; for example, opened [A,
            // B] and leaf C give [A, B, C].
            ArrayList<FeedbackTypeModel> path = new ArrayList<>(openedPath);
            path.add(model);
            Intent data = new Intent();
            data.putParcelableArrayListExtra(EXTRA_CATEGORY_PATH, path);
            setResult(RESULT_OK, data);
            finish();
        }

        @Override
        public void onOpenSubCategories(FeedbackTypeModel model) {
            openedPath.add(model);
            setTitle(model.getName());
            // Each level gets its own back stack entry named by the category id, so one back press
            // returns one level.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.clfb_category_container, CategoryFragment.newInstance(model.getSubCategories()))
                    .addToBackStack(model.getId())
                    .commit();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.clfb_activity_issue_categories;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.clfb_issue_category));
        selectedId = getIntent().getStringExtra(EXTRA_SELECTED_ID);
        // On a first start the top level is added. After recreation, the fragment manager restores
        // the fragments and the back stack itself, so only openedPath and the title are rebuilt
        // here.
        if (savedInstanceState == null) {
            ArrayList<FeedbackTypeModel> categories = getIntent().getParcelableArrayListExtra(EXTRA_CATEGORIES);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.clfb_category_container, CategoryFragment.newInstance(categories))
                    .commit();
        } else {
            ArrayList<FeedbackTypeModel> saved = savedInstanceState.getParcelableArrayList(STATE_OPENED_PATH);
            if (saved != null) {
                openedPath = saved;
                if (!openedPath.isEmpty()) {
                    // The title follows the deepest opened category.
                    setTitle(openedPath.get(openedPath.size() - 1).getName());
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_OPENED_PATH, openedPath);
    }

    @Override
    public void onBackPressed() {
        // At the top level the path is empty, and super handles back on its own.
        if (!openedPath.isEmpty()) {
            // The path entry is removed before super pops the fragment, keeping the path and the
            // back stack the same length.
            openedPath.remove(openedPath.size() - 1);
            setTitle(openedPath.isEmpty() ? getString(R.string.clfb_issue_category)
                    : openedPath.get(openedPath.size() - 1).getName());
        }
        super.onBackPressed();
    }

    public String getSelectedId() {
        return selectedId;
    }

    public CategoryClickListener getCategoryListener() {
        return categoryListener;
    }
}
