/*
 * Runs one keyword search against two endpoints, school search and coach search, and merges both
 * answers into a single RecyclerView: an optional empty-state row at position 0, then school rows,
 * then coach rows. Both requests are queued back to back, and either may answer first. Each
 * callback splices its rows in at a position computed from the shared counters headerOffset,
 * schoolCount and coachCount. It then sets its loaded flag and calls refreshList, which does
 * nothing until both flags are set. When both searches succeed with no rows, recommendation lists
 * cached in preferences are shown instead.
 */
package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.ChangeCoachVO;
import cn.branonex.drivingtest.model.ChangeSchoolVO;
import cn.branonex.drivingtest.model.SearchSchoolVO;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.adapter.DataListAdapter;
import cn.branonex.drivingtest.ui.searchschoolandcoach.CoachAdapter2;
import cn.branonex.drivingtest.ui.searchschoolandcoach.EmptyStateAdapter;
import cn.branonex.drivingtest.ui.searchschoolandcoach.EmptyStateItem;
import cn.branonex.drivingtest.ui.searchschoolandcoach.SchoolAdapter;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo.InfolistEntity;

import com.android.volley.VolleyError;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;
import com.dratetia.libraries.clui.list.ItemList;

import java.util.ArrayList;

public class SearchSchoolAndCoachActivity extends BaseActivity {
	
	
	private TextView searchButton;
	private EditText searchEdit;
	private LinearLayout emptyLayout;
	private RecyclerView recyclerView;
	private ImageView clearButton;
	private ImageView backButton;
    private SearchAdapter adapter;
    private CoachAdapter2 coachBinder;
	private SchoolAdapter schoolBinder;
	private EmptyStateAdapter headerBinder;
    /**
     * 1 while an EmptyStateItem occupies position 0, otherwise 0; school rows always start at this
     * index.
     */
    private int headerOffset = 0;
    /**
     * Number of school rows currently in the adapter; coach rows start at headerOffset +
     * schoolCount, e.g. header shown and 2 schools puts the first coach at index 3.
     */
    private int schoolCount = 0;
    private int coachCount = 0;
    /**
     * Set true on any response or error, so refreshList can tell when both requests have finished.
     */
    private boolean schoolLoaded = false;
    private boolean coachLoaded = false;
    /**
     * True only when a request returned code 1 with at least one row; refreshList uses these to
     * pick the empty-state type.
     */
    private boolean hasSchools = false;
    private boolean hasCoaches = false;
    /**
     * True when a code-1 response had no rows; cached recommendations load only when both are
     * true.
     */
    private boolean schoolEmpty = false;
    private boolean coachEmpty = false;
    /**
     * Starts the screen with no extras, so every search begins from an empty list.
     */
    public static void start(Activity para) {
        Intent enterIntent = new Intent(para, SearchSchoolAndCoachActivity.class);
        para.startActivity(enterIntent);
    }
	
	

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_searchschoolandcoach);
        Analytics.trackEvent(CustomApplication.getInstance(), "685_enroll_search_click","进入搜索");
        initViews();
    }

    private void initViews() {
    	clearButton = (ImageView) findViewById(R.id.iv_clear_search);
    	backButton = (ImageView) findViewById(R.id.ivBack);
    	searchButton = (TextView) findViewById(R.id.tvSearch);
    	searchEdit = (EditText) findViewById(R.id.searchEdt);
    	emptyLayout = (LinearLayout) findViewById(R.id.llEmpty);
    	recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    	 recyclerView.setLayoutManager(new LinearLayoutManager(this));
    	  coachBinder = new CoachAdapter2(this);
          schoolBinder = new SchoolAdapter(this);
          headerBinder=new EmptyStateAdapter();
          // The adapter picks a binder by item class, which lets one ItemList mix empty-state,
          // coach and school items.
          adapter = new SearchAdapter();
       	   adapter.setLoadMoreEnabled(false);
       	 adapter.register(EmptyStateItem.class, headerBinder);
   		adapter.register(InfolistEntity.class, coachBinder);
   		adapter.register(School.class, schoolBinder);
       	  recyclerView.setAdapter(adapter);
    	initListeners();
    }
    
    private void initListeners(){
    	backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	 searchButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
            	 Analytics.trackEvent(CustomApplication.getInstance(), "685_enroll_search_click","点击搜索");
            	 // Trimmed blank input shows a toast and sends no request.
            	 if(TextUtils.isEmpty(searchEdit.getText().toString().trim())){
            		 ToastUtils.createCustomToast("请输入想要搜索的内容");
            		 return;
            	 }
                 search();
                 hideKeyBoard();
             }
         });
    	 
    	 searchEdit.addTextChangedListener(new TextWatcher() {
   			
   			@Override
   			public void onTextChanged(CharSequence s, int start, int before, int count) {
   				// Every edit pushes the current trimmed text to both binders, even before a search
   				// is submitted. The clear button shows only while that text is non-blank.
   				String name=searchEdit.getText().toString().trim();
   				if(coachBinder!=null){
   					coachBinder.setKeyword(name);
   				}
   				if(schoolBinder!=null){
   					schoolBinder.setKeyword(name);
   				}
   				if(!TextUtils.isEmpty(name) && name.length()>0){
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                	clearButton.setVisibility(View.GONE);
                }
   			}
   			
   			@Override
   			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   			}
   			
   			@Override
   			public void afterTextChanged(Editable s) {
   			}
   		});
    	 searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
   			
   			@Override
   			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
   				// Returns true only for the IME search action, so other editor actions keep their
   				// default handling; a blank search still consumes the action after the toast.
   				boolean isSearch = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	isSearch = true;
                	Analytics.trackEvent(CustomApplication.getInstance(), "685_enroll_search_click","点击搜索");
                	if(TextUtils.isEmpty(searchEdit.getText().toString().trim())){
                		ToastUtils.createCustomToast("请输入想要搜索的内容");
                	}else{
                		 search();
                         hideKeyBoard();
                	}
                   
                }
                return isSearch;
   			}
   		});
    	 
    	clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged, which hides this button and clears the
				// binders' keywords.
				searchEdit.setText("");
			}
		});
    	
    }
    
    
    private void search(){
    	// The dialog is dismissed only in refreshList, after both requests have answered.
    	showLoadingDialog();
    	
    	String keyword =searchEdit.getText().toString().trim();
    	// The city id comes from the application's city info, with the JSON saved under
    	// KEY_CITYINFO as fallback. If both fail, an empty id is still sent.
    	CityInfo cityinfo = CustomApplication.getInstance().getCityInfo();
    	String cityId="";
    	if (cityinfo != null) {
    		cityId = cityinfo.getCityId();
    	}
    	if (TextUtils.isEmpty(cityId)) {
    		String cityInfoJson = PrefsProvider.getB2().getString("KEY_CITYINFO","");
    		if (!TextUtils.isEmpty(cityInfoJson)) {
    			cityinfo = GsonHelper.getGsonInstance().fromJson(cityInfoJson,
    					CityInfo.class);
    			if (cityinfo != null) {
    				cityId = cityinfo.getCityId();
    			}
    		}
    	}
    	// Each request resets its own flags before queuing, so refreshList waits for this new pair
    	// of answers.
    	requestSchools(keyword, cityId);
    	requestCoaches(keyword, cityId);
    }
    

    
    private void requestSchools(String keyword,String cityId) {
        hasSchools=false;
        schoolLoaded=false;
        schoolEmpty = false;
        ApiRequests.addToRequestQueue(ApiRequests.getSearchSchoolList(cityId, keyword, 0, 2, new ResponseListener<DataResponse2<SearchSchoolVO>>() {


    		@Override
    		public void onResponse(
    				DataResponse2<SearchSchoolVO> response) {
                schoolLoaded=true;
     			// Three outcomes: data with code 1 updates the list; data with another code only
     			// shows the server message; a null response or null data shows an error toast.
     			if (response != null &&response.getData()!=null) {
     				if (response.getCode() == 1) {
	     				if(response.getData().rows!=null && response.getData().rows.size()>0){
		     				hasSchools=true;
		     		    	ItemList items = new ItemList();
		     				// Row flags drive the item layout. Example: total 5 with 2 rows
		     				// returned gives row 0 isFirst and row 1 isLast and isShowMore; a
		     				// single row with total 1 is both first and last, with no "more".
		     				for (int i = 0; i < response.getData().rows.size(); i++) {
		     					School item =response.getData().rows.get(i);
		     					if (i == 0) {
		     						item.isFirst = true;
		     					}
		     					if (i == response.getData().rows.size()-1) {
		     						item.isLast = true;
		     					}
		     					if(response.getData().total>2 && i==response.getData().rows.size()-1){
		     						item.isShowMore=true;
		     					}
		     					items.add(item);
		     				}
		     				// Old school rows are removed before inserting, so a repeated search
		     				// replaces them rather than appending. Inserting at headerOffset keeps
		     				// schools above any coach rows already present.
		     				if (schoolCount > 0) {
                                adapter.removeRange(headerOffset, schoolCount);
                                schoolCount = 0;
                            }
		     				 adapter.insertItems(items, headerOffset);
		     				 schoolCount=items.size();
	     				}else{
	     					if (schoolCount > 0) {
                                adapter.removeRange(headerOffset, schoolCount);
                                schoolCount = 0;
                            }
	     					// Marks schools empty and shows the cache if coaches were already
	     					// found empty.
	     					schoolEmpty = true;
                            showCacheIfEmpty();
	     				}
	     				// Any code-1 response hides the empty layout, even when it had no rows.
	     				emptyLayout.setVisibility(View.GONE);
	     			} else {
	     				// For a non-1 code the list and hasSchools stay as reset, so refreshList
	     				// treats schools as absent.
	     				if (!TextUtils.isEmpty(response.getMessage())) {
                            ToastUtils.createCustomToast(response.getMessage());
                        }
	     			}

    			} else {
     				String errStr = response != null ? response.getMessage() : null;
                    if (response == null) {
                    	errStr = "获取数据失败";
                    }
                    if (!TextUtils.isEmpty(errStr)) {
                        ToastUtils.createCustomToast(errStr);
                    }
    			}

                // Called in every branch so the pair of requests can complete even after a failed
                // response.
                refreshList();
    		}
    		@Override
    		public void onErrorResponse(VolleyError error) {
    			super.onErrorResponse(error);
                // An error still counts as loaded; otherwise refreshList would never run and the
                // loading dialog would stay up.
                schoolLoaded=true;

                refreshList();
    			if (!TextUtils.isEmpty(error.getMessage())) {
                    ToastUtils.createCustomToast(error.getMessage());
                }
    		}
    	}), getReqPrefix()+" getSearchSchoolList ");
    }


    /**
     * Only the later of the two empty callbacks gets past this check. Schools are inserted first,
     * so the coach cache lands after them at headerOffset + schoolCount.
     */
    private void showCacheIfEmpty() {
        if (!coachEmpty || !schoolEmpty) {
            return;
        }
        loadCachedSchools();
        loadCachedCoaches();
    }

    /**
     * Inserts every cached school, with no cap, marked isTuijian so the binder can show them as
     * recommendations. A missing, empty or unparseable-to-null cache inserts nothing and leaves
     * schoolCount unchanged.
     */
    private void loadCachedSchools() {
        ItemList items = new ItemList();
        String schoolJson = PrefsProvider.getB2().getString("KEY_CACHERECOMMENDSCHOOL", "");
        if (!TextUtils.isEmpty(schoolJson)) {
            ChangeSchoolVO oldVO = GsonHelper.getGsonInstance().fromJson(schoolJson, ChangeSchoolVO.class);
            if (oldVO != null && oldVO.getData() != null) {
                ArrayList<School> cachedSchools = oldVO.getData();
                if (cachedSchools != null && cachedSchools.size() > 0) {
                    int cacheCount = cachedSchools.size();
                    for (int i = 0; i < cacheCount; i++) {
                        School item = cachedSchools.get(i);
                        if (i == 0) {
                            item.isFirst = true;
                        }
                        if (i == cacheCount - 1) {
                            item.isLast = true;
                        }
                        item.isTuijian = true;
                        items.add(item);
                    }
                    adapter.insertItems(items, headerOffset);
                    schoolCount = items.size();
                }
            }
        }
    }

    /**
     * Adds nothing to DataListAdapter; it exists to give this screen its own adapter type.
     */
    class SearchAdapter extends DataListAdapter{

 	}
	public void refreshList(){
		// Runs only after both searches have answered, so the header is chosen from the final
		// state of both.
		if(!schoolLoaded || !coachLoaded){
			return;
		}
        if (adapter != null && headerBinder!=null) {
            // Any previous header is removed first, so the list never holds more than one. The
            // rows below shift up by one, matching headerOffset dropping to 0.
            if (headerOffset == 1) {
                adapter.removeItemAt(0);
                headerOffset = 0;
            }
            boolean addHeader = false;
            // Only when both lists are absent is a header row inserted, with type 3. Types 1 and 2
            // just set emptyType on the binder without adding an item, so headerOffset stays 0.
            if (!hasCoaches && !hasSchools){
                headerBinder.emptyType = 3;
                addHeader = true;
            } else if (!hasSchools) {
                headerBinder.emptyType = 1;
            } else if (!hasCoaches) {
                headerBinder.emptyType = 2;
            }
            if (addHeader) {
                // Inserting at 0 shifts every school and coach row down by one; headerOffset = 1
                // keeps later removals and insertions aligned with that shift.
                adapter.insertItem(new EmptyStateItem(), 0);
                headerOffset = 1;
            }
        }
        // Dismisses the dialog and scrolls to the top; any exception from scrolling is printed
        // rather than thrown.
        dismissLoadingDialog();
		if (recyclerView != null) {
			try {
				recyclerView.scrollToPosition(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    

    private void requestCoaches(String keyword,String cityId) {
        hasCoaches=false;
        coachLoaded=false;
        coachEmpty = false;
        // The arguments 1 and 3 are passed as given. The code below shows at most two coaches,
        // however many are returned.
        ApiRequests.addToRequestQueue(ApiRequests.getSearchCoachList(cityId, keyword, 1, 3, new ResponseListener<DataResponse2<SuperJsonCoachInfo>>() {

    		@Override
    		public void onResponse(
    				DataResponse2<SuperJsonCoachInfo> response) {
    			coachLoaded=true;
    			if (response != null &&response.getData()!=null) {
    				if (response.getCode() == 1) {
	     				if(response.getData().infolist!=null && response.getData().infolist.size()>0){		     				
		     				hasCoaches=true;
		     		    	ItemList items = new ItemList();
		     		    	// Caps the rows at two. Example: 3 entries gives num 2, and the second
		     		    	// gets isShowMore; 1 entry gives num 1 with isFirst and isLast on the
		     		    	// same item.
		     		    	int num= response.getData().infolist.size()>2?2:response.getData().infolist.size();
		     				for (int i = 0; i < num; i++) {
		     					InfolistEntity item =response.getData().infolist.get(i);
		     					if (i == 0) {
		     						item.isFirst = true;
		     					}
		     					if (i == num-1) {
		     						item.isLast = true;
		     					}
		     					if(response.getData().infolist.size()>2 && i==num-1){
		     						item.isShowMore=true;
		     					}
		     					items.add(item);
		     				}
		     				// Coach rows sit after the header and school rows, so removal and
		     				// insertion both start at headerOffset + schoolCount.
		     				if (coachCount > 0) {
                                adapter.removeRange(headerOffset+schoolCount, coachCount);
                                coachCount = 0;
                            }
		     				 adapter.insertItems(items, headerOffset+schoolCount);
		     				 coachCount=items.size();
	     				}else{
	     					if (coachCount > 0) {
                                adapter.removeRange(headerOffset+schoolCount, coachCount);
                                coachCount = 0;
                            }
	     					// Mirrors the school branch: the cache appears only when this is the
	     					// second empty answer.
	     					coachEmpty = true;
                            showCacheIfEmpty();
	     				}
	     				emptyLayout.setVisibility(View.GONE);
	     			} else {
	     				if (!TextUtils.isEmpty(response.getMessage())) {
                            ToastUtils.createCustomToast(response.getMessage());
                        }
	     			}

    			} else {
    				String errStr = response != null ? response.getMessage() : null;
                     if (response == null) {
                     	errStr = "获取数据失败";
                     }
                     if (!TextUtils.isEmpty(errStr)) {
                         ToastUtils.createCustomToast(errStr);
                     }
    			}
    			refreshList();
    		}
    		@Override
    		public void onErrorResponse(VolleyError error) {
    			super.onErrorResponse(error);
    			// Errors count as finished so the pair can complete. The toast comes after
    			// refreshList, which has already dismissed the dialog if the other request is
    			// done.
    			coachLoaded=true;

                refreshList();
    			if (!TextUtils.isEmpty(error.getMessage())) {
                    ToastUtils.createCustomToast(error.getMessage());
                }
    		}
    	}), getReqPrefix()+" getSearchCoachList ");
    }

    /**
     * Inserts all cached coaches, marked isTuijian, directly after the current school rows, and
     * records their number in coachCount.
     */
    private void loadCachedCoaches() {
        ItemList items = new ItemList();
        String coachJson = PrefsProvider.getB2().getString("KEY_CACHERECOMMENDCOACH", "");
        if (!TextUtils.isEmpty(coachJson)) {
            ChangeCoachVO oldVO = GsonHelper.getGsonInstance().fromJson(coachJson, ChangeCoachVO.class);
            if (oldVO != null && oldVO.getData() != null) {
                ArrayList<InfolistEntity> cachedCoaches = oldVO.getData();
                if (cachedCoaches != null && cachedCoaches.size() > 0) {
                    int cacheCount = cachedCoaches.size();
                    for (int i = 0; i < cacheCount; i++) {
                        InfolistEntity item = cachedCoaches.get(i);
                        if (i == 0) {
                            item.isFirst = true;
                        }
                        if (i == cacheCount - 1) {
                            item.isLast = true;
                        }
                        item.isTuijian = true;
                        items.add(item);
                    }
                    adapter.insertItems(items, headerOffset + schoolCount);
                    coachCount = items.size();
                }
            }
        }
    }

    @Override
    protected void onBackPressed(boolean isTuiGui) {
        super.onBackPressed(isTuiGui);
        Analytics.trackEvent(CustomApplication.getInstance(), "685_enroll_search_click","取消搜索");
    }


 }
