/*
 * Search entry page: typing, pressing the search key, or tapping a hot word or history word all go
 * through search. search records the word and opens the results page. When the view is created,
 * two requests fill the input hint and the hot words, and the history list is redrawn from
 * AdIndexStore on each resume. When the arguments carry a price maximum, results open with type
 * and price filters instead of a plain keyword search.
 */
package com.dratetia.libraries.clwelfare.ui.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.api.ChepingouApi;
import com.dratetia.libraries.clwelfare.common.Analytics;
import com.dratetia.libraries.clwelfare.model.SearchHintResponse;
import com.dratetia.libraries.clwelfare.model.SearchHotTagResponse;
import com.dratetia.libraries.clwelfare.ui.ClwelfareContainerActivity;
import com.dratetia.libraries.clwelfare.utils.prefs.AdIndexStore;
import com.dratetia.support.cldata.CLData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索页：输入关键词或点热门词、搜索历史，打开搜索结果；从价格专区进入时带着价格区间
 */
public class SearchFragment extends Fragment {

    private static final String ARG_TYPE = "arg_type";

    public static SearchFragment newInstance(int type) {
        // Without prices, search opens the plain results page.
        return newInstanceWithPrice(type, null, null);
    }

    public static SearchFragment newInstanceWithPrice(int type, String priceMin, String priceMax) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        // The price bounds use FreeShipFragment's extra keys, which search reads back.
        args.putString(FreeShipFragment.EXTRA_PRICE_MIN, priceMin);
        args.putString(FreeShipFragment.EXTRA_PRICE_MAX, priceMax);
        fragment.setArguments(args);
        return fragment;
    }

    private EditText searchEdit;
    private LinearLayout hotWordsLayout;
    private LinearLayout historyLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clwelfare_fragment_search, container, false);
        searchEdit = (EditText) view.findViewById(R.id.clwelfare_search_edit);
        hotWordsLayout = (LinearLayout) view.findViewById(R.id.clwelfare_search_hot_words);
        historyLayout = (LinearLayout) view.findViewById(R.id.clwelfare_search_history);
        view.findViewById(R.id.clwelfare_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.clwelfare_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchEdit.getText().toString());
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; returning false for other actions
                // leaves them to the editor.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        loadHint();
        loadHotWords();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawn on every resume, so a word searched on another screen appears on return.
        showWords(historyLayout, AdIndexStore.getHotWords());
    }

    /** 空关键词使用输入框的提示文字；都为空时不搜索 */
    void search(String keyword) {
        // Blank or whitespace-only input falls back to the hint text, e.g. "  " with hint "phone
        // case" searches "phone case".
        if (TextUtils.isEmpty(keyword == null ? null : keyword.trim())) {
            keyword = searchEdit.getHint() == null ? null : searchEdit.getHint().toString();
        }
        // The default hint resource is a placeholder, not a keyword, so while the hint is
        // unchanged nothing is searched.
        if (TextUtils.isEmpty(keyword) || TextUtils.equals(keyword, getString(R.string.clwelfare_search_hint))) {
            return;
        }
        keyword = keyword.trim();
        // The keyword goes into AdIndexStore, the same list onResume shows as history.
        AdIndexStore.addHotWord(keyword);
        Analytics.logEventWithValue(getContext(), Analytics.SO_SO, keyword);
        Bundle args = getArguments();
        String priceMax = args == null ? null : args.getString(FreeShipFragment.EXTRA_PRICE_MAX);
        // A price minimum alone does not switch to filtered search; only a non-empty maximum does.
        if (TextUtils.isEmpty(priceMax)) {
            ClwelfareContainerActivity.launchSearch(getContext(), keyword);
        } else {
            ClwelfareContainerActivity.launchSearchWithFilters(getContext(), keyword,
                    String.valueOf(args.getInt(ARG_TYPE)), args.getString(FreeShipFragment.EXTRA_PRICE_MIN), priceMax);
        }
    }

    private void loadHint() {
        CLData.create(ChepingouApi.class).getSearchPlaceholder().enqueue(new Callback<SearchHintResponse>() {
            @Override
            public void onResponse(Call<SearchHintResponse> call, Response<SearchHintResponse> response) {
                SearchHintResponse hint = response.body();
                // Replies that arrive after the fragment is detached are ignored; an empty title
                // keeps the current hint.
                if (getActivity() != null && hint != null && hint.data != null && !TextUtils.isEmpty(hint.data.title)) {
                    searchEdit.setHint(hint.data.title);
                }
            }

            @Override
            public void onFailure(Call<SearchHintResponse> call, Throwable t) {
            }
        });
    }

    private void loadHotWords() {
        CLData.create(ChepingouApi.class).getSearchWords().enqueue(new Callback<SearchHotTagResponse>() {
            @Override
            public void onResponse(Call<SearchHotTagResponse> call, Response<SearchHotTagResponse> response) {
                SearchHotTagResponse words = response.body();
                if (getActivity() != null && words != null && words.getCode() == 0) {
                    // A null data list only clears the layout, through showWords.
                    showWords(hotWordsLayout, words.data);
                }
            }

            @Override
            public void onFailure(Call<SearchHotTagResponse> call, Throwable t) {
            }
        });
    }

    private void showWords(LinearLayout layout, List<String> words) {
        // Old views are removed first, so calling this again replaces the words rather than adding
        // to them.
        layout.removeAllViews();
        if (words == null) {
            return;
        }
        for (final String word : words) {
            TextView wordView = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.clwelfare_item_search_word, layout, false);
            wordView.setText(word);
            wordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a word searches it exactly as typed input would, including recording
                    // it.
                    search(word);
                }
            });
            layout.addView(wordView);
        }
    }
}
