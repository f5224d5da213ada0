/*
 * Runs a search screen as an activity that hosts a stack of fragments held in the shared
 * FragmentBackStack singleton, with a text box and clear, cancel and back buttons above the
 * fragment area. The static start methods push the first fragment and its hint tag before
 * launching the activity. Later fragments arrive through updateFragment, and the back key or back
 * button pops them. A shown fragment that implements QueryListener or KeywordListener receives
 * typed text and submitted keywords. Fragments send suggestions back through showSuggestions,
 * which fills a drop-down popup whose rows submit their own text when tapped, and finish empties
 * the stack.
 */
package cn.branonex.drivingtest.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.widget.text.ForumEditText;
import cn.branonex.drivingtest.widget.text.ForumTextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SearchDialog extends BaseActivity {

    /**
     * Request code used by startForResult; startForResultCode lets the caller choose its own.
     */
    public static final int REQUEST_CODE = 1000;
    private static final String EXTRA_HINT = "extra_hint";
    /**
     * Hint shown whenever setHint receives a null or empty string.
     */
    private static final String DEFAULT_HINT = "搜索";

    @ItemLayout(R.layout.row_search_autocomplete_tv)
    public static class AutocompleteHolder {

        @ItemViewId(R.id.autocomplete_tv)
        public ForumTextView text;
    }

    /**
     * Rows of the suggestion popup, each highlighting the current keywords. The adapter's context
     * must be a SearchDialog, because the row click handler casts getContext() to one.
     */
    private static class SuggestionAdapter extends BaseHolderAdapter<String, AutocompleteHolder> {
        /**
         * Holds its own copy of the keywords given to setHighlightKeywords, so later changes to
         * the caller's list do not reach it.
         */
        private Set<String> highlightKeywords = new HashSet<String>();


        public SuggestionAdapter(Context context) {
            super(context, AutocompleteHolder.class);
        }

        /**
         * Replaces the whole set; a null list leaves it empty.
         */
        public void setHighlightKeywords(List<String> highlightKeywords) {
            this.highlightKeywords.clear();
            if (highlightKeywords != null) {
                this.highlightKeywords.addAll(highlightKeywords);
            }
        }

        @Override
        public void populateHolder(final int position, View view, ViewGroup parent,
                String item, AutocompleteHolder holder) {
            holder.text.setHighlightKeyword(highlightKeywords);
            holder.text.setText(item);
            // A tap dismisses the popup, submits the row text to keywordListener, then writes that
            // text into the box with textWatcher detached. Detaching keeps this programmatic
            // setText from running onTextChanged and starting another suggestion round.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((SearchDialog) getContext()).suggestionPopup.dismiss();
                    ((SearchDialog) getContext()).keywordListener.onSearchSubmitted(getItem(position));
                    ((SearchDialog) getContext()).inputEditText.removeTextChangedListener(((SearchDialog) getContext()).textWatcher);
                    ((SearchDialog) getContext()).inputEditText.setText((CharSequence) getItem(position));
                    ((SearchDialog) getContext()).inputEditText.addTextChangedListener(((SearchDialog) getContext()).textWatcher);
                }
            });
        }
    }

    /**
     * Theme close animations, read in init and played by finish; each is 0 when the theme defines
     * none.
     */
    private int closeEnterAnim;
    private int closeExitAnim;

    private View topView;
    private View dialogBg;
    private View dismissBg;
    private View backView;
    private ForumEditText inputEditText;
    private View clearView;
    private View cancelView;
    private TextView keywordView;
    private View keywordTipLayout;
    private FragmentManager fragmentManager;
    private InputMethodManager inputMethodManager;

    private String hintText;
    /**
     * Assigned by showCurrentFragment or popFragment from the fragment being shown, and nulled in
     * finish. It receives the trimmed text when the keyword tip is tapped or search is pressed.
     */
    private QueryListener queryListener;
    private SuggestionAdapter suggestionAdapter;
    /**
     * Assigned the same way. When set, it receives every trimmed text change in place of the
     * built-in keyword tip.
     */
    private KeywordListener keywordListener;
    /**
     * Built lazily by showSuggestions together with suggestionList and suggestionAdapter, then
     * reused for every later call.
     */
    private PopupWindow suggestionPopup;
    private ListView suggestionList;

    /**
     * Kept in a field so suggestion rows can detach and reattach it around their own setText.
     */
    private TextWatcher textWatcher;

    /**
     * start the dialog from any Activity
     *
     * @param root      root activity for this dialog attached to
     * @param fragment  open fragment
     * @param hintTxt   hint text
     */
    public static void start(Activity root, Fragment fragment, String hintTxt) {
        // The fragment is pushed before the activity exists; onCreate reads it back through
        // showCurrentFragment.
        FragmentBackStack.getInstance().push(fragment, hintTxt);
        Intent intent = new Intent(root, SearchDialog.class);
        intent.putExtra(EXTRA_HINT, hintTxt);
        root.startActivity(intent);
    }

    /**
     * start the dialog from any Activity
     *
     * @param root      root activity for this dialog attached to
     * @param fragment  open fragment
     * @param hintTxt   hint text
     */
    public static void startForResult(Activity root, Fragment fragment, String hintTxt) {
        FragmentBackStack.getInstance().push(fragment, hintTxt);
        Intent intent = new Intent(root, SearchDialog.class);
        intent.putExtra(EXTRA_HINT, hintTxt);
        root.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * start the dialog from any Activity with request code
     *
     * @param root      root activity for this dialog attached to
     * @param fragment  open fragment
     * @param hintTxt   hint text
     * @param requestCode    request code
     */
    public static void startForResultCode(Activity root, Fragment fragment, String hintTxt, int requestCode) {
        FragmentBackStack.getInstance().push(fragment, hintTxt);
        Intent intent = new Intent(root, SearchDialog.class);
        intent.putExtra(EXTRA_HINT, hintTxt);
        root.startActivityForResult(intent, requestCode);
    }

    public static void showSuggestions(final Activity root, List<String> keywords,
            List<String> suggestions) {
        // Calls from any other activity, or before bindViews has set inputEditText, do nothing.
        if (!(root instanceof SearchDialog)) {
            return;
        }
        final SearchDialog dialog = (SearchDialog) root;
        if (dialog.inputEditText == null) {
            return;
        }
        // The first call builds the list: white background, one-pixel divider and a transparent
        // cache colour hint.
        if (dialog.suggestionList == null) {
            dialog.suggestionList = new ListView(root);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.suggestionList.setVerticalScrollBarEnabled(true);
            dialog.suggestionList.setCacheColorHint(0);
            dialog.suggestionList.setDivider(new ColorDrawable(root.getResources().getColor(R.color.divider)));
            dialog.suggestionList.setDividerHeight(1);
            dialog.suggestionList.setSelector(R.drawable.selector_list_item);
            dialog.suggestionList.setBackgroundColor(root.getResources().getColor(R.color.white));
            dialog.suggestionList.setLayoutParams(params);
            dialog.suggestionAdapter = new SuggestionAdapter(dialog);
            dialog.suggestionList.setAdapter(dialog.suggestionAdapter);
        }
        if (dialog.suggestionPopup == null) {
            // INPUT_METHOD_NEEDED lets the popup stay usable while the soft keyboard is open and
            // the user keeps typing.
            dialog.suggestionPopup = new PopupWindow(dialog.suggestionList,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.suggestionPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            dialog.suggestionPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Keywords are set before the items so rows drawn for the new items use the new set. A
        // null or empty list clears the rows and hides the popup; otherwise the popup opens just
        // below topView.
        dialog.suggestionAdapter.setHighlightKeywords(keywords);
        dialog.suggestionAdapter.clear();
        if (suggestions != null && suggestions.size() > 0) {
            dialog.suggestionAdapter.updateItems(suggestions);
            dialog.suggestionPopup.showAsDropDown(dialog.topView);
        } else {
            dialog.suggestionAdapter.notifyDataSetChanged();
            dialog.suggestionPopup.dismiss();
        }
    }

    /**
     * update dialog fragment
     *
     * @param root      root activity for this dialog attached to
     * @param fragment  open fragment
     * @param tag       fragment's tag
     */
    public static void updateFragment(Activity root, Fragment fragment, String tag) {
        // Pushes another fragment, uses its tag as the hint and shows it; nothing happens when
        // root is not a SearchDialog.
        if (root instanceof SearchDialog) {
            SearchDialog dialog = (SearchDialog) root;
            FragmentBackStack.getInstance().push(fragment, tag);
            dialog.setHint(tag);
            dialog.showCurrentFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search);
        init();
    }

    /**
     * Order matters here. Views must be bound before showCurrentFragment because it calls setHint
     * on inputEditText. bindListeners then applies the intent hint, which replaces the tag hint
     * set a moment earlier.
     */
    public void init() {
        // 取得系统默认动画
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{
            android.R.attr.windowAnimationStyle
        });
        // The first lookup finds the theme's window animation style, and the second reads the
        // close animations from that style. getResourceId yields 0 for any attribute that is
        // absent.
        int windowAnimationStyleResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        typedArray = getTheme().obtainStyledAttributes(
                windowAnimationStyleResId,
                new int[]{
                        android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation
                });

        closeEnterAnim = typedArray.getResourceId(0, 0);
        closeExitAnim = typedArray.getResourceId(1, 0);
        typedArray.recycle();

        fragmentManager = getSupportFragmentManager();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        hintText = getIntent().getStringExtra(EXTRA_HINT);
        bindViews();
        showCurrentFragment();
        showKeyboard();
        bindListeners();
    }

    private void bindViews() {
        dialogBg = findViewById(R.id.dialog_search_bg);
        dismissBg = findViewById(R.id.click_dismiss_bg);
        topView = findViewById(R.id.dialog_top_view);
        backView = findViewById(R.id.dialog_search_back);
        inputEditText = (ForumEditText) findViewById(R.id.dialog_search_input);
        // From Honeycomb on, onCreateActionMode returning false stops the text-selection action
        // bar from appearing for the search box.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            inputEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
                public void onDestroyActionMode(ActionMode mode) {
                }
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
            });
        }
        clearView = findViewById(R.id.dialog_search_clear);
        cancelView = findViewById(R.id.dialog_search_cancel);
        keywordView = (TextView) findViewById(R.id.dialog_search_keyword);
        keywordTipLayout = findViewById(R.id.dialog_search_keyword_tip_layout);
    }

    private void bindListeners() {
        setHint(hintText);

        // Setting empty text runs the watcher's blank branch, which hides this button and the tip.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputEditText.setText("");
            }
        });

        // The keyboard is hidden before finish so it closes together with the dialog.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputEditText.clearFocus();
                hideKeyboard();
                finish();
            }
        });

        // Submits the trimmed text to whichever listeners are set. Blank text submits nothing, but
        // the tip and keyboard are cleared in both cases.
        keywordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(inputEditText.getOriginalText().toString().trim())) {
                    if (queryListener != null) {
                        queryListener.onQuerySubmitted(inputEditText.getOriginalText().toString().trim());
                    }
                    if (keywordListener != null) {
                        keywordListener.onSearchSubmitted(inputEditText.getOriginalText().toString().trim());
                    }
                }
                keywordTipLayout.setVisibility(View.GONE);
                keywordView.setText("");
                hideKeyboard();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popFragment();
            }
        });

        inputEditText.requestFocus();
        // Blank text after trimming hides the clear button and tip, passes an empty string to
        // keywordListener and closes the suggestions. Other text shows the clear button and either
        // forwards the text to keywordListener or, when there is none, shows a tip reading
        // 搜索：“text” with the text in green. The text is HTML-escaped first, so "a<b" becomes
        // a&lt;b and Html.fromHtml displays it literally.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int start, int before, int count) {
                if ("".equals(charSequence.toString().trim())) {
                    clearView.setVisibility(View.GONE);
                    keywordTipLayout.setVisibility(View.GONE);
                    keywordView.setText("");
                    if (keywordListener != null) {
                        keywordListener.onSearchTextChanged(charSequence.toString().trim());
                    }
                    if (suggestionPopup != null) {
                        suggestionPopup.dismiss();
                    }
                } else {
                    clearView.setVisibility(View.VISIBLE);
                    if (keywordListener == null) {
                        if (keywordTipLayout.getVisibility() == View.GONE) {
                            keywordTipLayout.setVisibility(View.VISIBLE);
                        }
                        Spanned spanned = Html.fromHtml(
                                String.format("搜索：“<font color='#008D31'>%s</font>”",
                                        TextUtils.htmlEncode(charSequence.toString().trim())));
                        keywordView.setText(spanned);
                    } else {
                        keywordListener.onSearchTextChanged(charSequence.toString().trim());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        inputEditText.addTextChangedListener(textWatcher);

        // IME_ACTION_SEARCH is the keyboard search key and IME_NULL the enter key. Non-blank text
        // is submitted through keywordView.performClick, reusing its submit path, and true
        // consumes the action. Blank text returns false and leaves default handling.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (suggestionPopup != null) {
                        suggestionPopup.dismiss();
                    }

                    if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                        inputEditText.clearFocus();
                        keywordView.performClick();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With more than one fragment stacked, back returns to the previous one instead of closing
        // the dialog.
        if (FragmentBackStack.getInstance().size() > 1) {
            popFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, and only to the fragment on top of the stack.
        if (resultCode == Activity.RESULT_OK) {
            FragmentBackStack.getInstance().peek().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // The shared stack is cleared so the next start begins with only its own fragment.
        // overridePendingTransition must follow super.finish so the theme's close animation
        // replaces the default exit animation.
        dialogBg.setVisibility(View.GONE);
        queryListener = null;
        FragmentBackStack.getInstance().clear();
        super.finish();
        overridePendingTransition(closeEnterAnim, closeExitAnim);
    }

    /**
     * Installs the fragment returned by pop and uses the tag then on top as the hint. It hides the
     * back button once one or no entries remain.
     */
    public void popFragment() {
        Fragment fragment = FragmentBackStack.getInstance().pop();
        // The fragment becomes queryListener if it implements QueryListener, otherwise
        // keywordListener if it implements that. The other field keeps its previous value.
        if (fragment != null) {
            if (fragment instanceof QueryListener) {
                queryListener = (QueryListener) fragment;
            } else if (fragment instanceof KeywordListener) {
                keywordListener = (KeywordListener) fragment;
            }
            setHint(FragmentBackStack.getInstance().peekTag());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.dialog_search_content, fragment);
            transaction.commit();
            if (FragmentBackStack.getInstance().size() <= 1) {
                backView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the top fragment without removing it, using the same listener rule as popFragment, so
     * a fragment implementing both interfaces is taken only as queryListener. The back button
     * appears once the stack holds more than one entry.
     */
    public void showCurrentFragment() {
        Fragment fragment = FragmentBackStack.getInstance().peek();
        if (fragment != null) {
            if (fragment instanceof QueryListener) {
                queryListener = (QueryListener) fragment;
            } else if (fragment instanceof KeywordListener) {
                keywordListener = (KeywordListener) fragment;
            }
            setHint(FragmentBackStack.getInstance().peekTag());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.dialog_search_content, fragment);
            transaction.commit();
            if (FragmentBackStack.getInstance().size() > 1) {
                backView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            inputEditText.setHint(hint);
        } else {
            inputEditText.setHint(DEFAULT_HINT);
        }
    }

    private void showKeyboard() {
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which hideKeyboard
        // does on submit and cancel.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideKeyboard() {
        // Uses the input box's window token and is skipped if the views were never bound.
        if (inputEditText != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    /**
     * Receives the trimmed keyword submitted from the tip or from the keyboard search key.
     */
    public interface QueryListener {
        void onQuerySubmitted(String keyword);
    }

    /**
     * onSearchTextChanged gets each trimmed change, including the empty string. onSearchSubmitted
     * gets tip and keyboard submissions as well as tapped suggestions.
     */
    public interface KeywordListener {
        void onSearchTextChanged(String keyword);
        void onSearchSubmitted(String keyword);
    }

}
