/*
 * Composes forum posts on one screen: new topics, questions, car-vote and exposure posts, stored
 * drafts, and edits of existing topics. A static starter packs a request type and extras into an
 * Intent; init reads them, picks the toolbar menu, binds views and lets setupByRequestType fill
 * the editors from preferences, the latest draft, a stored draft or the edited topic. New posts
 * are written as a draft row with state 1 through the application helper before ServiceSubmitTopic
 * is started, while edits upload images, voice and video in a callback chain and then call
 * editTopic. Leaving without sending saves a state 32 draft in finish().
 */
package cn.branonex.drivingtest.ui.bbs.forum;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.branonex.common.voice.VoiceRecorder;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.api.DrivingTestApi;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.MediaResource;
import cn.branonex.drivingtest.model.forum.ForumDraftModel;
import cn.branonex.drivingtest.model.forum.ForumIdsResponse;
import cn.branonex.drivingtest.model.forum.ForumModel;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.FileUploadResponse;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.model.forum.Media;
import cn.branonex.drivingtest.model.forum.UploadResponse;
import cn.branonex.drivingtest.model.wrap.ForumStatsResponse;
import cn.branonex.drivingtest.model.wrap.ForumTopicUserResponse;
import cn.branonex.drivingtest.ui.ask.AnswerTopicSelectActivity;
import cn.branonex.drivingtest.ui.bbs.ServiceSubmitTopic;
import cn.branonex.drivingtest.ui.bbs.forum.helper.TopicPostValidator;
import cn.branonex.drivingtest.utils.AlertDialogUtils;
import cn.branonex.drivingtest.utils.BitmapUtils2;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;
import cn.branonex.wzsearch.api.DratetiaClient;
import cn.branonex.wzsearch.extra.ToolbarUtils;
import cn.branonex.wzsearch.model.forum.ForumCarModel;
import cn.branonex.wzsearch.model.forum.TopicImageModel;
import cn.branonex.wzsearch.ui.ShareActivity;
import cn.branonex.wzsearch.ui.tab_forum.event.ForumEvent;
import cn.branonex.wzsearch.ui.tab_forum.event.GroupQuestionEvent;
import cn.branonex.wzsearch.ui.tab_forum.event.NewCarEvent;
import cn.branonex.wzsearch.ui.tab_forum.event.QuestionEvent;
import cn.branonex.wzsearch.ui.tab_forum.event.VideoEvent;
import cn.branonex.wzsearch.ui.tab_forum.utils.ActParam;
import cn.branonex.wzsearch.ui.tab_forum.video.widget.RecordVideoView;
import cn.branonex.wzsearch.ui.tab_forum.video.widget.SendException;
import cn.branonex.wzsearch.ui.tab_forum.widget.ForumSelectDialog;
import cn.branonex.wzsearch.ui.tab_forum.widget.SendMsgView;
import cn.branonex.wzsearch.utils.pref.TopicImageDescribeManager;
import cn.branonex.wzsearch.widget.customdialog.CustomAlertDialog;
import cn.branonex.wzsearch.widget.sendMsg.EmotionView;
import cn.branonex.wzsearch.widget.sendMsg.TakePhotoView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;
import com.async.http.client.handler.JsonResponseHandler;
import com.dratetia.libraries.clui.text.AtRichEditText;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.libraries.clui.text.span.RichTextSpan;
import com.dratetia.support.clutils.utils.CheckUtils;
import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.Courier;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForumSendTopicActivity extends ShareActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Request codes for results this screen waits on. onActivityResult acts on
     * REQUEST_CODE_SELECT_FORUM, REQUEST_CODE_IMAGE_DESCRIBE and REQUEST_CODE_SELECT_TAG; every
     * result is also handed to the photo view first, so codes it uses must not collide with these.
     */
    public static final int REQUEST_CODE_SELECT_FORUM = 100, REQUEST_CODE_101 = 101, REQUEST_CODE_102 = 102, REQUEST_CODE_IMAGE_DESCRIBE = 103, REQUEST_CODE_SELECT_TAG = 104;
    CustomAlertDialog alertDialog;
    /**
     * Values of the TAG_REQ_TYPE extra. The value read in init decides which menu is inflated,
     * which branch of setupByRequestType fills the screen, what the send button does, and whether
     * finish() writes an automatic draft.
     */
    public static final int REQ_TYPE_NEW_TOPIC = 0, REQ_TYPE_FORUM_TOPIC = 1, REQ_TYPE_DRAFT = 2, REQ_TYPE_EDIT_TOPIC = 3, REQ_TYPE_QUESTION = 4, REQ_TYPE_TRANSLATE_QUESTION = 6, REQ_TYPE_PUB = 7, REQ_TYPE_CAR_VOTE = 8, REQ_TYPE_EXPOSURE = 9, REQ_TYPE_NEW_CAR = 10;
    /**
     * Values written to a draft's stype. topicType also takes 3 for questions and 5, which have no
     * constant here; buildDraft copies 1, 3 and 5 into stype unchanged.
     */
    public static final int STYPE_REPLY = 2, STYPE_TOPIC = 1, STYPE_NONE = 0;

    /**
     * Intent extra keys. Each startFor method writes a subset of them, and init or
     * setupByRequestType reads them back with defaults of 0, false, null or -1 when a key is
     * absent.
     */
    public static final String TAG_FORUM_ID = "tag_forum_id";
    public static final String TAG_TOPIC_NAME = "tag_topic_name";
    public static final String TAG_BAR_TYPE = "tag_bar_type";
    public static final String TAG_REQ_TYPE = "tag_req_type";
    public static final String TAG_DRAFT_ID = "tag_draft_id";
    public static final String TAG_TOPIC_MODEL = "tag_topic_model";
    public static final String TAG_TOPIC_TYPE = "tag_topic_type";
    public static final String TAG_TOPIC_HAS_TITLE = "tag_topic_has_title";
    public static final String TAG_FEATURE_ID = "tag_feature_id";
    public static final String TAG_GROUP_ID = "tag_group_id";
    public static final String TAG_NEW_CAR_TYPE = "tag_new_car_type";
    public static final String TAG_QUESTION_TAG_NAME = "tag_question_tag_name";
    public static final String TAG_QUESTION_TRANSLATE_TITLE = "tag_question_translate_title";
    public static final String TAG_ACTIVITY_PARAM = "tag_activity_param";
    public static final String TAG_PUB = "tag_pub";
    public static final String TAG_TOPIC_CAR_VOTE = "tag_topic_car_vote";

    public static final String TAG_TOPIC_EXPOSURE_TYPE = "tag_topic_exposure_type";
    public static final String TAG_TOPIC_EXPOSURE_CARNO = "tag_topic_exposure_carno";
    public static final String TAG_BUNDLE_FORUM = "tag_bundle_forum";
    /**
     * Values of the TAG_TOPIC_TYPE extra. In the forum-topic and exposure branch,
     * TOPIC_TYPE_QUESTION maps topicType to 3 and any other value maps it to STYPE_TOPIC.
     */
    public static int TOPIC_TYPE_TOPIC = 1;
    public static int TOPIC_TYPE_QUESTION = 2;
    private RelativeLayout groupLayout;
    /**
     * Draft being edited or reused. While it is non-null, photo changes are mirrored into its
     * image rows, and a send updates this row instead of inserting a new one.
     */
    private ForumDraftModel draftModel;
    private int carType;
    /**
     * Topic being edited; set only in the REQ_TYPE_EDIT_TOPIC branch. Photo changes go to
     * topicImages when it is set and no draft is loaded.
     */
    private ForumTopicModel topicModel;
    private ForumSelectDialog forumSelectDialog;
    /**
     * STYPE_TOPIC for topics and 3 for questions in the shown branches. It chooses the toolbar
     * title and hint, the draft stype, the broadcast action sent by submitTopic and which latest
     * draft is reloaded.
     */
    private int topicType;
    private int reqType;
    private int draftId;
    /**
     * When non-empty, submitTopic keeps the screen open with a loading dialog and doReceive
     * finishes it once the send-end broadcast arrives.
     */
    private String groupId = null;
    private EmotionView emotionView;
    private RichEditText titleEdit;
    private AtRichEditText contentEdit;
    private ViewFlipper flipper;
    private View dividerView;
    private RecordVideoView recordVideoView;
    private SendMsgView sendMsgView;
    private TextView pictureNumView;
    /**
     * Image rows of draftModel, kept index-aligned with the photo view items so deleteChange can
     * remove the row at the same position.
     */
    private List<ForumDraftModel.Image> draftImages;
    private int unusedCount, newCarType;
    /**
     * submitted is set when the send button starts a post and cleared again when validation,
     * saving or tag selection fails. finish() writes an automatic draft only while it is false.
     */
    private boolean hasTitle, submitted, pendingFlag;
    private TakePhotoView photoView;
    private String forumId, forumName;
    /**
     * Server paths gathered for editTopic: uploadVoice sets the voice path, and uploadVideo or
     * uploadLongVideo set one video list and null the other.
     */
    private MediaResource videoModel = new MediaResource();
    /**
     * Forum passed by the caller. It is the fallback when preferences hold no forum, it seeds the
     * select dialog, and the dialog's current-city action resets the selection back to it.
     */
    private String defaultForumId, topicName;
    private String featureId;
    private int topicTypeValue;
    private String translateTitle;
    private String questionTagName;
    private ActParam actParam;
    private Calendar calendar;
    /**
     * Tag keys returned by the tag selection screen; buildDraft stores them as the draft's
     * ask_tag, overriding the "1" set for new-car posts.
     */
    private String askTagKeys;
    private String exposureType;
    private String exposureCarno;

    /**
     * Starts a question whose content is prefilled with the given text; the forum comes only from
     * preferences, with no caller fallback.
     */
    public static void startForTranslateQuestion( Context context, String translateTitle ) {

        Intent intent = new Intent( context, ForumSendTopicActivity.class );
        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_TRANSLATE_QUESTION );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, false );
        intent.putExtra( TAG_QUESTION_TRANSLATE_TITLE, translateTitle );
        context.startActivity( intent );

    }

    /**
     * Starts a question with hasTitle true and a tag name string; goToQuestionTagSelect splits
     * that string on commas.
     */
    public static void startForQuestionWithTag( Context context, String questionTag ) {

        Intent intent = new Intent( context, ForumSendTopicActivity.class );
        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_QUESTION );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, true );
        intent.putExtra( TAG_QUESTION_TAG_NAME, questionTag );
        context.startActivity( intent );

    }

    /**
     * Starts a question with the caller's forum as fallback; the question branch hides the title,
     * forum selector and tags.
     */
    public static void startForQuestion( Context c, String forumId, String topicName ) {

        Intent intent = new Intent( c, ForumSendTopicActivity.class );
        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_QUESTION );
        intent.putExtra( TAG_FORUM_ID, forumId );
        intent.putExtra( TAG_TOPIC_NAME, topicName );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, false );
        c.startActivity( intent );

    }

    /**
     * Starts a new-car question; the car type is stored in newCarType, and buildDraft marks the
     * draft's ask_tag with "1".
     */
    public static void startForNewCar( Context c, String forumId, String topicName, int carType ) {

        Intent intent = new Intent( c, ForumSendTopicActivity.class );
        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_NEW_CAR );
        intent.putExtra( TAG_FORUM_ID, forumId );
        intent.putExtra( TAG_TOPIC_NAME, topicName );
        intent.putExtra( TAG_NEW_CAR_TYPE, carType );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, false );
        c.startActivity( intent );

    }

    /**
     * Starts a car-vote post with no preset cars; setup uses the new-topic branch.
     */
    public static void startForCarVote( Context c ) {

        Intent intent = new Intent( c, ForumSendTopicActivity.class );

        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_CAR_VOTE );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, false );
        c.startActivity( intent );


    }

    /**
     * Same as the plain car-vote starter but also puts the given car list under
     * TAG_TOPIC_CAR_VOTE.
     */
    public static void startForCarVote( Context c, ArrayList<ForumCarModel> votes ) {

        Intent intent = new Intent( c, ForumSendTopicActivity.class );

        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_CAR_VOTE );
        intent.putParcelableArrayListExtra( TAG_TOPIC_CAR_VOTE, votes );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, false );
        c.startActivity( intent );


    }

    /**
     * Builds the car list from maps returned by the courier client, copying the carId, carName,
     * carSeries and seriesLogo keys into ForumCarModel fields. Nothing starts when the client or
     * its list is null; an empty list still starts the screen with an empty vote list.
     */
    public static void startForPkCarVote( Context c ) {
        ClbaojiaCourierClient clbaojiaCourierClient = Courier.getInstance().create( ClbaojiaCourierClient.class );

        if ( clbaojiaCourierClient != null ) {
            List<Map<String, String>> clbaojiaCarList = clbaojiaCourierClient.getPKCarInfo( c );
            if ( clbaojiaCarList != null ) {
                ArrayList<ForumCarModel> votes = new ArrayList<>();
                if ( clbaojiaCarList.size() > 0 ) {
                    for ( Map<String, String> car : clbaojiaCarList ) {
                        ForumCarModel model = new ForumCarModel();
                        model.setCar_id( car.get( "carId" ) );
                        model.setCar_name( car.get( "carName" ) );
                        model.setCar_series( car.get( "carSeries" ) );
                        model.setSeries_logo( car.get( "seriesLogo" ) );
                        votes.add( model );
                    }
                }

                Intent intent = new Intent( c, ForumSendTopicActivity.class );

                intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_CAR_VOTE );
                intent.putParcelableArrayListExtra( TAG_TOPIC_CAR_VOTE, votes );
                intent.putExtra( TAG_TOPIC_HAS_TITLE, false );
                c.startActivity( intent );
            }
        }

    }

    /**
     * Starts a plain new topic with no caller forum, so the forum comes from preferences or stays
     * empty until the user picks one.
     */
    public static void startForNewTopic( Context c ) {
        Intent intent = new Intent( c, ForumSendTopicActivity.class );
        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_NEW_TOPIC );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, false );
        c.startActivity( intent );

    }

    /**
     * New topic with the caller's forum as fallback when preferences hold no forum.
     */
    public static void startForNewTopic( Context c, String forumId, String topicName ) {
        Intent intent = new Intent( c, ForumSendTopicActivity.class );

        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_NEW_TOPIC );
        intent.putExtra( TAG_FORUM_ID, forumId );
        intent.putExtra( TAG_TOPIC_NAME, topicName );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, false );
        c.startActivity( intent );

    }

    /**
     * Starts a topic in a fixed forum; the bar type becomes carType and the topic type picks topic
     * or question mode.
     */
    public static void startForForumTopic( Context c, String forumId, String topicName, int barType, int topicType ) {

        Intent intent = new Intent( c, ForumSendTopicActivity.class );

        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_FORUM_TOPIC );
        intent.putExtra( TAG_FORUM_ID, forumId );
        intent.putExtra( TAG_TOPIC_NAME, topicName );
        intent.putExtra( TAG_BAR_TYPE, barType );
        intent.putExtra( TAG_TOPIC_TYPE, topicType );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, false );
        c.startActivity( intent );


    }

    /**
     * Same as the other forum-topic starter plus a feature id, which is kept only when the topic
     * type is not a question and reaches the draft extra only for STYPE_TOPIC.
     */
    public static void startForForumTopic( Context c, String featureId, String forumId, String topicName, int barType, int topicType ) {

        Intent intent = new Intent( c, ForumSendTopicActivity.class );

        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_FORUM_TOPIC );
        intent.putExtra( TAG_FEATURE_ID, featureId );
        intent.putExtra( TAG_FORUM_ID, forumId );
        intent.putExtra( TAG_TOPIC_NAME, topicName );
        intent.putExtra( TAG_BAR_TYPE, barType );
        intent.putExtra( TAG_TOPIC_TYPE, topicType );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, false );
        c.startActivity( intent );


    }

    /**
     * Opens a stored draft for result; a missing draft id reads as -1, and the screen relabels the
     * send button as a save action.
     */
    public static void startForDraft( Activity c, int draftId, int requestCode ) {

        Intent intent = new Intent( c, ForumSendTopicActivity.class );
        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_DRAFT );
        intent.putExtra( TAG_DRAFT_ID, draftId );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, true );
        c.startActivityForResult( intent, requestCode );


    }

    /**
     * Starts editing an existing topic from a fragment; the topic travels as a Parcelable and
     * hasTitle is true so a non-empty title is shown.
     */
    public static void startForEdit( Fragment f, ForumTopicModel t ) {
        Intent intent = new Intent( f.getActivity(), ForumSendTopicActivity.class );
        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_EDIT_TOPIC );
        intent.putExtra( TAG_TOPIC_MODEL, t );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, true );
        f.startActivity( intent );
    }

    /**
     * Activity variant of the edit starter with the same extras.
     */
    public static void startForEdit( Activity c, ForumTopicModel t ) {
        Intent intent = new Intent( c, ForumSendTopicActivity.class );
        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_EDIT_TOPIC );
        intent.putExtra( TAG_TOPIC_MODEL, t );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, true );
        c.startActivity( intent );
    }

    /**
     * Starts a REQ_TYPE_PUB post for a forum with a pub value; finish() counts this type among
     * those that get an automatic draft.
     */
    public static void startForPub( Context c, String forumId, int pub ) {
        Intent intent = new Intent( c, ForumSendTopicActivity.class );
        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_PUB );
        intent.putExtra( TAG_FORUM_ID, forumId );
        intent.putExtra( TAG_PUB, pub );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, false );
        c.startActivity( intent );
    }

    /**
     * Same as startForPub with pub 0.
     */
    public static void startForPub( Context c, String forumId ) {
        startForPub( c, forumId, 0 );
    }

    /**
     * Starts a question tied to a group; the non-empty groupId makes submitTopic wait for the
     * send-end broadcast before closing.
     */
    public static void startForGroupQuestion( Context c, String groupId ) {
        Intent intent = new Intent( c, ForumSendTopicActivity.class );
        intent.putExtra( TAG_GROUP_ID, groupId );
        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_QUESTION );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, false );
        c.startActivity( intent );
    }


    /**
     * Exposure post in a fixed forum as a plain topic; the send button refuses it unless a photo,
     * a short video or a transcoded long video is attached.
     */
    public static void startForExposure( Context c, String forumId, String forumName, String exposureType, String exposureCarno ) {
        Intent intent = new Intent( c, ForumSendTopicActivity.class );

        intent.putExtra( TAG_REQ_TYPE, REQ_TYPE_EXPOSURE );
        intent.putExtra( TAG_BAR_TYPE, 0 );
        intent.putExtra( TAG_TOPIC_TYPE, TOPIC_TYPE_TOPIC );
        intent.putExtra( TAG_TOPIC_HAS_TITLE, false );

        intent.putExtra( TAG_FORUM_ID, forumId );
        intent.putExtra( TAG_TOPIC_NAME, forumName );
        intent.putExtra( TAG_TOPIC_EXPOSURE_TYPE, exposureType );
        intent.putExtra( TAG_TOPIC_EXPOSURE_CARNO, exposureCarno );

        c.startActivity( intent );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_send_topic;
    }

    @Override
    protected boolean registerReceiver( IntentFilter filter ) {
        filter.addAction( "action_send_topics_end" );
        filter.addAction( "receiver_single_upload_fail" );
        return true;
    }

    @Override
    protected void doReceive( Intent intent ) {
        if ( "action_send_topics_end".equals( intent.getAction() ) ) {
            if ( !TextUtils.isEmpty( groupId ) ) {
                tipDialog.dismiss();
                ForumTopicModel model = intent.getParcelableExtra( "topics_model" );
                if ( CheckUtils.isNotNull( model ) ){
                    EventBus.getDefault().post( new GroupQuestionEvent( model ) );
                }
                Intent data = new Intent();
                data.putExtra( "topic_type_result", topicType );
                setResult( Activity.RESULT_OK, data );
                finish();
            }
        } else if ( "receiver_single_upload_fail".equals( intent.getAction() ) ) {
            tipDialog.showLoadingThenDismiss( "发送失败，请查看草稿箱", true );
            // Replaces the dismiss callback set in setupByRequestType, so the caller also gets
            // RESULT_OK with topic_type_result before the screen closes.
            tipDialog.setDismissCallback( new LoadingTipsDialog.DismissCallback() {
                @Override
                public void handDismiss() {
                    Intent data = new Intent();
                    data.putExtra( "topic_type_result", topicType );
                    setResult( Activity.RESULT_OK, data );
                    finish();
                }
            } );
        }
    }

    @Override
    public void onClick( View view ) {
        if ( view == titleEdit || view == contentEdit ) {
            sendMsgView.hidFlipper( view );
            showKeyBoard( view );
        }
    }

    @Override
    protected void init() {
        reqType = getIntent().getIntExtra( TAG_REQ_TYPE, 0 );
        groupId = getIntent().getStringExtra( TAG_GROUP_ID );
        newCarType = getIntent().getIntExtra( TAG_NEW_CAR_TYPE, 0 );
        hasTitle = getIntent().getBooleanExtra( TAG_TOPIC_HAS_TITLE, false );
        questionTagName = getIntent().getStringExtra( TAG_QUESTION_TAG_NAME );
        setupToolbar();
        bindViews();
        setupByRequestType();
        forumSelectDialog = new ForumSelectDialog( this, defaultForumId, topicName );
        forumSelectDialog.setClickListener( new ForumSelectDialog.OnClickListener() {
            @Override
            public void onClickGridItem( ForumModel model ) {
                // Choosing a forum in the dialog stores its id, name and car type and then reloads
                // tags, relabels the selector and saves the choice to preferences through
                // onForumSelected.
                if ( model != null ) {
                    forumId = model.getFid();
                    forumName = model.getName();
                    carType = model.getCar_type();
                    onForumSelected( forumName, forumId, carType );
                }
            }
        } );

        forumSelectDialog.setCurcityForumListener( new ForumSelectDialog.CurcityForumListener() {
            @Override
            public void onClick() {

                // Resets to the caller's forum but only relabels the selector; tags and saved
                // preferences are left unchanged.
                forumId = defaultForumId;
                forumName = topicName;
                sendMsgView.selectBarView.setText( ValueUtils.emptyIfNull( forumName ) );
            }
        } );

        // Registered here and unregistered in onDestroy, so onEvent receives posts for the
        // screen's whole life.
        EventBus.getDefault().register( this );

    }

    private void setupToolbar() {
        // Default before setupByRequestType, which may switch it to 3 for questions.
        topicType = STYPE_TOPIC;
        if ( reqType == REQ_TYPE_QUESTION || reqType == REQ_TYPE_NEW_CAR ) {
            ToolbarUtils.inflateMenu( getToolbar(), R.menu.question_topic_menu );
        } else {
            ToolbarUtils.inflateMenu( getToolbar(), R.menu.send_topic_menu );
        }
        getToolbar().setOnMenuItemClickListener( new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick( MenuItem menuItem ) {
                // Send action by request type: new posts validate and save a draft, questions and
                // new-car posts first go through tag selection, drafts are re-saved, and edits
                // upload media before calling editTopic.
                if ( menuItem.getItemId() == R.id.menu_ok_btn ) {
                    if ( reqType == REQ_TYPE_NEW_TOPIC || reqType == REQ_TYPE_FORUM_TOPIC ||
                            reqType == REQ_TYPE_QUESTION || reqType == REQ_TYPE_NEW_CAR ||
                            reqType == REQ_TYPE_TRANSLATE_QUESTION || reqType == REQ_TYPE_CAR_VOTE ||
                            reqType == REQ_TYPE_EXPOSURE ) {
                        // getTransPath throws SendException while no usable long video is ready;
                        // here that stops the send without a message.
                        if ( reqType == REQ_TYPE_EXPOSURE ) {
                            if ( sendMsgView == null ) return true;
                            try {
                                if ( ( sendMsgView.photoView.getItems() == null || sendMsgView.photoView.getItems()
                                                                                              .size() == 0 )
                                        && TextUtils.isEmpty( sendMsgView.video_view.getPath() ) ) {
                                    if ( TextUtils.isEmpty( sendMsgView.video_view.getTransPath() ) ) {
                                        ToastUtils.createCenterToast( "发表曝光必须要有图片或者视频！" );
                                        return true;
                                    }
                                }
                            } catch ( SendException e ) {
                                e.printStackTrace();
                                return true;
                            }
                        }

                        // Set before validation so that a finish() during sending skips the
                        // automatic draft; validateContent and submitTopic clear it again on
                        // failure.
                        submitted = true;
                        // Questions are not saved yet: after the tag screen returns OK,
                        // onActivityResult stores the tag keys and calls submitTopic.
                        if ( reqType == REQ_TYPE_QUESTION || reqType == REQ_TYPE_NEW_CAR ) {
                            if ( !validateContent() ) return true;
                            if ( reqType == REQ_TYPE_NEW_CAR ) {
                            }
                            tipDialog.showLoading( "正在处理贴子" );
                            goToQuestionTagSelect();
                        } else {
                            submitTopic();
                        }
                    } else if ( reqType == REQ_TYPE_DRAFT ) {
                        // submitDraft updates the row, starts the service and finishes on success;
                        // it returns false when validation fails or a transcoding prompt is shown.
                        if ( submitDraft( false ) ) {
                            finish();
                        }
                    } else if ( reqType == REQ_TYPE_EDIT_TOPIC ) {
                        checkAndSubmit();
                    }
                }

                return false;
            }
        } );
    }

    private void bindViews() {
        // The photo, emotion, flipper and counter views are all children of sendMsgView and are
        // cached here under shorter names.
        titleEdit = (RichEditText) findViewById( R.id.topic_title );
        groupLayout = (RelativeLayout) findViewById( R.id.group );
        contentEdit = (AtRichEditText) findViewById( R.id.topic_content );
        dividerView = findViewById( R.id.divier_line );
        titleEdit.setOnClickListener( this );
        contentEdit.setOnClickListener( this );
        recordVideoView = (RecordVideoView) findViewById( R.id.record_video_view );
        sendMsgView = (SendMsgView) findViewById( R.id.send_msg_view );
        photoView = sendMsgView.photoView;
        emotionView = sendMsgView.emotionView;
        flipper = sendMsgView.flipper;
        pictureNumView = sendMsgView.pictureNum;
        // Emoji go into the content editor by default; onTouch retargets them to whichever editor
        // was touched.
        emotionView.setEmotionEditText( contentEdit );
        sendMsgView.mActivity = this;
        photoView.setStartObject( this );

        sendMsgView.tag_show_icon.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Tags are loaded per forum, so the tag panel opens only after a forum id is
                // known.
                if ( TextUtils.isEmpty( forumId ) ) {
                    ToastUtils.createCenterToast( view.getContext(), "您还没有选择考友圈" );
                } else {
                    sendMsgView.switchView( view, 4 );
                    sendMsgView.setShowImageIconBackground( view.isSelected() );
                }
            }
        } );
        sendMsgView.selectBarView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                // The forum list is loaded only for logged-in users; others are sent to login. The
                // new-car branch of setupByRequestType later replaces this listener.
                if ( LoginChecker.isLoggedIn() ) {
                    ForumSendTopicActivity.this.loadForumList();
                } else {
                    LoginChecker.checkLoginOrRedirect( ForumSendTopicActivity.this );
                }
            }
        } );
        titleEdit.setOnTouchListener( this );
        contentEdit.setOnTouchListener( this );
        sendMsgView.photoView.setChangeListener( new TakePhotoView.OnPhotoChangeListener() {
            @Override
            public void addChange( int size, TopicImageModel model ) {
                // With a draft loaded, each added photo becomes a draft image row with state 0,
                // and it joins draftImages only if the insert succeeds. In edit mode it goes to
                // topicImages instead.
                if ( draftModel != null ) {
                    ForumDraftModel.Image img = new ForumDraftModel.Image();
                    img.setImageUrl( model.getUrl() );
                    img.setImageDraftId( draftModel.getDid() );
                    img.setImageState( 0 );
                    img.setImageDescribe( model.getDescribe() );
                    if ( CustomApplication.getHelper().insertImage( img, null ) ) {
                        draftImages.add( img );
                    }
                } else if ( topicModel != null ) {
                    topicImages.add( model );
                }
                // The counter is hidden at zero and shown otherwise only while the picture panel
                // is not selected; its text is updated either way.
                if ( size == 0 ) {
                    pictureNumView.setVisibility( View.INVISIBLE );
                } else {
                    if ( !sendMsgView.picture_layout.isSelected() ) {
                        pictureNumView.setVisibility( View.VISIBLE );
                    }
                }
                pictureNumView.setText( String.valueOf( size ) );
            }

            @Override
            public void deleteChange( int size, int index ) {
                // index is the removed item's position in the photo view. The matching draft row
                // is deleted from the database when it has an id; an index past the list end is
                // ignored.
                if ( draftModel != null ) {
                    if ( draftImages == null ) return;
                    if ( index < draftImages.size() ) {
                        ForumDraftModel.Image img = draftImages.get( index );
                        if ( img.getImageId() != null ) CustomApplication.getHelper().deleteImage( img.getImageId() );
                        draftImages.remove( index );
                    }
                } else if ( topicModel != null ) {
                    if ( topicImages == null ) return;
                    if ( index < topicImages.size() ) {
                        topicImages.remove( index );
                    }
                }
                if ( size == 0 ) {
                    pictureNumView.setVisibility( View.INVISIBLE );
                } else {
                    if ( !sendMsgView.picture_layout.isSelected() ) {
                        pictureNumView.setVisibility( View.VISIBLE );
                    }
                }
                pictureNumView.setText( String.valueOf( size ) );
            }

            @Override
            public void addChanges( int size, List<TopicImageModel> models ) {
                // Replaces the whole set: all image rows of the draft are deleted and the new
                // models reinserted, so draftImages matches the returned rows. A null or empty
                // list leaves stored images untouched but still refreshes the counter.
                if ( models != null && models.size() != 0 ) {
                    if ( draftModel != null ) {
                        CustomApplication.getHelper().deleteDraftImages( draftModel.getDid() );
                        draftImages.clear();
                        List<ForumDraftModel.Image> dImages = CustomApplication.getHelper()
                                                                                .insertImages( models, draftModel.getDid() );
                        draftImages.addAll( dImages );
                    } else if ( topicModel != null ) {
                        topicImages.clear();
                        if ( topicImages != null ) {
                            topicImages.addAll( models );
                        }
                    }
                }
                if ( size == 0 ) {
                    pictureNumView.setVisibility( View.INVISIBLE );
                } else {
                    if ( !sendMsgView.picture_layout.isSelected() ) {
                        pictureNumView.setVisibility( View.VISIBLE );
                    }
                }
                pictureNumView.setText( String.valueOf( size ) );
            }
        } );
    }

    private void setupByRequestType() {

        // Default dismiss behaviour closes the screen; doReceive swaps it for the failure case.
        tipDialog.setDismissCallback( new LoadingTipsDialog.DismissCallback() {
            @Override
            public void handDismiss() {
                finish();
            }
        } );
        // The title row is hidden for every mode and reopened below only for new-car posts and for
        // drafts or edits that already have a title.
        titleEdit.setVisibility( View.GONE );
        dividerView.setVisibility( View.GONE );
        contentEdit.setHint( "内容" );
        // A forum saved in preferences wins over the caller's. Example: preferences hold both an
        // id and a name, so they are used; if either is empty, forumId and forumName fall back to
        // the TAG_FORUM_ID and TAG_TOPIC_NAME extras.
        if ( reqType == REQ_TYPE_NEW_TOPIC || reqType == REQ_TYPE_QUESTION || reqType == REQ_TYPE_CAR_VOTE ) {

            defaultForumId = getIntent().getStringExtra( TAG_FORUM_ID );
            topicName = getIntent().getStringExtra( TAG_TOPIC_NAME );
            final String cityForumId = PrefsProvider.getForumPrefs().getForumId();
            final String cityForumName = PrefsProvider.getForumPrefs().getForumName();
            carType = PrefsProvider.getForumPrefs().getCarType();
            translateTitle = getIntent().getStringExtra( TAG_QUESTION_TRANSLATE_TITLE );
            if ( !TextUtils.isEmpty( cityForumId ) && !TextUtils.isEmpty( cityForumName ) ) {
                forumId = cityForumId;
                forumName = cityForumName;
            } else {
                forumId = defaultForumId;
                forumName = topicName;
            }
            sendMsgView.selectBarView.setVisibility( View.VISIBLE );
            // Questions hide the title, forum selector and tag row and switch topicType to 3.
            if ( reqType == REQ_TYPE_QUESTION ) {
                titleEdit.setVisibility( View.GONE );
                sendMsgView.selectBarView.setVisibility( View.GONE );
                sendMsgView.tag_layout.setVisibility( View.GONE );
                topicType = 3;
            } else {
                topicType = STYPE_TOPIC;
            }
            updateTitleHint();
            sendMsgView.selectBarView.setText( TextUtils.isEmpty( forumName ) ? "请选择考友圈" : forumName );
            // The most recent draft of the same topicType is reloaded and kept as draftModel, so
            // the next send or leave updates that row instead of adding one.
            draftModel = CustomApplication.getHelper().getLatestDraft( topicType );
            if ( draftModel != null ) {
                fillFromDraft( draftModel, carType );
            }
        } else if ( reqType == REQ_TYPE_TRANSLATE_QUESTION ) {
            // Forum comes only from preferences here; with none saved the selector shows a prompt
            // and the user must pick one.
            forumId = PrefsProvider.getForumPrefs().getForumId();
            forumName = PrefsProvider.getForumPrefs().getForumName();
            carType = PrefsProvider.getForumPrefs().getCarType();
            translateTitle = getIntent().getStringExtra( TAG_QUESTION_TRANSLATE_TITLE );
            topicType = 3;
            sendMsgView.selectBarView.setVisibility( View.VISIBLE );
            sendMsgView.selectBarView.setText( TextUtils.isEmpty( forumName ) ? "请选择驾考圈" : forumName );
            updateTitleHint();

            if ( !TextUtils.isEmpty( translateTitle ) ) contentEdit.setText( translateTitle );
        } else if ( reqType == REQ_TYPE_FORUM_TOPIC || reqType == REQ_TYPE_EXPOSURE ) {
            // Forum is fixed by the extras; this branch does not make the forum selector visible.
            forumId = getIntent().getStringExtra( TAG_FORUM_ID );
            forumName = getIntent().getStringExtra( TAG_TOPIC_NAME );
            carType = getIntent().getIntExtra( TAG_BAR_TYPE, 0 );
            topicTypeValue = getIntent().getIntExtra( TAG_TOPIC_TYPE, TOPIC_TYPE_TOPIC );
            if ( topicTypeValue == TOPIC_TYPE_QUESTION ) {
                topicType = 3;
            } else {
                topicType = STYPE_TOPIC;
                featureId = getIntent().getStringExtra( TAG_FEATURE_ID );
            }

            updateTitleHint();
            draftModel = CustomApplication.getHelper().getLatestDraft( topicType );
            if ( draftModel != null ) {
                fillFromDraft( draftModel, carType );
            }
            if ( reqType == REQ_TYPE_EXPOSURE ) {
                // Read after fillFromDraft, which does not touch the exposure fields, so the
                // caller's values are the ones saved.
                exposureType = getIntent().getStringExtra( TAG_TOPIC_EXPOSURE_TYPE );
                exposureCarno = getIntent().getStringExtra( TAG_TOPIC_EXPOSURE_CARNO );
            }
        } else if ( reqType == REQ_TYPE_DRAFT ) {
            // getDraft may return null for an unknown id; fillFromDraftModel then fills nothing
            // and draftModel stays null.
            draftId = getIntent().getIntExtra( TAG_DRAFT_ID, -1 );
            draftModel = CustomApplication.getHelper().getDraft( draftId );
            fillFromDraftModel( draftModel );
            ToolbarUtils.setMenuItemTitle( getToolbar(), R.id.menu_ok_btn, "保存" );
            // The title stays visible only when the draft already has one and the starter asked
            // for a title.
            if ( draftModel != null && !TextUtils.isEmpty( draftModel.getTitle() ) && hasTitle ) {
                titleEdit.setVisibility( View.VISIBLE );
                dividerView.setVisibility( View.VISIBLE );
            }
        } else if ( reqType == REQ_TYPE_EDIT_TOPIC ) {
            topicModel = (ForumTopicModel) getIntent().getParcelableExtra( TAG_TOPIC_MODEL );

            // finish() only schedules closing, so the lines below still run.
            if ( topicModel == null ) finish();
            // 0x800 marks an activity topic
            if ( ( ValueUtils.parseIntSafe( topicModel.getType() ) & 0x800 ) == 2048 ) {
                sendMsgView.tag_show_icon.setVisibility( View.GONE );
            }
            // Location is hidden and the forum is taken from the topic itself when editing.
            sendMsgView.locationLayout.setVisibility( View.GONE );
            forumId = topicModel.getFid();
            forumName = topicModel.getForum_name();
            fillFromTopic( topicModel );
            if ( topicModel != null && !TextUtils.isEmpty( topicModel.getTitle() ) && hasTitle ) {
                titleEdit.setVisibility( View.VISIBLE );
                dividerView.setVisibility( View.VISIBLE );
            }
        } else if ( reqType == REQ_TYPE_PUB ) {

        } else if ( reqType == REQ_TYPE_NEW_CAR ) {

            // New-car posts hide the rank vote button, relabel the forum selector and give it an
            // empty listener, replacing the forum list listener set in bindViews.
            sendMsgView.setRankVoteButtonVisiable( false );

            sendMsgView.selectBarView.setVisibility( View.VISIBLE );
            sendMsgView.selectBarView.setText( "添加车型" );
            sendMsgView.selectBarView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {

                }
            } );
            defaultForumId = getIntent().getStringExtra( TAG_FORUM_ID );
            topicName = getIntent().getStringExtra( TAG_TOPIC_NAME );

            // Same forum choice as the new-topic branch: saved preferences first, then the
            // caller's forum.
            final String cityForumId = PrefsProvider.getForumPrefs().getForumId();
            final String cityForumName = PrefsProvider.getForumPrefs().getForumName();
            carType = PrefsProvider.getForumPrefs().getCarType();
            translateTitle = getIntent().getStringExtra( TAG_QUESTION_TRANSLATE_TITLE );
            if ( !TextUtils.isEmpty( cityForumId ) && !TextUtils.isEmpty( cityForumName ) ) {
                forumId = cityForumId;
                forumName = cityForumName;
            } else {
                forumId = defaultForumId;
                forumName = topicName;
            }

            // The title row is shown for new-car questions with a 20-character hint, and the
            // latest question draft is reused.
            titleEdit.setVisibility( View.VISIBLE );
            titleEdit.setHint( "可输入最多20个字标题" );
            topicType = 3;

            updateTitleHint();
            draftModel = CustomApplication.getHelper().getLatestDraft( topicType );
            if ( draftModel != null ) {
                fillFromDraft( draftModel, carType );
            }
        }
        // A draft's tag wins over an edited topic's tag as the preselected tag in the grid, which
        // is loaded for the current forumId.
        String tagId = null;
        if ( draftModel != null ) {
            tagId = draftModel.getTagId();
        } else if ( topicModel != null ) {
            tagId = topicModel.getTag_id();
        }

        sendMsgView.tagGridView.loadTags( forumId, tagId, null );

    }

    private void updateTitleHint() {
        // The new-car case is tested first because it also uses topicType 3 and needs its own
        // title and hint.
        if ( reqType == REQ_TYPE_NEW_CAR ) {
            getToolbar().setTitle( "选车问题" );
            contentEdit.setHint( "问题描述(选购新车你有什么疑问吗,让老司机给你参谋参谋)" );
        } else if ( topicType == STYPE_TOPIC ) {
            getToolbar().setTitle( "发布话题" );
            contentEdit.setHint( "内容" );
        } else if ( topicType == 3 ) {
            getToolbar().setTitle( "发布问题" );
            contentEdit.setHint( "描述你的问题,并用问号结尾" );
        }
    }

    /**
     * Fills the editors from a reused latest draft. Image rows are reloaded from the database into
     * draftImages, and only the first path of each video list is restored.
     */
    public void fillFromDraft( ForumDraftModel draft, int carId ) {
        if ( draft != null ) {
            draftImages = CustomApplication.getHelper().getDraftImages( draft.getDid() );
            titleEdit.setText( ValueUtils.emptyIfNull( draft.getTitle() ) );
            contentEdit.setText( ValueUtils.emptyIfNull( draft.getContent() ) );
            // Mentions are restored from the draft's JSON map only when there is content to attach
            // them to.
            if ( !TextUtils.isEmpty( contentEdit.getText().toString() ) && !TextUtils.isEmpty( draft.getAt_friend() ) ) {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> map = GsonHelper.getGsonInstance().fromJson( draft.getAt_friend(), type );
                contentEdit.setAtFriend( map );
            }

            String voicePath = draft.getVoicePath();
            if ( !TextUtils.isEmpty( voicePath ) ) {
                sendMsgView.voiceView.initData( draft.getVoiceSec(), voicePath );
            }
            if ( draftImages != null && draftImages.size() != 0 ) {
                pictureNumView.setVisibility( View.VISIBLE );
                pictureNumView.setText( String.valueOf( draftImages.size() ) );
                // Images are appended to the photo view list directly, with the counter set to the
                // row count.
                for ( int i = 0; i < draftImages.size(); i++ ) {
                    sendMsgView.photoView.getItems()
                            .add(
                                    new TopicImageModel( draftImages.get( i ).getImageUrl(),
                                            draftImages.get( i )
                                                    .getImageDescribe() ) );
                }
            }
            ForumDraftModel.DraftExtra extra = draft.getDraftExtra();
            if ( extra != null && extra.getVideoPath() != null && !extra.getVideoPath()
                    .isEmpty() ) {
                sendMsgView.video_view.init( extra.getVideoPath().get( 0 ) );
            }
            if ( extra != null && extra.getLongVideoPath() != null && !extra.getLongVideoPath()
                    .isEmpty() ) {
                sendMsgView.video_view.initLong( extra.getLongVideoPath().get( 0 ) );
            }
        }
    }

    /**
     * Fills the editors from a stored draft by its stype: 3 and 1 restore title and content, 2
     * restores only content and hides the title, other values restore no text. Voice, images,
     * video paths and exposure fields are restored for any stype.
     */
    private void fillFromDraftModel( ForumDraftModel draft ) {
        if ( draft != null ) {
            forumId = draft.getFid();
            if ( draft.getStype() == 3 ) {
                getToolbar().setTitle( "发布问题" );
                contentEdit.setHint( "问题描述(发布问题需要花费10车轮币)" );
                titleEdit.setText( ValueUtils.emptyIfNull( draft.getTitle() ) );
                contentEdit.setText( ValueUtils.emptyIfNull( draft.getContent() ) );
                if ( !TextUtils.isEmpty( contentEdit.getText().toString() ) && !TextUtils.isEmpty( draft.getAt_friend() ) ) {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> map = GsonHelper.getGsonInstance()
                            .fromJson( draft.getAt_friend(), type );
                    contentEdit.setAtFriend( map );
                }
            } else if ( draft.getStype() == STYPE_TOPIC ) {
                getToolbar().setTitle( "新话题" );
                contentEdit.setHint( "内容" );
                titleEdit.setText( ValueUtils.emptyIfNull( draft.getTitle() ) );
                contentEdit.setText( ValueUtils.emptyIfNull( draft.getContent() ) );
                if ( !TextUtils.isEmpty( contentEdit.getText().toString() ) && !TextUtils.isEmpty( draft.getAt_friend() ) ) {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> map = GsonHelper.getGsonInstance()
                            .fromJson( draft.getAt_friend(), type );
                    contentEdit.setAtFriend( map );
                }
            } else if ( draft.getStype() == STYPE_REPLY ) {
                getToolbar().setTitle( "回复" );
                contentEdit.setHint( "内容" );
                titleEdit.setVisibility( View.GONE );
                dividerView.setVisibility( View.GONE );
                contentEdit.setText( ValueUtils.emptyIfNull( draft.getContent() ) );
                if ( !TextUtils.isEmpty( contentEdit.getText().toString() ) && !TextUtils.isEmpty( draft.getAt_friend() ) ) {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> map = GsonHelper.getGsonInstance()
                            .fromJson( draft.getAt_friend(), type );
                    contentEdit.setAtFriend( map );
                }
            }

            String voicePath = draft.getVoicePath();
            if ( !TextUtils.isEmpty( voicePath ) ) {
                sendMsgView.voiceView.initData( draft.getVoiceSec(), voicePath );
            }


            draftImages = CustomApplication.getHelper().getDraftImages( draft.getDid() );
            if ( draftImages != null && draftImages.size() != 0 ) {
                pictureNumView.setVisibility( View.VISIBLE );
                pictureNumView.setText( String.valueOf( draftImages.size() ) );
                for ( int i = 0; i < draftImages.size(); i++ ) {
                    ForumDraftModel.Image image = draftImages.get( i );
                    TopicImageModel model = new TopicImageModel( image.getImageUrl(), image.getImageDescribe() );
                    sendMsgView.photoView.getItems().add( model );
                }
            }

            ForumDraftModel.DraftExtra extra = draft.getDraftExtra();
            if ( extra != null && extra.getVideoPath() != null && !extra.getVideoPath()
                    .isEmpty() ) {
                sendMsgView.video_view.init( extra.getVideoPath().get( 0 ) );
            }
            if ( extra != null && extra.getLongVideoPath() != null && !extra.getLongVideoPath()
                    .isEmpty() ) {
                sendMsgView.video_view.initLong( extra.getLongVideoPath().get( 0 ) );
            }
            exposureType = draft.getExposureType();
            exposureCarno = draft.getExposureCarno();

        }
    }

    /**
     * Images of the edited topic: server images start as URLs, while images added during editing
     * hold local paths until uploadImagesAndSubmit sends them.
     */
    private List<TopicImageModel> topicImages;

    /**
     * Bit 2 of topic_status is tested before bit 1, so a status of 3 gives 3 & 2 == 2 and is
     * edited as a question.
     */
    private void fillFromTopic( ForumTopicModel topic ) {
        if ( topic != null ) {
            forumId = topic.getFid();
            int status = topic.getTopic_status();
            if ( ( status & 2 ) == 2 ) {
                getToolbar().setTitle( "编辑问题" );
                contentEdit.setHint( "问题描述(发布问题需要花费10车轮币)" );
                titleEdit.setText( ValueUtils.emptyIfNull( topic.getTitle() ) );
                contentEdit.setText( ValueUtils.emptyIfNull( topic.getContent() ) );
                if ( !TextUtils.isEmpty( contentEdit.getText().toString() ) && !TextUtils.isEmpty( topic.getAt_friend() ) ) {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> map = GsonHelper.getGsonInstance()
                            .fromJson( topic.getAt_friend(), type );
                    if ( map != null ) contentEdit.setAtFriend( map );
                }
            } else if ( ( status & 1 ) == 1 ) {
                if ( ( ValueUtils.parseIntSafe( topic.getType() ) & 0x800 ) == 2048 ) {
                    getToolbar().setTitle( "编辑活动" );
                    contentEdit.setHint( "内容" );
                } else {
                    getToolbar().setTitle( "编辑话题" );
                    contentEdit.setHint( "内容" );
                }
                titleEdit.setText( ValueUtils.emptyIfNull( topic.getTitle() ) );
                contentEdit.setText( ValueUtils.emptyIfNull( topic.getContent() ) );
                if ( !TextUtils.isEmpty( contentEdit.getText().toString() ) && !TextUtils.isEmpty( topic.getAt_friend() ) ) {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> map = GsonHelper.getGsonInstance()
                            .fromJson( topic.getAt_friend(), type );
                    if ( map != null ) contentEdit.setAtFriend( map );
                }
            }

            // Rebuilt from the topic's images, skipping null entries; the same list is added to
            // the photo view and the counter shows its size.
            topicImages = new ArrayList<TopicImageModel>();
            List<ImageModel> images = topic.getImg();
            if ( images != null && images.size() != 0 ) {
                for ( ImageModel model : images ) {
                    if ( model != null ) {
                        topicImages.add( new TopicImageModel( model.getUrl(), model.getDesc() ) );
                    }
                }
            }
            if ( topicImages == null || topicImages.size() == 0 ) {

            } else {
                pictureNumView.setVisibility( View.VISIBLE );
                pictureNumView.setText( String.valueOf( topicImages.size() ) );
                sendMsgView.photoView.getItems().addAll( topicImages );
            }
            // Existing voice is restored from the media URL with its length parsed by
            // parseIntSafe.
            if ( topic.getMedia() != null ) {
                String voicePlayPath = topic.getMedia().getUrl();
                if ( !TextUtils.isEmpty( voicePlayPath ) ) {
                    sendMsgView.voiceView.initData( ValueUtils.parseIntSafe( topic.getMedia().getSound_time() ),
                            voicePlayPath );
                }
            }

            // When the topic already has a short or long video the video entry is hidden, so no
            // second video can be attached while editing.
            if ( !( topic.getLong_video() == null || topic.getLong_video()
                    .isEmpty() ) || !( topic.getShort_video() == null || topic.getShort_video()
                    .isEmpty() ) ) {
                sendMsgView.video_layout.setVisibility( View.GONE );
            } else {
                sendMsgView.video_layout.setVisibility( View.VISIBLE );
            }
        }
    }

    @Override
    public boolean onTouch( View editText, MotionEvent event ) {
        if ( editText == titleEdit ) {
            if ( isFlipperShowing( sendMsgView.flipper ) ) {
                flipper.setVisibility( View.GONE );
            }
            showKeyBoard( titleEdit );
            sendMsgView.setEditTextForEmotion( titleEdit );
            sendMsgView.hidFlipper( editText );
            EventBus.getDefault().post( new VideoEvent().setType( 3005 ) );
        } else if ( editText == contentEdit ) {
            if ( isFlipperShowing( flipper ) ) {
                flipper.setVisibility( View.GONE );
            }
            showKeyBoard( contentEdit );
            sendMsgView.setEditTextForEmotion( contentEdit );
            sendMsgView.hidFlipper( editText );
            EventBus.getDefault().post( new VideoEvent().setType( 3005 ) );
        }
        return false;
    }


    public void submitTopic() {
        // A forum is required except for new-car posts and questions; without one the selector bar
        // flashes, a toast is shown and submitted is cleared so leaving still saves a draft.
        if ( TextUtils.isEmpty( forumId ) && reqType != REQ_TYPE_NEW_CAR && reqType != REQ_TYPE_QUESTION ) {
            sendMsgView.animBarView.setVisibility( View.VISIBLE );

            Animation anim = AnimationUtils.loadAnimation( this, R.anim.anim_select_bar_aphla );
            anim.setAnimationListener( new Animation.AnimationListener() {

                @Override
                public void onAnimationStart( Animation animation ) {
                }

                @Override
                public void onAnimationRepeat( Animation animation ) {

                }

                @Override
                public void onAnimationEnd( Animation animation ) {
                    sendMsgView.animBarView.setVisibility( View.GONE );
                }
            } );

            sendMsgView.animBarView.startAnimation( anim );
            ToastUtils.createCenterToast( this, "还没有选择车轮会" );
            submitted = false;

        } else {
            // The post is stored as a draft with state 1, either updating the loaded draft row or
            // inserting a new one.
            if ( !validateContent() ) return;
            boolean isSave = false;
            if ( draftModel != null ) {
                // 更新发表项
                isSave = saveDraftModel( draftModel, 1, false );

            } else {
                // 生成新草稿项
                isSave = saveNewDraft( 1, false );
            }
            if ( !isSave ) submitted = false;
            if ( isSave ) {
                Intent intent = null;
                if ( topicType == STYPE_TOPIC ) {
                    intent = new Intent( "receiver_type_topics" );
                } else if ( topicType == 3 ) {
                    intent = new Intent( "receiver_type_question" );
                }
                // intent is null if topicType is neither 1 nor 3. The type-5 path reaches
                // here only through buildDraft.
                localBroadcast.sendBroadcast( intent );


                // In group mode the screen stays open until doReceive sees the send-end broadcast;
                // otherwise it returns topicType as the result and closes right away.
                if ( !TextUtils.isEmpty( groupId ) ) {
                    tipDialog.showLoading( "正在发表" );
                } else {
                    Intent data = new Intent();
                    data.putExtra( "topic_type_result", topicType );
                    setResult( Activity.RESULT_OK, data );
                    finish();
                }

                if ( reqType != REQ_TYPE_EDIT_TOPIC && reqType != REQ_TYPE_DRAFT ) {
                }
                // Question and new-car listeners are told of the post through EventBus with a null
                // payload.
                if ( reqType == REQ_TYPE_QUESTION ) {
                    EventBus.getDefault().post( new QuestionEvent( null ) );
                }


                if ( reqType == REQ_TYPE_NEW_CAR ) {
                    EventBus.getDefault().post( new NewCarEvent( null ) );
                }


                // Started after the draft row is written.
                Intent it = new Intent( this, ServiceSubmitTopic.class );
                startService( it );
            }
        }
    }

    private boolean validateContent() {
        // Validates the plain text of title and content through TopicPostValidator and clears
        // submitted on failure so a later leave still saves a draft.
        boolean res = false;

        String title = titleEdit.getOriginalText().toString();
        String content = contentEdit.getOriginalText().toString();

        if ( !TopicPostValidator.validateContent( this, title, content ) ) {
            submitted = false;
        } else {
            res = true;
        }

        return res;
    }

    private void goToQuestionTagSelect() {
        ArrayList<String> questionTagList = new ArrayList<>();
        if ( !TextUtils.isEmpty( questionTagName ) ) {
            String[] questionTags = questionTagName.split( "," );
            for ( String tag : questionTags ) {
                questionTagList.add( tag );
            }
        }

        StringBuilder lastText = new StringBuilder();
        if ( !TextUtils.isEmpty( contentEdit.getOriginalText().toString() ) ) {
            lastText.append( contentEdit.getOriginalText().toString() );
        }
        lastText.toString();

        // The loading dialog shown before the tag screen is dismissed; the result comes back to
        // onActivityResult under REQUEST_CODE_SELECT_TAG.
        tipDialog.dismiss();
        AnswerTopicSelectActivity.startForResult( this, REQUEST_CODE_SELECT_TAG );

    }

    private boolean saveNewDraft( int state, boolean isCallSend ) {
        // The model is local, so draftModel keeps its previous value and each call inserts a
        // separate row.
        ForumDraftModel draftModel = new ForumDraftModel();
        boolean isSave = buildDraft( draftModel, state, isCallSend );
        if ( isSave ) CustomApplication.getHelper().insertDraft( draftModel );
        return isSave;
    }

    private boolean saveDraftModel( ForumDraftModel draftModel, int state, boolean isCallSend ) {
        // Rewrites the existing row only when building succeeds.
        boolean isSave = buildDraft( draftModel, state, isCallSend );
        if ( isSave ) {
            CustomApplication.getHelper().updateDraft( draftModel );
        }
        return isSave;
    }

    private boolean buildDraft( ForumDraftModel draftModel, int state, boolean isCallSend ) {
        // Copies the editor state into the model. It returns false only for a null model or,
        // during a user send, when the long video is not ready; title and content are not checked
        // for emptiness.
        if ( draftModel == null ) return false;

        String title = titleEdit.getOriginalText().toString();
        String content = contentEdit.getOriginalText().toString();

        if ( !TextUtils.isEmpty( content ) ) {
            // Example: content "see @user" where "@user" is a span ending at the end of the
            // editable; trimming keeps "see @user", and the check appends one space to give "see
            // @user ".
            content = content.trim();

            // keep a trailing space when the text ends with a span
            Editable e = contentEdit.getText();
            RichTextSpan[] spans = e.getSpans( 0, e.length(), RichTextSpan.class );
            if ( spans.length != 0 && e.getSpanEnd( spans[ spans.length - 1 ] ) == e.length() ) {
                content += " ";
            }
        }

        draftModel.setContent( content );
        draftModel.setTitle( title );

        draftModel.setCtime( System.currentTimeMillis() );
        draftModel.setBname( forumName );
        draftModel.setFid( forumId );
        draftModel.setImgPath( photoView.getItems() );
        draftModel.setState( state );
        // Only these request types mark the draft with pub 1; others leave the model's pub
        // unchanged.
        if ( reqType == REQ_TYPE_QUESTION || reqType == REQ_TYPE_NEW_TOPIC || reqType == REQ_TYPE_CAR_VOTE || reqType == REQ_TYPE_NEW_CAR ) {
            draftModel.setPub( 1 );
        }
        draftModel.setTagId( sendMsgView.tagGridView.getTagId() );
        draftModel.setUid( PrefsProvider.getUserPrefs().getUid() );
        // Despite its name the media here is the recorded voice; its URL and length in seconds go
        // into the draft.
        Media video = sendMsgView.voiceView.getMediaData();
        if ( video != null ) {
            draftModel.setVoicePath( video.getUrl() );
            draftModel.setVoiceSec( video.getVoiceTime() );
        }
        // Mentions are stored as JSON and turned back into a Map by the fill methods.
        draftModel.setAt_friend( GsonHelper.getGsonInstance().toJson( contentEdit.getAtFriend() ) );

        ForumDraftModel.DraftExtra draftExtra = new ForumDraftModel.DraftExtra();
        // New-car posts get ask_tag "1", which tag keys returned by the tag screen replace when
        // present.
        if ( reqType == REQ_TYPE_NEW_CAR ) {
            draftExtra.setAsk_tag( "1" );
        }
        if ( !TextUtils.isEmpty( askTagKeys ) ) {
            draftExtra.setAsk_tag( askTagKeys );
        }

        // A short video path wins; the transcoded long video is consulted only when there is no
        // short one.
        String videoPath = sendMsgView.video_view.getPath();
        if ( !TextUtils.isEmpty( videoPath ) ) {
            List<String> videoPaths = new ArrayList<>();
            videoPaths.add( videoPath );
            draftExtra.setVideoPath( videoPaths );
        } else {
            draftExtra.setVideoPath( null );

            try {
                String transPath = sendMsgView.video_view.getTransPath();
                if ( !TextUtils.isEmpty( transPath ) ) {
                    List<String> videoPaths = new ArrayList<>();
                    videoPaths.add( transPath );
                    draftExtra.setLongVideoPath( videoPaths );
                } else {
                    draftExtra.setLongVideoPath( null );
                }
            } catch ( SendException e ) {
                e.printStackTrace();

                // When saving from finish(), the transcoding is cancelled so that leaving the
                // screen is not blocked. The draft is then saved without the long video.
                if ( isCallSend ) {
                    sendMsgView.video_view.closeTrans();
                } else {
                    // Traced cases: from finish() transcoding is closed and the draft saved
                    // without the long video; from a send, error code 0 shows a dialog and returns
                    // false; any other code returns false with no dialog.
                    if ( e.getError_code() == 0 ) {
                        AlertDialogUtils.createAlertDialogBuilder( this )
                                .setTitle( "转码提示" )
                                .setMessage( e.getMessage() )
                                .setPositiveButton( "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick( DialogInterface dialog, int which ) {
                                        dialog.dismiss();
                                    }
                                } )
                                .setCancelable( true )
                                .create().show();
                        return false;
                    }
                }
                if ( !isCallSend ) return false;
            }
        }

        // stype follows topicType, and the feature id is kept only for plain topics.
        if ( topicType == STYPE_TOPIC ) {
            draftModel.setStype( 1 );
            draftExtra.setFeatureId( featureId );
        } else if ( topicType == 3 ) {
            draftModel.setStype( 3 );
        } else if ( topicType == 5 ) {
            draftModel.setStype( 5 );
        }

        draftModel.setDraftExtra( draftExtra );

        // Exposure type and plate are copied even when null, clearing earlier values on the row.
        draftModel.setExposureType( exposureType );
        draftModel.setExposureCarno( exposureCarno );

        return true;
    }


    /**
     * Re-saves a stored draft and sends it. Topics and questions are checked with validateContent,
     * other stypes with validateReply on content, image URIs and voice. Forum, tag, state and pub
     * of the row are left as they were.
     */
    public boolean submitDraft( final boolean isCallSend ) {
        if ( draftModel == null ) return false;

        String title = "";
        String content;
        if ( draftModel.getStype() == STYPE_TOPIC || draftModel.getStype() == 3 ) {
            title = titleEdit.getOriginalText().toString();
            content = contentEdit.getOriginalText().toString();
            if ( !TopicPostValidator.validateContent( this, title, content ) ) return false;
        } else {
            content = contentEdit.getOriginalText().toString();
            if ( !TopicPostValidator.validateReply( this, content, photoView.getImgUris(),
                    sendMsgView.voiceView.getMediaData() ) ) {
                return false;
            }
        }
        Media video = sendMsgView.voiceView.getMediaData();
        if ( video != null ) {
            draftModel.setVoicePath( video.getUrl() );
            draftModel.setVoiceSec( video.getVoiceTime() );
        }
        ForumDraftModel.DraftExtra draftExtra = new ForumDraftModel.DraftExtra();

        String videoPath = sendMsgView.video_view.getPath();
        if ( !TextUtils.isEmpty( videoPath ) ) {
            List<String> videoPaths = new ArrayList<>();
            videoPaths.add( videoPath );
            draftExtra.setVideoPath( videoPaths );
            draftExtra.setLongVideoPath( null );
        } else {
            draftExtra.setVideoPath( null );

            try {
                String transPath = sendMsgView.video_view.getTransPath();
                if ( !TextUtils.isEmpty( transPath ) ) {
                    List<String> videoPaths = new ArrayList<>();
                    videoPaths.add( transPath );
                    draftExtra.setLongVideoPath( videoPaths );
                } else {
                    draftExtra.setLongVideoPath( null );
                }
            } catch ( SendException e ) {
                e.printStackTrace();

                if ( isCallSend ) {
                    sendMsgView.video_view.closeTrans();
                } else {
                    // On a user send with error code 0 the user may wait (positive button only
                    // closes the dialog) or cancel, which calls submitDraft(true) to close
                    // transcoding and send without the long video. Any other error code continues
                    // without the long video.
                    if ( e.getError_code() == 0 ) {
                        AlertDialogUtils.createAlertDialogBuilder( this )
                                .setTitle( "转码提示" )
                                .setMessage( "视频转码中，是否等待视频转码完成？" )
                                .setPositiveButton( "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick( DialogInterface dialog, int which ) {
                                        dialog.dismiss();
                                    }
                                } )
                                .setNegativeButton( "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick( DialogInterface dialog, int which ) {
                                        submitDraft( true );
                                    }
                                } )
                                .create().show();
                        return false;
                    }
                }
            }
        }

        // Same trailing-space rule as buildDraft, so a content ending in a span keeps one space
        // after trimming.
        if ( !TextUtils.isEmpty( content ) ) {
            content = content.trim();

            Editable e = contentEdit.getText();
            RichTextSpan[] spans = e.getSpans( 0, e.length(), RichTextSpan.class );
            if ( spans.length != 0 && e.getSpanEnd( spans[ spans.length - 1 ] ) == e.length() ) {
                content += " ";
            }
        }
        draftModel.setTitle( title );
        draftModel.setContent( content );
        draftModel.setImgPath( photoView.getItems() );
        draftModel.setCtime( System.currentTimeMillis() );
        draftModel.setAt_friend( GsonHelper.getGsonInstance().toJson( contentEdit.getAtFriend() ) );

        draftModel.setDraftExtra( draftExtra );

        // The row is updated before the service starts, and the question broadcast is sent
        // whatever the draft's stype.
        CustomApplication.getHelper().updateDraft( draftModel );

        Intent it = new Intent( this, ServiceSubmitTopic.class );
        startService( it );
        Intent intent = new Intent( "receiver_type_question" );
        localBroadcast.sendBroadcast( intent );

        finish();

        return true;
    }


    @Override
    public void onBackPressed() {
        // A first back press only closes the bottom panel and posts VideoEvent 3005; a second one
        // leaves the screen.
        if ( isFlipperShowing( flipper ) ) {
            flipper.setVisibility( View.GONE );
            EventBus.getDefault().post( new VideoEvent().setType( 3005 ) );
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Return whether the flipper is showing.
     */
    private boolean isFlipperShowing( View v ) {
        // Reads the flipper field whatever view is passed; both callers pass that same flipper.
        return flipper.getVisibility() == View.VISIBLE;
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Every result, including failed or cancelled ones, goes to the photo view first so picked
        // or taken photos are added before the codes below are checked.
        photoView.initPhotoTaker( requestCode, resultCode, data );
        if ( resultCode == RESULT_OK ) {
            if ( requestCode == REQUEST_CODE_SELECT_FORUM ) {
                // With no bundle the earlier forumId and forumName are re-applied; carType is not
                // updated by this result.
                Bundle bundle = data.getBundleExtra( TAG_BUNDLE_FORUM );
                if ( bundle != null ) {
                    forumId = bundle.getString( TAG_FORUM_ID );
                    forumName = bundle.getString( TAG_TOPIC_NAME );
                }
                onForumSelected( forumName, forumId, carType );
            } else if ( requestCode == REQUEST_CODE_IMAGE_DESCRIBE ) {
                String descs = data.getStringExtra( "extrs_ret" );
                String descsNoConfirm = data.getStringExtra( "extrs_ret_no_confirm" );

                // Confirmed descriptions are applied to the photos and the saved ones cleared;
                // otherwise unconfirmed descriptions are kept through TopicImageDescribeManager.
                if ( CheckUtils.isNotEmpty( descs ) ) {
                    TopicImageDescribeManager.clear( this );
                    sendMsgView.photoView.updateImgDescribe( descs );
                } else if ( CheckUtils.isNotEmpty( descsNoConfirm ) ) {
                    TopicImageDescribeManager.saveDescribe( this, descsNoConfirm );
                }
            } else if ( requestCode == REQUEST_CODE_SELECT_TAG ) {
                // The post is saved only after the tag keys arrive, since buildDraft stores
                // askTagKeys in the draft extra.
                askTagKeys = data.getStringExtra( "key_tags" );
                submitTopic();
            }
        } else if ( requestCode == REQUEST_CODE_SELECT_TAG ) {
            // A cancelled tag screen clears submitted so leaving still writes an automatic draft.
            submitted = false;
        }
    }

    public void onForumSelected( String name, String fid, int carType ) {
        // Reloads tags for the new forum, keeping a loaded draft's tag selected, and saves the
        // forum to preferences, which the new-topic branches read first on the next start.
        String tagId = null;
        if ( draftModel != null ) {
            tagId = draftModel.getTagId();
        }
        sendMsgView.tagGridView.loadTags( fid, tagId, null );
        sendMsgView.selectBarView.setText( ValueUtils.emptyIfNull( name ) );
        PrefsProvider.getForumPrefs().saveForum( name, fid, carType );
    }

    /**
     * Loads the forum ids, then the forums, and shows them in the select dialog.
     */
    public void loadForumList() {
        // Two chained requests: forum ids first, then details for those ids, both cache-first.
        // Example: ids 12, 7 and 30 are joined into "12,7,30" for the second request.
        tipDialog.showLoading( "正在加载..." );
        ApiRequests.addToRequestQueue( ApiRequests.jkForumIds( CachePolicy.CACHE_ELSE_NETWORK,
                new ResponseListener<ForumIdsResponse>() {
                    @Override
                    public void onResponse( ForumIdsResponse forumIdsResponse ) {
                        tipDialog.dismiss();
                        if ( forumIdsResponse == null || forumIdsResponse.getData() == null ) {
                            return;
                        }
                        StringBuilder builder = new StringBuilder();
                        for ( int i = 0; i < forumIdsResponse.getData().size(); i++ ) {
                            builder.append( forumIdsResponse.getData().get( i ) );
                            if ( i != forumIdsResponse.getData().size() - 1 ) {
                                builder.append( "," );
                            }
                        }

                        tipDialog.showLoading( "正在加载..." );
                        ApiRequests.addToRequestQueue( ApiRequests.jkForumList( builder.toString(),
                                CachePolicy.CACHE_ELSE_NETWORK, new ResponseListener<ForumStatsResponse>() {
                                    @Override
                                    public void onResponse( ForumStatsResponse forumStatsResponse ) {
                                        if ( forumStatsResponse == null || forumStatsResponse.getData() == null ) {
                                            ToastUtils.createCustomToast( "没有数据" );
                                            return;
                                        }
                                        tipDialog.dismiss();
                                        forumSelectDialog.showData( forumStatsResponse.getData().getForum() );
                                    }

                                    @Override
                                    public void onErrorResponse( VolleyError volleyError ) {
                                        tipDialog.showNetworkError();
                                    }
                                } ), "get jk forms" );

                    }

                    @Override
                    public void onErrorResponse( VolleyError volleyError ) {
                        tipDialog.showNetworkError();
                    }
                } ), "get jk ids" );
    }

    public void checkAndSubmit() {
        // Edit-mode check before upload: content is trimmed with the trailing-space rule, an empty
        // content is accepted only with a non-empty title, and a display length over 3000 is
        // refused.
        String content = contentEdit.getOriginalText().toString();
        String title = titleEdit.getOriginalText().toString();

        if ( !TextUtils.isEmpty( content ) ) {
            content = content.trim();

            Editable e = contentEdit.getText();
            RichTextSpan[] spans = e.getSpans( 0, e.length(), RichTextSpan.class );
            if ( spans.length != 0 && e.getSpanEnd( spans[ spans.length - 1 ] ) == e.length() ) {
                content += " ";
            }
        }

        if ( TextUtils.isEmpty( content ) ) {
            if ( TextUtils.isEmpty( title ) ) {
                ToastUtils.createCenterToast( this, "内容不能为空" );
                return;
            }
        } else {
            if ( TextHelper.getDisplayLength( content ) > 3000 ) {
                ToastUtils.createCenterToast( this, "内容不能多于3000个字" );
                return;
            }
        }

        uploadImagesAndSubmit();

    }

    private void uploadVideo() {
        // Uploads the short video; on code 0 its server path replaces videoModel's video list and
        // clears the long one, and in edit mode the chain ends with submitTopicUpdate.
        String path = sendMsgView.video_view.getPath();
        File file = new File( path );
        if ( !file.exists() ) {
            tipDialog.showLoadingThenDismiss( "视频文件没有找到", false );
        } else {
            try {
                DratetiaClient.uploadVideo( path, new ResponseListener<FileUploadResponse>() {
                    @Override
                    public void onResponse( FileUploadResponse data ) {
                        if ( data.getCode() == 0 ) {
                            String file = data.getData().getFile();
                            List<String> videoPath = new ArrayList<>();
                            videoPath.add( file );
                            videoModel.setVideoPath( videoPath );
                            videoModel.setLongVideoPath( null );

                            if ( reqType == REQ_TYPE_EDIT_TOPIC ) {
                                submitTopicUpdate();
                            }
                        } else {
                            tipDialog.showFailure( data.getMsg() );
                        }
                    }

                    @Override
                    public void onErrorResponse( VolleyError error ) {
                        tipDialog.showNetworkError();
                    }
                } );
            } catch ( FileNotFoundException e ) {
                e.printStackTrace();
                tipDialog.showFailure( "视频文件没有找到" );
            } catch ( Exception e ) {
                tipDialog.showFailure( "未知错误导致失败" );
            }
        }
    }

    private void uploadLongVideo() {
        // A SendException here means the long video is not ready; the chain stops with a message
        // and the topic is not updated.
        String path = null;
        try {
            path = sendMsgView.video_view.getTransPath();
        } catch ( SendException e ) {
            tipDialog.showLoadingThenDismiss( "视频转码中,请等待", false );
            e.printStackTrace();
            return;
        }
        File file = new File( path );
        if ( !file.exists() ) {
            tipDialog.showLoadingThenDismiss( "视频文件没有找到", false );
        } else {
            try {
                DratetiaClient.uploadVideo( path, new ResponseListener<FileUploadResponse>() {
                    @Override
                    public void onResponse( FileUploadResponse data ) {
                        if ( data.getCode() == 0 ) {
                            String file = data.getData().getFile();
                            List<String> videoPath = new ArrayList<>();
                            videoPath.add( file );
                            // The long video replaces the short one in videoModel so editTopic
                            // receives one kind of video.
                            videoModel.setLongVideoPath( videoPath );
                            videoModel.setVideoPath( null );

                            if ( reqType == REQ_TYPE_EDIT_TOPIC ) {
                                submitTopicUpdate();
                            }
                        } else {
                            tipDialog.showFailure( data.getMsg() );
                        }
                    }

                    @Override
                    public void onErrorResponse( VolleyError error ) {
                        tipDialog.showNetworkError();
                    }
                } );
            } catch ( FileNotFoundException e ) {
                e.printStackTrace();
                tipDialog.showFailure( "视频文件没有找到" );
            } catch ( Exception e ) {
                tipDialog.showFailure( "未知错误导致失败" );
            }
        }
    }


    private void submitTopicUpdate() {

        // deleteAudio is "1" when the topic had media and the record counter reads "0". Example:
        // topic with voice, counter shows 0, so the voice is removed; any other counter text keeps
        // it.
        String audioTime = sendMsgView.recordNum.getText().toString();
        String deleteAudio = topicModel.getMedia() != null && audioTime.equals( "0" ) ? "1" : "0";

        String content = contentEdit.getOriginalText().toString();
        String title = titleEdit.getOriginalText().toString();
        String tagId = sendMsgView.tagGridView.getTagId();
        String atFriend = GsonHelper.getGsonInstance().toJson( contentEdit.getAtFriend() );

        // uploadedImages stays null when the topic has no images.
        DrivingTestApi.editTopic( topicModel.getFid(), topicModel.getTid(), title, content, uploadedImages, tagId,
                atFriend, videoModel, deleteAudio,
                new JsonResponseHandler<ForumTopicUserResponse>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess( ForumTopicUserResponse data ) {
                        // editTopic counts code 1 as success, while the upload responses in this
                        // class are checked for 0.
                        if ( data.getCode() == 1 ) {
                            // Other screens get the updated topic through a local broadcast, and
                            // the success dialog closes the screen through the dismiss callback
                            // set in setupByRequestType.
                            Intent it = new Intent( "action_update_topic" );
                            if ( data.getData() != null ) {
                                it.putExtra( "action_update_topic_extral", data.getData().getTopic() );
                            }
                            LocalBroadcastManager.getInstance( ForumSendTopicActivity.this )
                                    .sendBroadcast( it );

                            tipDialog.showSuccess( "提交成功", true );
                        } else {
                            tipDialog.showLoadingThenDismiss( data.getMsg(), false );
                        }
                    }

                    @Override
                    public void onFailure( int statusCode, Header[] headers, byte[] responseBody, Throwable error ) {
                        tipDialog.showNetworkError();
                    }
                } );

    }

    /**
     * Uploads the voice with its length, then continues the chain: short video, else transcoded
     * long video, else submitTopicUpdate in edit mode.
     */
    private void uploadVoice( long voiceTime, String voicePath ) {
        File file = new File( voicePath );
        if ( !file.exists() ) {
            tipDialog.showLoadingThenDismiss( "音频文件没有找到", false );
        } else {
            try {
                DrivingTestApi.uploadFileWithSec( voiceTime, file, new JsonResponseHandler<FileUploadResponse>() {
                    @Override
                    public void onSuccess( FileUploadResponse data ) {
                        if ( data.getCode() == 0 ) {
                            String file = data.getData().getFile();
                            videoModel.setVoicePath( file );

                            if ( TextUtils.isEmpty( sendMsgView.video_view.getPath() ) ) {
                                String transPath = null;
                                try {
                                    transPath = sendMsgView.video_view.getTransPath();
                                } catch ( SendException e ) {
                                    e.printStackTrace();
                                }
                                if ( TextUtils.isEmpty( transPath ) ) {
                                    if ( reqType == REQ_TYPE_EDIT_TOPIC ) {
                                        submitTopicUpdate();
                                    }
                                } else {
                                    uploadLongVideo();
                                }
                            } else {
                                uploadVideo();
                            }

                        } else {
                            tipDialog.showLoadingThenDismiss( data.getMsg(), false );
                        }
                    }

                    @Override
                    public void onFailure( int statusCode, Header[] headers, String responseBody, Throwable error ) {
                        tipDialog.showNetworkError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                } );
            } catch ( FileNotFoundException e ) {
                e.printStackTrace();
                tipDialog.showLoadingThenDismiss( "音频文件没有找到", false );
            } catch ( Exception e ) {
                tipDialog.showLoadingThenDismiss( "音频文件没有找到", false );
            }
        }


    }

    /**
     * Upload progress for edits. Neither is reset in this class, so a retry after a failed image
     * resumes at that image with earlier results kept.
     */
    private List<TopicImageModel> uploadedImages;
    private int imageIndex = 0;

    private void uploadImagesAndSubmit() {

        tipDialog.showLoading( "提交中.." );

        if ( topicImages == null || topicImages.size() == 0 ) {
            Media voiceView = sendMsgView.voiceView.getMediaData();
            if ( voiceView != null ) {
                uploadVoice( voiceView.getVoiceTime(), voiceView.getUrl() );
            } else {
                if ( TextUtils.isEmpty( sendMsgView.video_view.getPath() ) ) {
                    String transPath = null;
                    try {
                        transPath = sendMsgView.video_view.getTransPath();
                    } catch ( SendException e ) {
                        e.printStackTrace();
                    }
                    if ( TextUtils.isEmpty( transPath ) ) {
                        if ( reqType == REQ_TYPE_EDIT_TOPIC ) {
                            submitTopicUpdate();
                        }
                    } else {
                        uploadLongVideo();
                    }
                } else {
                    uploadVideo();
                }
            }

        } else {
            if ( imageIndex >= topicImages.size() ) {
                Media voiceView = sendMsgView.voiceView.getMediaData();


                if ( voiceView != null ) {
                    uploadVoice( voiceView.getVoiceTime(), voiceView.getUrl() );
                } else {
                    if ( TextUtils.isEmpty( sendMsgView.video_view.getPath() ) ) {
                        String transPath = null;
                        try {
                            transPath = sendMsgView.video_view.getTransPath();
                        } catch ( SendException e ) {
                            e.printStackTrace();
                        }
                        if ( TextUtils.isEmpty( transPath ) ) {
                            if ( reqType == REQ_TYPE_EDIT_TOPIC ) {
                                submitTopicUpdate();
                            }
                        } else {
                            uploadLongVideo();
                        }
                    } else {
                        uploadVideo();
                    }
                }

            } else {
                String url = topicImages.get( imageIndex ).getUrl();
                final String describe = topicImages.get( imageIndex ).getDescribe();

                if ( url.startsWith( "http://" ) ) {
                    if ( uploadedImages == null ) {
                        uploadedImages = new ArrayList<TopicImageModel>();
                    }
                    imageIndex++;
                    TopicImageModel model = new TopicImageModel( url, describe );
                    uploadedImages.add( model );
                    uploadImagesAndSubmit();
                } else {
                    // Local images are sent as scaled streams; the type argument is 2 for one
                    // image and 3 for more than one.
                    InputStream uploadData = BitmapUtils2.loadScaledStream( ForumSendTopicActivity.this, url );
                    int type = 0;
                    if ( topicImages.size() == 1 ) {
                        type = 2;
                    } else if ( topicImages.size() > 1 ) {
                        type = 3;
                    }
                    DrivingTestApi.uploadStream( uploadData, new JsonResponseHandler<UploadResponse>() {
                        @Override
                        public void onSuccess( UploadResponse data ) {
                            if ( data.getCode() == 0 ) {
                                final Map<String, String> res = data.getData();
                                // An empty response map still advances the index, so that image is
                                // left out of uploadedImages.
                                if ( res != null && res.size() != 0 ) {
                                    if ( uploadedImages == null ) {
                                        uploadedImages = new ArrayList<TopicImageModel>();
                                    }
                                    String temp = res.get( "temp" );
                                    TopicImageModel model = new TopicImageModel( temp, describe );
                                    uploadedImages.add( model );
                                }
                                imageIndex++;

                                uploadImagesAndSubmit();
                            } else {
                                tipDialog.showLoadingThenDismiss( data.getMsg(), false );
                            }
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure( int statusCode, Header[] headers, byte[] responseBody, Throwable error ) {
                            tipDialog.showNetworkError();
                        }
                    }, "temp", type );
                }

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped and VideoEvent 3005 posted whenever the screen is paused.
        VoiceRecorder.getInstance().stopPlay();
        EventBus.getDefault().post( new VideoEvent().setType( 3005 ) );
    }

    @Override
    public void finish() {
        // Unsent posts of these request types are saved with state 32 and isCallSend true, so
        // unfinished transcoding is closed instead of blocking the exit. Drafts, edits, translated
        // questions and exposure posts are not saved here.
        if ( !submitted ) {
            if ( reqType == REQ_TYPE_FORUM_TOPIC || reqType == REQ_TYPE_NEW_TOPIC || reqType == REQ_TYPE_QUESTION || reqType == REQ_TYPE_PUB || reqType == REQ_TYPE_CAR_VOTE || reqType == REQ_TYPE_NEW_CAR ) {
                if ( draftModel != null ) {
                    saveDraftModel( draftModel, 32, true );
                } else {
                    saveNewDraft( 32, true );
                }
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the panel, photo data and content editor, then unregisters from EventBus to
        // match the registration in init.
        sendMsgView.onDestory();
        photoView.clearData();
        if ( contentEdit != null ) {
            contentEdit.release();
        }

        EventBus.getDefault().unregister( this );
        super.onDestroy();
    }


    @Subscribe
    public void onEvent( ForumEvent event ) {
        if ( event.type == 3003 ) {

        }
    }
}
