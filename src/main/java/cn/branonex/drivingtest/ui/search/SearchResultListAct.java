/*
 * Lists the questions that match a keyword within one subject, reading them from the database in
 * pages of 20 on a background AsyncTask. onCreate checks the intent, wires up the list and loads
 * the first page. Each load-more request calls search again, which reads the shared page counter
 * to work out the offset. Results are appended to the adapter, and the has-more flag is cleared
 * when a page comes back short or empty. Tapping a row opens that question on its own in
 * SingleQuestionActivity.
 */
package cn.branonex.drivingtest.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.widget.LoadMoreListView;

import java.util.List;

public class SearchResultListAct extends BaseActivity {
    
    
    static String EXTRA_SUBJECT = "extra_subject_data";
    static String EXTRA_KEYWORD = "extra_keyword_data";
    
    static public void start(Context context, int subject, String keyword) {
        Intent i = new Intent(context, SearchResultListAct.class);
        i.putExtra(EXTRA_KEYWORD, keyword);
        i.putExtra(EXTRA_SUBJECT, subject);
        context.startActivity(i);
    }
    
    int subject;
    String keyword;
    
    SearchQuestionAdapter adapter;
    DbAccessor questionDataManager;
    AsyncTask searchTask;
    
    LoadMoreListView resultList;
    View loadingView;
    
    final int PAGE_SIZE = 20;
    /**
     * 1-based number of the next page to load; it advances only after a full page arrives.
     */
    int page = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        subject = getIntent().getIntExtra(EXTRA_SUBJECT, 0);
        keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        // Bad extras close the activity before any view is set. A missing subject defaults to 0,
        // which fails this check.
        if (subject <= 0 || TextUtils.isEmpty(keyword)) {
            finish();
            return;
        }
        
        questionDataManager = CustomApplication.getInstance().getDataManager();
        setContentView(R.layout.act_search_result_list);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(subjectTitle(subject));
        resultList = (LoadMoreListView) findViewById(R.id.list_view);
        loadingView = findViewById(R.id.loading_view);
        adapter = new SearchQuestionAdapter(this);
        adapter.setLastItemRule(false);
        resultList.setAdapter(adapter);
        resultList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                search(subject, keyword);
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count list header rows, so those are subtracted first. A tap on a
                // header gives a negative index and is ignored.
                position -= resultList.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                BisQuestion question = (BisQuestion) adapter.getItem(position);
                if (question != null) {
                    SingleQuestionActivity.start(SearchResultListAct.this, question.getId(), question.getCourse());
                }
            }
        });
        
        adapter.setKeyword(keyword);
        
        search(subject, keyword);
        
    }
    
    void search(final int subject, final String keyword) {
        // A task that is still running is cancelled, so its onPostExecute never runs and two loads
        // cannot both append rows.
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
        searchTask = new AsyncTask<String, Integer, List<BisQuestion>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                
                // The full-screen loading view is shown only for the first page.
                if (page == 1) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected List<BisQuestion> doInBackground(String... params) {
                return queryQuestions(params);
            }

            @Override
            protected void onPostExecute(List<BisQuestion> result) {
                showResults(result);
            }
            
            protected List<BisQuestion> queryQuestions(String... params) {
                // For example, page 3 gives offset 40, which reads rows 41 to 60.
                int offset = (page - 1) * PAGE_SIZE;
                return questionDataManager.searchQuestions(subject, keyword, offset, PAGE_SIZE);
            }
            
            protected void showResults(List<BisQuestion> datas) {
                loadingView.setVisibility(View.GONE);
                resultList.onLoadMoreComplete();
                
                // An empty result ends paging. A short page, say 7 rows, is appended and also ends
                // paging. A full page of 20 is appended and advances page, so the next load reads
                // the following offset.
                if (datas == null || datas.size() == 0) {  
                    resultList.setHasMore(false);
                    if (adapter.getCount() == 0) {
                        
                    }
                } else {
                    if (datas.size() < PAGE_SIZE) { 
                        resultList.setHasMore(false);
                        adapter.addItems(datas);
                        
                    } else {
                        page++;
                        adapter.addItems(datas);
                    }
                }
            }
            
        }.execute();
    }
    
    /**
     * Maps the database values of subjects one and four to their titles; any other value gives an
     * empty title.
     */
    String subjectTitle(int subject) {
        String title = "";
        if (subject == SubjectLevel.Subject_1.databaseValue()) {
            title = "科目一";
        } else if (subject == SubjectLevel.Subject_4.databaseValue()) {
            title = "科目四";
        }
        return title;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is still null when onCreate returned early on bad extras.
        if (adapter != null) {
            adapter.release();
        }
    }
}
