/*
 * Builds a reply bar with voice, picture, emoji and @ buttons, a ViewFlipper that holds the
 * matching panels, and a location toggle. A tap on a button goes through switchView, which selects
 * that button and shows its flipper child, then posts a delayed message so the handler makes the
 * flipper visible; tapping the selected button again hides the flipper the same way. The voice and
 * picture count badges are driven by the panels' change listeners and by each button's select
 * listener. The location text is rebuilt in handleLocationStatus from prefs and the shared
 * LocationManager state, and its callbacks trigger that rebuild. mActivity must be set before any
 * panel is switched, because hideKeyboard reads its focus.
 */
package cn.branonex.wzsearch.widget.sendMsg;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.wzsearch.model.forum.TopicImageModel;
import cn.branonex.wzsearch.ui.tab_forum.widget.SelectRelativeLayout;

import com.amap.api.location.AMapLocation;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.support.clutils.utils.DipUtils;

import java.io.File;
import java.util.List;

/**
 * 回复贴子部件
 * 包含发送图片，文字 声音 选人 功能 
 *
 */
public class ReplyMsgView extends RelativeLayout {
	
    /**
     * Assigned by the owner, not by this view; hideKeyboard calls getCurrentFocus on it with no
     * null check.
     */
    public Activity mActivity;
	/**
	 * 声音layout
	 */
    public SelectRelativeLayout record_layout;
    /**
                    * 选图片
     */
    public SelectRelativeLayout picture_layout;
    /**
                     * 表情layout
     */
    public SelectRelativeLayout emotion_layout;
    /**
                     * 选人
     */
    public SelectRelativeLayout at_layout;
    /**
             * 声音数量
     */
    public TextView recordNum;
    /**
                    * 视频数量
     */
    public TextView videoNum;
    /**
                    * 图片数量
     */
    public TextView pictureNum;
    /**
                    * 选人数量
     */
    public TextView atNum;
    /**
             * 表情面板
     */
    public EmotionView emotionView;
    /**
                    * 切换面板
     */
    public ViewFlipper flipper;
    /**
                    * 拍照面板
     */
    public TakePhotoView photoView;
    /**
                     * 录音面板
     */
    public RecorderVoiceView voiceView;
    /**
                     * 当前选择面板
     */
    public View currentSelectView;
    /**
                     * 动画条
     */
    public TextView animBarView;
    /**
                     * 选择条
     */
    public TextView selectBarView;

    
    /**
     * Captured once, from the first onLayout call that runs while isSpecial is true.
     */
    public int oldTop;
    /**
     * Cleared after oldTop is captured, so later layout passes keep the first top value.
     */
    private boolean isFirst = true;
    public int FLOAT_HEIGHT = 150;
	public View mainView;
	public boolean isSpecial;
	public ImageView locIv;
	public TextView locationText;
	public View locationLayout;
	public LocationManager locUtil;
	
	public ReplyMsgView(Context context) {
        super(context);
        init(context);
	}
	public ReplyMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
	
	/**
	 * Both constructors call this. The layout is inflated with attachToRoot true, so mainView is
	 * this view and each findViewById searches the inflated children. Fields must be looked up
	 * before the listeners below use them, and initLoc needs locationText and locationLayout.
	 */
	private void init(Context context){
		ViewCompat.setFitsSystemWindows(this, true);
		mainView = LayoutInflater.from(getContext()).inflate(R.layout.include_reply_msg_layout, this,true);
		record_layout = (SelectRelativeLayout) mainView.findViewById(R.id.voice_layout);
        picture_layout = (SelectRelativeLayout) mainView.findViewById(R.id.picture_layout);
        emotion_layout = (SelectRelativeLayout) mainView.findViewById(R.id.emotion_layout);
        at_layout = (SelectRelativeLayout) mainView.findViewById(R.id.at_layout);
        recordNum = (TextView) mainView.findViewById(R.id.voice_num);
        videoNum = (TextView) mainView.findViewById(R.id.video_num);
        pictureNum = (TextView) mainView.findViewById(R.id.picture_num);
        atNum = (TextView) mainView.findViewById(R.id.at_num);
        locationLayout = mainView.findViewById(R.id.location_layout);
        locIv = (ImageView)mainView.findViewById(R.id.location_icon);
        locationText = (TextView)mainView.findViewById(R.id.location_text);
        
        selectBarView = (TextView) mainView.findViewById(R.id.select_bar_tv);
        animBarView = (TextView) mainView.findViewById(R.id.anima_bar_tv);
        flipper = (ViewFlipper) mainView.findViewById(R.id.component);
        emotionView = (EmotionView) mainView.findViewById(R.id.emotion_view);
        photoView = (TakePhotoView) mainView.findViewById(R.id.photo_view);
        voiceView = (RecorderVoiceView) mainView.findViewById(R.id.voice_view);
        

        // The indexes 0, 1 and 2 passed to switchView pick the voice, picture and emoji panels, so
        // they must follow the flipper's child order in the layout.
        record_layout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                switchView(v, 0);
            }
        });
        // While the button is selected the badge is hidden. On deselect it reappears only if its
        // text parses to a positive integer: "1" shows it, while "0", "" or "abc" keep it hidden,
        // the last one through the caught exception.
        record_layout.setOnSelectListener(new SelectRelativeLayout.OnSelectListener() {

            @Override
            public void onSelect(boolean isSelect) {
                recordNum.setVisibility(isSelect?View.INVISIBLE:View.VISIBLE);
                if (!isSelect) {
					if (TextUtils.isEmpty(recordNum.getText().toString())) {
						recordNum.setVisibility(View.INVISIBLE);
					} else {
						String num = recordNum.getText().toString();
						try {
							if (Integer.valueOf(num) <= 0) {
								recordNum.setVisibility(View.INVISIBLE);
							}
						} catch (Throwable e) {
							recordNum.setVisibility(View.INVISIBLE);
						}
					}
				}
            }

        });

        picture_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchView(v, 1);
            }
        });

        picture_layout.setOnSelectListener(new SelectRelativeLayout.OnSelectListener() {

            @Override
            public void onSelect(boolean isSelect) {
            	pictureNum.setVisibility(isSelect?View.INVISIBLE:View.VISIBLE);
            	if (!isSelect) {
					if (TextUtils.isEmpty(pictureNum.getText().toString())) {
						pictureNum.setVisibility(View.INVISIBLE);
					} else {
						String num = pictureNum.getText().toString();
						try {
							if (Integer.valueOf(num) <= 0) {
								pictureNum.setVisibility(View.INVISIBLE);
							}
						} catch (Throwable e) {
							pictureNum.setVisibility(View.INVISIBLE);
						}
					}
				}
            }
        });

        emotion_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchView(v, 2);
            }
        });
       
        // Each callback treats count as the new total. Zero hides the badge; otherwise the badge
        // is shown unless the picture button is selected. The text is always updated, so
        // deleteChange(2, i) after three images shows "2".
        photoView.setChangeListener(new TakePhotoView.OnPhotoChangeListener() {

            @Override
            public void addChange(int count,TopicImageModel model) {
            	if (count == 0) {
	        		  pictureNum.setVisibility(View.INVISIBLE);
	        	  }else if (!picture_layout.isSelected()) {
	        		  pictureNum.setVisibility(View.VISIBLE);
	        	  }
                  pictureNum.setText(String.valueOf(count));
            }

			@Override
			public void deleteChange(int count,int index) {
				
				if (count == 0) {
					pictureNum.setVisibility(View.INVISIBLE);
				}else if (!picture_layout.isSelected()) {
	        		  pictureNum.setVisibility(View.VISIBLE);
	        	  }
                pictureNum.setText(String.valueOf(count));
			}

			@Override
			public void addChanges(int count, List<TopicImageModel> model) {
				if (count == 0) {
					pictureNum.setVisibility(View.INVISIBLE);
				}else if (!picture_layout.isSelected()) {
	        		  pictureNum.setVisibility(View.VISIBLE);
	        	  }
              pictureNum.setText(String.valueOf(count));
			}
        });
        voiceView.setVoiceChangeListener(new RecorderVoiceView.VoiceChangeListener() {
		
			@Override
			public void addVoice(int count,File file) {
				// The badge is set to "1" whatever count is. This overload also shows the badge
				// while the voice button is selected.
				recordNum.setText("1");
				recordNum.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void deleteVoice() {
				
				recordNum.setVisibility(View.INVISIBLE);
				// Setting "0" makes the select listener keep the badge hidden on later deselects.
				recordNum.setText("0");
				voiceView.recordDeleteView.setVisibility(View.GONE);
			}

			@Override
			public void addVoice(int count, String path) {
				recordNum.setText("1");
				// Unlike the File overload, this leaves the badge hidden while the voice panel is
				// open; the select listener shows it once the button is deselected, because the
				// text is now "1".
				if (!record_layout.isSelected()) {
					recordNum.setVisibility(View.VISIBLE);
				}
			}
		});
        
        
        // Registers the location callback and draws the first location text before any tap can
        // reach the click listener below.
        initLoc();
        
        locationLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no stored city, a tap starts locating unless a locate is already running.
				// Once a city exists, a tap flips the enabled flag in prefs and redraws the text.
				boolean hasEnable = PrefsProvider.getAppPrefs().getBoolean("location_has_enable", false);
				if (TextUtils.isEmpty(PrefsProvider.getLocationPrefs().getCity())) {
					//开始定位
					if (locUtil.state != LocationManager.STATE_LOCATING) {
						locationText.setText("正在定位中...");
						locUtil.startLocation();
					}
				}else {
					PrefsProvider.getAppPrefs().putBoolean("location_has_enable", !hasEnable);
					handleLocationStatus(v.getContext());
				}
			}
		});
	}	
	
	
	/**
	 * Success and failure are handled the same way: the text is rebuilt from prefs and manager
	 * state rather than from the AMapLocation passed in.
	 */
	LocationManager.LocationCallback callback = new LocationManager.LocationCallback() {
		
		@Override
		public void location(AMapLocation loc) {
			handleLocationStatus(getContext());
		}
		
		@Override
		public void fail() {
			//定位失败
			handleLocationStatus(getContext());
		}
	};
	private void initLoc() {
		locUtil = LocationManager.getInstance();
		// LocationManager is a singleton, so this callback is added to state that outlives the
		// view; onDestory calls reset on it.
		locUtil.addCallback(callback);
		handleLocationStatus(getContext());
	}
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isSpecial) {
        	if (isFirst) {
                isFirst = false;
                oldTop = t;
            }
		}
       
	}
	
	/**
	 * City stored and enabled: shows the city with the layout unselected. City stored but
	 * disabled: shows the add-city prompt with the layout selected. No city: shows the locating
	 * text while the manager is locating, otherwise the retry text.
	 */
	public void handleLocationStatus(Context context) {
		boolean hasEnable = PrefsProvider.getAppPrefs().getBoolean("location_has_enable", false);
		String city = PrefsProvider.getLocationPrefs().getString("pre_location_city", null);
		if (!TextUtils.isEmpty(city)) {
			if (hasEnable) {
				locationLayout.setSelected(false);
				locationText.setText(city);
			}else {
				locationText.setText("点击添加城市");
				locationLayout.setSelected(true);
			}
		}else {
			 if (LocationManager.getInstance().state == LocationManager.STATE_LOCATING) {
					locationText.setText("正在定位中...");
             }else {
 				locationText.setText("失败,点击重试");
 			}
		}
	}

    public void needDo() {

    }



    protected void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * With nothing focused, it toggles the soft input only when the input method is accepting
     * text. With a focused EditText, it hides the keyboard using that view's window token. Any
     * other focused view leaves the keyboard unchanged.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = mActivity.getCurrentFocus();
        if (focus == null) {
            if (imm.isAcceptingText()) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }
        } else if (focus instanceof EditText) {
            IBinder windowToken = focus.getWindowToken();
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
	

    
    /**
     * Picture then emoji: the picture button is deselected, the emoji button is selected, and the
     * flipper goes to child 2 at once and becomes visible 100 ms later. Tapping emoji again
     * deselects it and hides the flipper after 100 ms, and currentSelectView still refers to it.
     */
    public void switchView(View selectView, int viewFlipIndex) {
        if (!selectView.isSelected()) {
            hideKeyboard();
            handler.sendEmptyMessageDelayed(VIEW_VISIBLE, 100);
            flipper.setDisplayedChild(viewFlipIndex);
            selectView.setSelected(true);
            if (currentSelectView != null && selectView != currentSelectView) {
                currentSelectView.setSelected(false);
            }
            currentSelectView = selectView;
        } else {
            showKeyboard();
            handler.sendEmptyMessageDelayed(VIEW_GONE, 100);
            selectView.setSelected(false);
        }

    }
    
    public final int HANDLER_SOFT_OPEN = 1;
    public final int HANDLER_SOFT_CLOSE = 2;
    public final int VIEW_VISIBLE = 3;
    public final int VIEW_GONE = 4;
    /**
     * Handler(Callback) binds to the looper of the thread that builds the view, so messages run
     * there. It returns true for every message.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_SOFT_OPEN) {
                
            } else if (msg.what == HANDLER_SOFT_CLOSE) {
                
            } else if (msg.what == VIEW_VISIBLE) {
                // Skips setVisibility when the flipper is already visible.
                if (!isVisible(flipper)) {
                    flipper.setVisibility(VISIBLE);
                }
            } else if (msg.what == VIEW_GONE) {
                flipper.setVisibility(GONE);
            }
            return true;
        }
    });
    
    private boolean isVisible(View view) {
        return flipper.getVisibility() == VISIBLE;
    }

	
	/**
	 * Resets the shared location manager, unlinks the emoji panel from its edit text, and stops
	 * any auto-flipping. The owner must call this itself; onDetachedFromWindow only defers to the
	 * superclass.
	 */
	public void onDestory() {
		if (locUtil != null) {
			locUtil.reset();			
		}
		if (emotionView != null) {
			emotionView.setEmotionEditText(null);
        }
        flipper.stopFlipping();
	}
	/**
	 * Links the emoji panel to the edit text it inserts into; onDestory undoes this by passing
	 * null.
	 */
	public void setEditTextForEmotion(RichEditText editText) {
		if (emotionView != null) {
			emotionView.setEmotionEditText(editText);
        }
	}
	
	/**
	 * Hides the panel at once, with no handler delay. currentSelectView keeps pointing at the
	 * now-deselected button, and switchView handles that case.
	 */
	public void hidFlipper(View v) {
		flipper.setVisibility(View.GONE);
		if (currentSelectView != null) {
			currentSelectView.setSelected(false);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	/**
	 * The @ button has no flipper panel; what a click does is left to the caller.
	 */
	public void setAtListener(OnClickListener listener){
		at_layout.setOnClickListener(listener);
	}
	/**
	 * 设置录音是否显示
	 * @param flag
	 */
	public void setVoiceVisible(boolean flag){
		if (record_layout != null) {
			// GONE removes the voice button from layout, so it takes no space in the bar.
			record_layout.setVisibility(flag?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * 设置地址是否显示
	 * @param flag
	 */
	public void setLocationVisible(boolean flag){
		if (locationLayout != null) {
			// GONE takes the location area out of layout, so its click listener can no longer be
			// reached.
			locationLayout.setVisibility(flag?View.VISIBLE:View.GONE);
		}
	}

	/**
	 * Adds an ImageView with resId as its background, placed above send_second_layout. Its left
	 * margin is v's screen x, and a bottom margin of minus 10 dp pushes it 10 dp down toward the
	 * bar; for example, v at screen x 240 px gives a 240 px left margin. The tip is tagged with
	 * v's id and v is tagged with the tag string, so each can be matched to the other later.
	 */
	public void showTips(int resId,View v,String tag) {
		if (getContext() != null) {
			  ImageView iv = new ImageView(getContext());
			  LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			  int[] xy = new int[2];
			  v.getLocationOnScreen(xy);
			  param.addRule(RelativeLayout.ABOVE, R.id.send_second_layout);
			  param.setMargins(xy[0], 0, 0, 0 - DipUtils.dip2px(10));
			  iv.setBackgroundResource(resId);
			  iv.setLayoutParams(param);
			  iv.setTag(v.getId());
			  v.setTag(tag);
			  addView(iv);
		}
	}
}
