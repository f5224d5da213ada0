/*
 * Single-field text editor screen configured entirely by intent extras: title, starting text,
 * hint, line count, and minimum and maximum length. initViews applies the extras and wires the
 * confirm view to confirm(), which trims and checks the text before finishing. Both the confirmed
 * path and the back path return RESULT_OK, so callers tell them apart by which result extra is
 * present, not by the result code.
 */
package cn.branonex.wzsearch.ui;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.bbs.BaseToolbarActivity;
import cn.branonex.drivingtest.utils.ToastUtils;

/**
 * 通用的文字编辑页：确定时把文字放在 extrs_ret 里返回；未确定就返回时，
 * 已输入的文字放在 extrs_ret_no_confirm 里返回，调用方可以先存起来
 */
public class CommonEditActivity extends BaseToolbarActivity {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String EXTRA_HINT = "extra_hint";
    public static final String EXTRA_MAX_LINE = "extra_max_line";
    public static final String EXTRA_MIN_SIZE = "extra_min_size";
    public static final String EXTRA_MAX_SIZE = "extra_max_size";
    public static final String EXTRA_RET = "extrs_ret";
    public static final String EXTRA_RET_NO_CONFIRM = "extrs_ret_no_confirm";

    private EditText editText;
    private int minSize;
    private int maxSize;
    /**
     * Set only by confirm(), so onBackPressed can tell a confirmed exit from an abandoned one.
     */
    private boolean confirmed;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_common_edit;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        setTitle(title == null ? "" : title);
        // A missing extra gives 0, and a minimum of 0 lets any text pass confirm(), even empty
        // text.
        minSize = intent.getIntExtra(EXTRA_MIN_SIZE, 0);
        // 0 means no limit: the length filter is installed only when maxSize is positive.
        maxSize = intent.getIntExtra(EXTRA_MAX_SIZE, 0);
        editText = (EditText) findViewById(R.id.edit_content);
        editText.setHint(intent.getStringExtra(EXTRA_HINT));
        // Defaults to a single line when the extra is missing.
        editText.setMaxLines(intent.getIntExtra(EXTRA_MAX_LINE, 1));
        if (maxSize > 0) {
            // The filter limits raw typed characters, including spaces that confirm() later trims.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
        }
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (content != null) {
            editText.setText(content);
            // Places the cursor after the prefilled text, e.g. at index 5 for a five-character
            // string.
            editText.setSelection(editText.getText().length());
        }
        TextView confirmView = (TextView) findViewById(R.id.edit_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        // Trimmed before checking, so "  ab  " counts as 2 characters; with minSize 3 it shows the
        // toast and the screen stays open.
        String text = editText.getText().toString().trim();
        if (text.length() < minSize) {
            ToastUtils.createCenterToast(this, "至少输入" + minSize + "个字");
            return;
        }
        // Marked before finish() so any later back press adds no second result.
        confirmed = true;
        Intent data = new Intent();
        data.putExtra(EXTRA_RET, text);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        String text = editText.getText().toString().trim();
        // Empty or all-space text adds no result, so the caller gets RESULT_CANCELED unless a
        // result was already set.
        if (!confirmed && !TextUtils.isEmpty(text)) {
            Intent data = new Intent();
            data.putExtra(EXTRA_RET_NO_CONFIRM, text);
            setResult(RESULT_OK, data);
        }
        // The result has to be set before this call, because super.onBackPressed() finishes the
        // activity and the caller receives whatever result is set at that point.
        super.onBackPressed();
    }
}
