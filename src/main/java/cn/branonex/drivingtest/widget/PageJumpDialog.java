/*
 * A dialog anchored at the bottom of the window that asks for a page number and hands it to a
 * PageSelectListener. The total and current page are set from outside. A text watcher corrects
 * typed values outside 1..totalPages as they are entered. submitPage, reached from the confirm
 * button or the keyboard's done action, checks the text again before calling the listener and
 * closing. show focuses the input and raises the soft keyboard, and dismiss hides the keyboard
 * first.
 */
package cn.branonex.drivingtest.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.dratetia.support.clutils.utils.L;

/**
 * 分页跳转功能
 */
public class PageJumpDialog extends Dialog
{
    private ImageView        cancelButton;
    private ImageView        sureButton;
    private EditText           pageInput;
    private TextView           pagingLabel;
    /**
     * The upper bound for accepted pages. It starts at 1, and setTotalPages never sets it to 0.
     */
    private int                totalPages  = 1;
    private int                currentPage = 1;
    private PageSelectListener pageSelectListener;
    /**
     * Created on the first too-large warning and shown again afterwards, so repeated overflow
     * reuses one toast.
     */
    private Toast              toast;

    public PageJumpDialog(Context context)
    {
        super(context, R.style.dialogSendTopic);
        initViews();
    }

    private void initViews()
    {
        setContentView(R.layout.dialog_paging_topics);
        cancelButton = (ImageView) findViewById(R.id.cance_btn);
        sureButton = (ImageView) findViewById(R.id.sure_btn);
        pageInput = (EditText) findViewById(R.id.input_paging_num_et);
        pagingLabel = (TextView) findViewById(R.id.paging_label);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dismiss();
            }
        });
        // This listener replaces the one set just above, so the confirm button submits instead of
        // only dismissing.
        sureButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                submitPage();
            }
        });
        pageInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    submitPage();
                }
                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });

        pageInput.addTextChangedListener(inputWatcher);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow()
                .setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void submitPage()
    {
        // With no listener set, nothing is validated and the dialog simply closes.
        if(pageSelectListener != null)
        {
            String str = pageInput.getText().toString();
            if(TextUtils.isEmpty(str))
            {
                ToastUtils.createCenterToast(getContext(), "请输入跳转的页数");
                return;
            }
            // A string that is not a number, or exceeds int range, is rejected here; the input watcher
            // usually keeps the text within range first.
            int page;
            try
            {
                page = Integer.parseInt(str);
            }
            catch (NumberFormatException e)
            {
                ToastUtils.createCenterToast(getContext(), "输入错误");
                return;
            }
            // Values such as "0", or values above totalPages, show a toast and keep the dialog
            // open. Only a valid page reaches the listener, and the dialog then closes.
            if(page <= 0)
            {
                ToastUtils.createCenterToast(getContext(), "输入数值不能小于1");
                return;
            }
            if(page > totalPages)
            {
                ToastUtils.createCenterToast(getContext(), "当前最多" + totalPages
                        + "页");
                return;
            }else{
                pageSelectListener.onClickOk(page);
            }
        }
        dismiss();
    }

    public void setInputText(String currentText, boolean appendPaging)
    {
        // setText triggers the text watcher, so non-empty text outside the page range is corrected
        // immediately.
        pageInput.setText(currentText);
    }

    @Override
    public void show()
    {
        super.show();
        // The input takes focus before showKeyboard so that the soft keyboard opens for it.
        pageInput.requestFocus();
        pageInput.setFocusable(true);
        pageInput.setFocusableInTouchMode(true);
        showKeyboard();
    }

    @Override
    public void dismiss()
    {
        hideKeyboard();
        super.dismiss();
    }

    protected void showKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even though the user has not tapped the field.
        imm.showSoftInput(pageInput, InputMethodManager.SHOW_FORCED);
    }

    protected void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pageInput.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    TextWatcher inputWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count)
        {
            // Deletions report count 0 and are not checked, so the field can be cleared.
            if (count == 0) {
                return;
            }

            try {
                int newPage = Integer.parseInt(s.toString());
                if(newPage<=0){
                    // The watcher is removed around setText so its own correction does not
                    // re-enter it, and the cursor is moved to the end. For example, typing "0"
                    // becomes "1".
                    pageInput.removeTextChangedListener(inputWatcher);
                    pageInput.setText("1");
                    pageInput.setSelection(pageInput.getText().length());
                    pageInput.addTextChangedListener(inputWatcher);
                    ToastUtils.createCenterToast(getContext(),"输入值过小");
                }else if(newPage>totalPages){
                    // For example, with totalPages 20, typing "25" becomes "20".
                    pageInput.removeTextChangedListener(inputWatcher);
                    pageInput.setText(String.valueOf(totalPages));
                    pageInput.setSelection(pageInput.getText().length());
                    pageInput.addTextChangedListener(inputWatcher);
                    if(toast==null) {
                        toast =  ToastUtils.createCenterToast(getContext(),"输入值过大");
                    }else{
                        toast.show();
                    }
                }
            } catch (Exception e) {
                // Text that does not parse, such as a number beyond int range, only shows an error
                // and stays in the field.
                ToastUtils.createCenterToast(getContext(),"输入错误");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    public int getCurrentPage()
    {
        return currentPage;
    }

    public void setCurrentPage(int currentPage)
    {
        // The value is stored even when out of range, but the label only changes for
        // 0..totalPages; otherwise an error is logged. For example, 3 with totalPages 10 shows
        // "当前第3/10页". The check uses totalPages, so set the total first.
        this.currentPage = currentPage;
        if(currentPage >=0&& currentPage<=totalPages)
        {
            pagingLabel.setText("当前第" + currentPage + "/" + totalPages + "页");
        }else{
            try
            {
                throw new Exception("越界");
            }
            catch (Exception e)
            {
                L.e(e);
            }
        }
    }

    public int getTotalPages()
    {
        return totalPages;
    }

    public void setTotalPages(int totalPages)
    {
        // A total of 0 keeps the previous total and resets currentPage to 1 without refreshing the
        // label.
        if(totalPages==0){
            this.currentPage = 1;
        }else{
            this.totalPages = totalPages;
        }
    }

    public PageSelectListener getPageSelectListener()
    {
        return pageSelectListener;
    }

    public void setPageSelectListener(PageSelectListener pageSelectListener)
    {
        this.pageSelectListener = pageSelectListener;
    }

    public interface PageSelectListener
    {
        public void onClickOk(int page);
    }
}
