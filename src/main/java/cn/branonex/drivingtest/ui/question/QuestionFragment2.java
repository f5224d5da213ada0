/*
 * Shows one driving-test question as a fragment. It reads the question and its page position from
 * its arguments, builds the title, the media and up to four option rows, and grades taps in place.
 * Single-answer questions (types 0 and 1) are graded on the first tap. Multi-answer questions
 * (type 2) collect toggled buttons until submit is pressed. Both paths end in handleAnswer, which
 * colours the options, records the result on the question and on the host's current question, and
 * reveals the explanation. Between onCreateView and onDestroyView the fragment listens for
 * preference changes to restyle itself, and share taps send a bitmap of the question.
 */
package cn.branonex.drivingtest.ui.question;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.TestDescriptionModel;
import cn.branonex.drivingtest.model.question.AnswerRecord;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.QuestionType;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.share.ShareChannel;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.ui.TestDescriptionActivity;
import cn.branonex.drivingtest.ui.ThemeManager;
import cn.branonex.drivingtest.ui.question.utils.QuestionPatcher;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.BitmapUtils;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.FileUtils;
import cn.branonex.drivingtest.utils.FirstLineIndentSpan;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.VideoPlayerView;
import cn.branonex.drivingtest.widget.schooldetail.AutoBreakLinearLayout;
import cn.branonex.stats.StatsAgent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dratetia.clshare.listener.ShareListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionFragment2 extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener
{

    /**
     * Answer letters indexed like the option arrays in QuestionViews. The letter at position i
     * refers to optionViews[i], optionButtons[i] and optionTexts[i], so A is index 0.
     */
    private static final String[] OPTION_LETTERS = { "A", "B", "C", "D" };

    /**
     * Optional hook the host activity can implement. onAttach picks it up and onDetach clears it,
     * so it is null while detached or when the activity does not implement it.
     */
    public interface QuestionCallback
    {

        /**
         * When this returns true, handleAnswer skips the stats event and the onAnswerResult call
         * for a tap.
         */
        public boolean isAnswerLocked();

        /**
         * Called by handleAnswer with true before grading, on each tap made while the answer is
         * unlocked.
         */
        public void onAnswerResult(boolean isRight);
    }

    /**
     * Main-thread handler that delays video start and release by 500 ms. onDestroy and stopVideo
     * clear all its pending callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Set when playVideo runs before a question is available. onViewCreated resets it to false
     * right after starting playback.
     */
    private boolean pendingVideoPlay;

    /**
     * Read from the arguments in onCreate. Most methods use it without a null check, so the
     * fragment needs an entity argument.
     */
    private BisQuestion question = null;

    /**
     * Host activity, cast in onCreate. handleAnswer uses it to move the pager, record the answer
     * and show the result message.
     */
    PracticeHost questionActivity;

    /**
     * Page index of this question in the host. handleAnswer passes it back to setCurrentPage after
     * a tap.
     */
    private int position;

    /**
     * Whether the explanation block appears once the question is answered. newInstance leaves it
     * unset, and onCreate then defaults it to true.
     */
    private boolean needDisplayDetail;

    QuestionViews views = new QuestionViews();

    ThemeManager themeHelper;

    QuestionCallback callback;

    /**
     * Letters of an earlier answer to replay. A tap on a single-answer option sets it, and so does
     * setChoosesArray. onViewCreated and a theme change replay it without a click so the graded
     * colours come back.
     */
    private String[] chosenOptions = null;

    /**
     * Created on the first share-to-friend tap and reused after that.
     */
    ShareDialogHelper shareHelper;

    /**
     * Holder for the inflated views. Each option has named fields and also sits in the index
     * arrays, filled in letter order, so loops and letter lookups can reach it by index.
     */
    static class QuestionViews
    {
        View optionAView;
        Button optionAButton;
        TextView optionAText;
        ImageView optionAImage;
        View optionBView;
        Button optionBButton;
        TextView optionBText;
        ImageView optionBImage;
        View optionCView;
        Button optionCButton;
        TextView optionCText;
        ImageView optionCImage;
        View optionDView;
        Button optionDButton;
        TextView optionDText;
        ImageView optionDImage;

        Button submitButton;
        View submitContainer;

        TextView shareToFriendText;
        TextView shareToWechatText;
        TextView shareToWechatFavText;
        TextView shareToWechatCircleText;
        TextView shareToQqText;

        View questionRoot;
        View headView;
        View questionLayout;

        TextView questionTypeView;
        TextView questionTitle;

        TextView questionMode;

        VideoPlayerView player;

        /**
         * Each array has one slot per letter in OPTION_LETTERS and is filled in onViewCreated.
         */
        View[] optionViews = new View[4];

        View[] optionButtons = new View[4];

        TextView[] optionTexts = new TextView[4];

        View explainContainer;

        RatingBar explainRatingBar;

        TextView explainDesc;
        TextView explainHint;

        TextView bestExplain;

        TextView recordText;

        AutoBreakLinearLayout tagsLayout;
    }

    /**
     * Builds the fragment with the question and its page index in the argument bundle. Without the
     * detail flag, onCreate treats needDisplayDetail as true.
     */
    public static QuestionFragment2 newInstance( BisQuestion entity, int position )
    {
        QuestionFragment2 fm = new QuestionFragment2();
        Bundle b = new Bundle();
        b.putParcelable( "entity", entity );
        b.putInt( "position", position );
        fm.setArguments( b );
        return fm;
    }

    /**
     * Same as newInstance, but also stores whether the explanation block should appear after
     * answering.
     */
    public static QuestionFragment2 newInstanceWithDetail( BisQuestion entity, int position, boolean needDisplayDetail )
    {
        QuestionFragment2 fm = new QuestionFragment2();
        Bundle b = new Bundle();
        b.putParcelable( "entity", entity );
        b.putInt( "position", position );
        b.putBoolean( "needDisplayDetail", needDisplayDetail );
        fm.setArguments( b );
        return fm;
    }

    public QuestionFragment2()
    {}

    /**
     * Restores the question from the arguments and lets QuestionPatcher.prepare act on it before
     * anything else reads it, then caches the host and the theme manager.
     */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        if( getArguments() != null )
        {
            question = (BisQuestion)getArguments().getParcelable( "entity" );
            QuestionPatcher.prepare( question );
            position = getArguments().getInt( "position" );

            // Defaults to true when the key is absent, which is the newInstance case.
            needDisplayDetail = getArguments().getBoolean( "needDisplayDetail", true );
        }

        // The cast is unchecked, so a host that does not implement PracticeHost throws
        // ClassCastException here.
        questionActivity = (PracticeHost)getActivity();

        themeHelper = ThemeManager.getInstance( getActivity() );
    }

    /**
     * Resumes the video only when a player exists, which is only for video questions.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if( views.player != null )
        {
            views.player.resumePlayback();
        }
    }

    /**
     * Pauses a playing video when the fragment leaves the foreground. The nested checks keep pause
     * from being called on a stopped or non-pausable player.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if( ( views.player != null ) )
        {
            if( views.player.isPlaying() )
            {
                if( views.player.canPause() )
                {
                    views.player.pause();
                }
            }
        }
    }

    /**
     * Inflates the scroll view and the head layout with a themed inflater, then adds the head into
     * the scroll view. It also registers this fragment as a preference listener, which
     * onDestroyView undoes.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Wrapping the context in the theme manager's style makes theme attributes in the layouts
        // resolve to the current theme.
        inflater = inflater.cloneInContext( new ContextThemeWrapper( getActivity(), themeHelper.getStyle() ) );

        ScrollView liner = (ScrollView)inflater.inflate( R.layout.fragment_question_exam, null );

        views.headView = (ViewGroup)inflater.inflate( R.layout.row_question_item_head, null );
        // Hides the single share-to-friend text and shows the share row and its caption. The tips
        // and the comment header are hidden because they are not used here.
        views.headView.findViewById( R.id.share_to_friend ).setVisibility( View.GONE );
        views.headView.findViewById( R.id.ll_share_to_friend ).setVisibility( View.VISIBLE );
        views.headView.findViewById( R.id.ll_share_to_friend_text ).setVisibility( View.VISIBLE );
        views.headView.findViewById( R.id.question_tips ).setVisibility( View.GONE );
        views.headView.findViewById( R.id.question_comments_head_container ).setVisibility( View.GONE );

        views.explainContainer = views.headView.findViewById( R.id.question_explain_container );
        views.explainRatingBar = (RatingBar)views.headView.findViewById( R.id.question_explain_ratingbar );
        views.explainDesc = (TextView)views.headView.findViewById( R.id.question_explain_desc );
        views.explainHint = (TextView)views.headView.findViewById( R.id.question_explain_hint );
        views.bestExplain = (TextView)views.headView.findViewById( R.id.question_best_explain );
        views.recordText = (TextView)views.headView.findViewById( R.id.tvRecord );

        views.tagsLayout = (AutoBreakLinearLayout)views.headView.findViewById( R.id.autoBreak );
        views.questionMode = (TextView)views.headView.findViewById( R.id.question_mode );
        // Temporary root. onViewCreated replaces it with the view found by question_root.
        views.questionRoot = liner;

        liner.addView( views.headView );

        // Paired with the unregister call in onDestroyView. Without that call, later preference
        // changes would reach views that no longer exist.
        PrefsProvider.getInstance().getBasePrefs().registerOnSharedPreferenceChangeListener( this );
        return liner;
    }

    /**
     * Binds the remaining views, picks the option layout, wires click handlers, fills in the
     * title, media and options, and finally replays a stored answer. The replay has to run last,
     * after all option views exist and clickability is set.
     */
    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
        views.questionTitle = (TextView)view.findViewById( R.id.question_title );
        views.questionTypeView = (TextView)view.findViewById( R.id.question_type_view );
        final FrameLayout mediaPlayerContainer = (FrameLayout)view.findViewById( R.id.question_media_container );
        final ImageView mediaImageView = (ImageView)view.findViewById( R.id.question_media_image );

        views.questionRoot = view.findViewById( R.id.question_root );
        views.questionLayout = views.headView.findViewById( R.id.question_layout );

        ViewStub vs = (ViewStub)views.headView.findViewById( R.id.question_options_stub );

        // Questions with category above 1 use the grid option layout unless QuestionType lists
        // them for list mode. All others use the normal list layout.
        if( question.getCategory() > 1 && !QuestionType.shouldDisplayImageOptionInListMode( question.getCourse(), question.getQuestionId() ) )
        {
            vs.setLayoutResource( R.layout.row_question_item_options_grid );
        }
        else
        {
            vs.setLayoutResource( R.layout.row_question_item_options_normal );
        }

        // The option views below exist only after this inflate, so the findViewById calls must
        // follow it.
        vs.inflate();

        // Option A View
        views.optionAView = view.findViewById( R.id.question_option_a );
        views.optionAButton = (Button)view.findViewById( R.id.question_option_a_btn );
        views.optionAText = (TextView)view.findViewById( R.id.question_option_a_tv );
        views.optionAImage = (ImageView)views.headView.findViewById( R.id.question_option_a_img );

        views.optionViews[0] = views.optionAView;
        views.optionButtons[0] = views.optionAButton;
        views.optionTexts[0] = views.optionAText;
        // Level 0 is the unanswered look. handleAnswer later sets 1 for a correct choice, 2 for a
        // wrong choice and 3 for a correct option that was missed.
        views.optionAButton.getBackground().setLevel( 0 );

        // Option B View
        views.optionBView = view.findViewById( R.id.question_option_b );
        views.optionBButton = (Button)view.findViewById( R.id.question_option_b_btn );
        views.optionBText = (TextView)view.findViewById( R.id.question_option_b_tv );
        views.optionBImage = (ImageView)views.headView.findViewById( R.id.question_option_b_img );

        views.optionViews[1] = views.optionBView;
        views.optionButtons[1] = views.optionBButton;
        views.optionTexts[1] = views.optionBText;
        views.optionBButton.getBackground().setLevel( 0 );

        // Option C View
        views.optionCView = view.findViewById( R.id.question_option_c );
        views.optionCButton = (Button)view.findViewById( R.id.question_option_c_btn );
        views.optionCText = (TextView)view.findViewById( R.id.question_option_c_tv );
        views.optionCImage = (ImageView)views.headView.findViewById( R.id.question_option_c_img );

        views.optionViews[2] = views.optionCView;
        views.optionButtons[2] = views.optionCButton;
        views.optionTexts[2] = views.optionCText;
        views.optionCButton.getBackground().setLevel( 0 );

        // Option D View
        views.optionDView = view.findViewById( R.id.question_option_d );
        views.optionDButton = (Button)view.findViewById( R.id.question_option_d_btn );
        views.optionDText = (TextView)view.findViewById( R.id.question_option_d_tv );
        views.optionDImage = (ImageView)views.headView.findViewById( R.id.question_option_d_img );

        views.optionViews[3] = views.optionDView;
        views.optionButtons[3] = views.optionDButton;
        views.optionTexts[3] = views.optionDText;
        views.optionDButton.getBackground().setLevel( 0 );

        // Share to Views
        views.shareToFriendText = (TextView)views.headView.findViewById( R.id.share_to_friend );
        views.shareToWechatText = (TextView)views.headView.findViewById( R.id.share_to_wechat );
        views.shareToWechatFavText = (TextView)views.headView.findViewById( R.id.share_to_wechat_fav );
        views.shareToWechatCircleText = (TextView)views.headView.findViewById( R.id.share_to_wechat_circle );
        views.shareToQqText = (TextView)views.headView.findViewById( R.id.share_to_qq );

        views.shareToWechatText.setOnClickListener( this );
        views.shareToWechatFavText.setOnClickListener( this );
        views.shareToWechatCircleText.setOnClickListener( this );
        views.shareToQqText.setOnClickListener( this );

        // Multi Answer Submit View
        views.submitButton = (Button)view.findViewById( R.id.question_option_submit_btn );
        views.submitContainer = view.findViewById( R.id.question_option_submit_container );

        // Types 0 and 1 grade on the first tap. Type 2 only toggles this button's selected state,
        // which the submit button reads later, and other types do nothing. B, C and D repeat the
        // same pattern.
        views.optionAView.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                if( question.getType() == 0 || question.getType() == 1 )
                {
                    // Stored so the answer can be replayed later without a click.
                    chosenOptions = new String[] { OPTION_LETTERS[0] };
                    handleAnswer( chosenOptions, true );
                }
                else if( question.getType() == 2 )
                {
                    views.optionAButton.setSelected( !views.optionAButton.isSelected() );
                    if( views.optionAView.isSelected() )
                    {
                        if( views.optionAButton != null )
                        {
                            views.optionAButton.setTextColor( 0xffffffff );
                        }
                    }
                    else
                    {
                        if( views.optionAButton != null )
                        {
                            views.optionAButton.setTextColor( getResources().getColor( R.color.font_dark ) );
                        }
                    }
                }
            }
        } );

        views.optionBView.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                if( question.getType() == 0 || question.getType() == 1 )
                {
                    chosenOptions = new String[] { OPTION_LETTERS[1] };
                    handleAnswer( chosenOptions, true );
                }
                else if( question.getType() == 2 )
                {
                    views.optionBButton.setSelected( !views.optionBButton.isSelected() );
                    if( views.optionBView.isSelected() )
                    {
                        if( views.optionBButton != null )
                        {
                            views.optionBButton.setTextColor( 0xffffffff );
                        }
                    }
                    else
                    {
                        if( views.optionBButton != null )
                        {
                            views.optionBButton.setTextColor( getResources().getColor( R.color.font_dark ) );
                        }
                    }
                }
            }
        } );

        views.optionCView.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                if( question.getType() == 0 || question.getType() == 1 )
                {
                    chosenOptions = new String[] { OPTION_LETTERS[2] };
                    handleAnswer( chosenOptions, true );
                }
                else if( question.getType() == 2 )
                {
                    views.optionCButton.setSelected( !views.optionCButton.isSelected() );
                    if( views.optionCView.isSelected() )
                    {
                        if( views.optionCButton != null )
                        {
                            views.optionCButton.setTextColor( 0xffffffff );
                        }
                    }
                    else
                    {
                        if( views.optionCButton != null )
                        {
                            views.optionCButton.setTextColor( getResources().getColor( R.color.font_dark ) );
                        }
                    }
                }
            }
        } );

        views.optionDView.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                if( question.getType() == 0 || question.getType() == 1 )
                {
                    chosenOptions = new String[] { OPTION_LETTERS[3] };
                    handleAnswer( chosenOptions, true );
                }
                else if( question.getType() == 2 )
                {
                    views.optionDButton.setSelected( !views.optionDButton.isSelected() );
                    if( views.optionDView.isSelected() )
                    {
                        if( views.optionDButton != null )
                        {
                            views.optionDButton.setTextColor( 0xffffffff );
                        }
                    }
                    else
                    {
                        if( views.optionDButton != null )
                        {
                            views.optionDButton.setTextColor( getResources().getColor( R.color.font_dark ) );
                        }
                    }
                }
            }
        } );

        // Gathers the letters of all selected buttons in A to D order, clears their selection and
        // grades them together; with nothing selected, an empty array is graded. Hiding the
        // container first stops it from taking a second click.
        views.submitButton.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                views.submitContainer.setVisibility( View.INVISIBLE );
                List<String> chooses = new ArrayList<String>();
                for( int i = 0; i < views.optionButtons.length; ++i )
                {
                    if( views.optionButtons[i].isSelected() )
                    {
                        chooses.add( OPTION_LETTERS[i] );
                        views.optionButtons[i].setSelected( false );
                    }
                }
                String[] options = new String[chooses.size()];
                handleAnswer( chooses.toArray( options ), true );
            }
        } );

        // Shares a screenshot of the whole activity through the share dialog. shareListener shows
        // a toast on success or failure.
        views.shareToFriendText.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                if( shareHelper == null )
                {
                    shareHelper = new ShareDialogHelper( getActivity() );
                }
                ShareConfig shareConfig = ShareHelper.buildStatShare( BitmapUtils.takeScreenshot( getActivity() ) );
                Analytics.trackEvent( getActivity(), "660_exam_menu", "考考朋友" );
                shareHelper.showShareDialog( null, null, null, null, shareConfig, shareListener, null );
            }
        } );

        updateTitle();

        // Media is hidden when the media type is 0 or the category is above 1. Image media opens a
        // full-screen viewer on tap, and video media gets a looping player.
        if( question.getMediaType() == 0 || question.getCategory() > 1 )
        {
            mediaPlayerContainer.setVisibility( View.GONE );
        }
        else if( question.getMediaType() == 1 )
        { // 图片
            mediaPlayerContainer.setVisibility( View.VISIBLE );
            mediaImageView.setVisibility( View.VISIBLE );

            // Loads the question image from the configured image source. Passing true makes a tap
            // on it open the full-screen viewer.
            String imgResUrl = QuestionImages.getQuestionImageLocation( PrefsProvider.getInstance().getImageSource(), question.getCourse(), question.getMedia(), true );
            loadImage( mediaImageView, imgResUrl, true );
        }
        else if( question.getMediaType() == 2 )
        { // 视频
            // The player is created in code and only for video questions, so views.player stays
            // null otherwise and the lifecycle methods check for that.
            views.player = new VideoPlayerView( getActivity() );

            mediaPlayerContainer.addView( views.player );
            // The player is the screen width minus 20 dp, at a 480 by 272 aspect ratio. On a 1080
            // px display at density 3, 20 dp is 60 px, so the width is 1020 and the height is 1020
            // * 272 / 480 = 578 after integer division.
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dip2px( getActivity(), 20 );
            int height = width * 272 / 480;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( width, height, Gravity.CENTER );

            views.player.setLayoutParams( params );
            // Fixes the surface buffer at the same size as the layout params.
            views.player.getHolder().setFixedSize( params.width, params.height );

            mediaPlayerContainer.setVisibility( View.VISIBLE );
            mediaImageView.setVisibility( View.GONE );

            // Restarting on completion makes the clip loop.
            views.player.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
            {

                @Override
                public void onCompletion( MediaPlayer mp )
                {
                    views.player.start();
                }
            } );
            // Starts the clip after the 500 ms delay inside playVideo.
            playVideo();
            pendingVideoPlay = false;
        }

        // Type 0 has two options: A and B get fixed string resources, and C, D and all option
        // images are hidden. Types 1 and 2 fill each row from the question data, and an empty
        // option hides its row.
        if( question.getType() == 0 )
        {
            views.optionAText.setText( R.string.right );
            views.optionBText.setText( R.string.wrong );

            views.optionCView.setVisibility( View.GONE );
            views.optionDView.setVisibility( View.GONE );

            views.optionAImage.setVisibility( View.GONE );
            views.optionBImage.setVisibility( View.GONE );
            views.optionCImage.setVisibility( View.GONE );
            views.optionDImage.setVisibility( View.GONE );

        }
        else if( question.getType() == 1 || question.getType() == 2 )
        {
            bindOption( question.getCourse(), question.getCategory(), question.getOptionA(), views.optionAView, views.optionAText, views.optionAImage );
            bindOption( question.getCourse(), question.getCategory(), question.getOptionB(), views.optionBView, views.optionBText, views.optionBImage );
            bindOption( question.getCourse(), question.getCategory(), question.getOptionC(), views.optionCView, views.optionCText, views.optionCImage );
            bindOption( question.getCourse(), question.getCategory(), question.getOptionD(), views.optionDView, views.optionDText, views.optionDImage );
        }

        // Only multi-answer questions show the submit button.
        if( question.getType() == 2 )
        {
            views.submitContainer.setVisibility( View.VISIBLE );
        }
        else
        {
            views.submitContainer.setVisibility( View.GONE );
        }

        // An answered question gets non-clickable options so it cannot be graded again.
        setAllOptionClickable( !question.isAnswered() );

        // Replays a stored answer without a click. This restores the colours and the explanation
        // but does not count stats, move the page or record a result.
        if( chosenOptions != null )
        {
            handleAnswer( chosenOptions, false );
        }

    }

    /**
     * Sets the type label and the title, then indents the first line of the title by 41 dp. Type 2
     * gets the multi-choice label, and ids in QuestionType's per-course lists get a third label
     * when the course matches. All others get the single-choice label, and the title text is the
     * same in every branch.
     */
    private void updateTitle()
    {
        if( question.getType() == 2 )
        {
            views.questionTypeView.setText( getString( R.string.multi_choices_hint ) );
            views.questionTitle.setText( question.getRealQuestion() );
        }
        else if( ( QuestionType.km1zhengyi.contains( question.getQuestionId() ) && question.getCourse() == SubjectLevel.Subject_1.databaseValue() )
                || ( QuestionType.km4zhengyi.contains( question.getQuestionId() ) && question.getCourse() == SubjectLevel.Subject_4.databaseValue() ) )
        {
            views.questionTypeView.setText( getString( R.string.zhengyiti ) );
            views.questionTitle.setText( question.getRealQuestion() );
        }
        else
        {
            views.questionTypeView.setText( getString( R.string.single_choices_hint ) );
            views.questionTitle.setText( question.getRealQuestion() );
        }

        int width = DensityUtils.dip2px( getActivity(), 41 );
        SpannableString string = new SpannableString( views.questionTitle.getText() );
        string.setSpan( new FirstLineIndentSpan( 1, width ), 0, string.length(), 0 );
        views.questionTitle.setText( string );
    }

    /**
     * Fills one option row from its raw string according to the category. Category 3 values are
     * JSON with a content text and a media image, category 2 values are an image name only, and
     * any other category is plain text. A JSON object with only content shows the text and hides
     * the image; an empty string hides the whole row.
     */
    void bindOption( int course, int category, String o, View v, TextView tv, ImageView img )
    {
        if( !TextUtils.isEmpty( o ) )
        {
            String text = null;
            // category 2 options hold only an image
            String image = o;
            if( category == 3 )
            {
                JSONObject jsonObject;
                try
                {
                    jsonObject = new JSONObject( o );
                    text = getJsonString( jsonObject, "content" );
                    image = getJsonString( jsonObject, "media" );
                }
                catch( JSONException e )
                {
                    // A value that is not valid JSON shows no image and, since text stays null, no
                    // text either, but the row itself stays visible.
                    e.printStackTrace();
                    image = null;
                }
            }
            else if( category != 2 )
            {
                text = o;
                image = null;
            }

            if( !TextUtils.isEmpty( text ) )
            {
                tv.setText( text );
                tv.setVisibility( View.VISIBLE );
            }
            else
            {
                tv.setVisibility( View.GONE );
            }

            if( !TextUtils.isEmpty( image ) )
            {
                // Option images load without a click handler, unlike the question image.
                String imgResUrl = QuestionImages.getQuestionImageLocation( PrefsProvider.getInstance().getImageSource(), course, image, true );
                loadImage( img, imgResUrl, false );
                img.setVisibility( View.VISIBLE );
            }
            else
            {
                img.setVisibility( View.GONE );
            }
            v.setVisibility( View.VISIBLE );
        }
        else
        {
            v.setVisibility( View.GONE );
        }
    }

    /**
     * Returns null for a null object, a missing key or a value that cannot be read as a string, so
     * callers only need an emptiness check.
     */
    String getJsonString( JSONObject o, String key )
    {
        try
        {
            if( o != null && o.has( key ) )
            {
                return o.getString( key );
            }
        }
        catch( JSONException e )
        {
        }
        return null;
    }

    /**
     * Loads a bitmap with Glide into the view and does nothing once the fragment is detached. On
     * failure it logs an analytics event and retries once with the backup location, provided that
     * location differs from the failed one. With needClick, a tap opens QuestionPhotoView with the
     * url, question id and course.
     */
    void loadImage( final ImageView img, final String url, final boolean needClick )
    {
        if( getActivity() != null )
        {
            Glide.with( getActivity() ).load( url ).asBitmap().listener( new RequestListener<String, Bitmap>()
            {
                @Override
                public boolean onException( Exception e, String model, Target<Bitmap> target, boolean isFirstResource )
                {
                    String error = e != null ? e.getMessage() : "";
                    String question_id = question != null ? question.getQuestionId() + "" : "";
                    Analytics.trackEvent( CustomApplication.getInstance(), "676_load_question_image_fail", "题目id=" + question_id + "====图片url=" + url + "====加载失败原因==" + error );
                    if( question != null )
                    {
                        String newUrl = QuestionImages.getBackupImageLocation( PrefsProvider.getInstance().getImageSource(), question.getCourse(), question.getMedia() );
                        // The inequality check stops the retry from looping on the same address. A
                        // retry goes through this failure path again, with the new url as the one
                        // to compare against.
                        if( !TextUtils.isEmpty( newUrl ) && !newUrl.equals( url ) )
                        {
                            loadImage( img, newUrl, needClick );
                        }
                    }
                    // Returning false lets Glide continue with its usual failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady( Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource )
                {
                    // Returning false passes the bitmap on to the target below, which sets it on
                    // the view when it is not null.
                    return false;
                }
            } ).into( new com.bumptech.glide.request.target.SimpleTarget()
            {
                @Override
                public void onResourceReady( Object o, com.bumptech.glide.request.animation.GlideAnimation c )
                {
                    showBitmap( (Bitmap)o, c );
                }

                public void showBitmap( Bitmap glideDrawable, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> anim )
                {
                    if( glideDrawable != null )
                    {
                        img.setImageBitmap( glideDrawable );
                    }
                }
            } );

            if( needClick )
            {
                img.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v )
                    {
                        Intent intent = new Intent( getActivity(), QuestionPhotoView.class );
                        intent.putExtra( "image_url", url );
                        intent.putExtra( QuestionPhotoView.extraQuestionId, question.getQuestionId() );
                        intent.putExtra( QuestionPhotoView.extraCourseIndex, question.getCourse() );
                        startActivity( intent );
                        getActivity().overridePendingTransition( R.anim.activity_nothing, R.anim.umeng_xp_zoom_out );
                    }
                } );
            }
        }
    }

    /**
     * Starts the question video 500 ms later when a player exists; if the question is not set yet,
     * it only marks the play as pending. The URL comes from QuestionImages for the question media,
     * and the player is shown only after a URI is parsed.
     */
    public void playVideo()
    {
        if( views.player != null )
        {
            if( question == null )
            {
                pendingVideoPlay = true;
            }
            else if( question.getMediaType() == 2 )
            {
                handler.postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String url = QuestionImages.getVideoLocation( getActivity(), question.getMedia() );
                        Uri uri = Uri.parse( url );
                        if( uri != null )
                        {
                            views.player.setVideoURI( uri );
                            views.player.start();
                            views.player.setVisibility( View.VISIBLE );
                        }
                    }
                }, 500 );
            }
        }
    }

    /**
     * First clears every pending callback on the handler, which also drops a video start that has
     * not run yet. For video questions it then hides and releases the player after 500 ms.
     */
    public void stopVideo()
    {
        if( handler != null )
        {
            handler.removeCallbacksAndMessages( null );
        }

        if( question != null )
        {
            if( views.player != null && question.getMediaType() == 2 )
            {
                handler.postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        views.player.setVisibility( View.GONE );
                        views.player.stopAndRelease();
                    }
                }, 500 );
            }
        }

    }

    /**
     * Appends the answer in parentheses to the title and returns early when the title view does
     * not exist yet. Rebuilding from getText().toString() drops the earlier span, so the 41 dp
     * first-line indent is applied again. Types 0 and 1 use the stored answer as is; type 2 joins
     * the letters from DbAccessor.splitChars back together.
     */
    public void appendAnswerToTitle()
    {
        if( views == null || views.questionTitle == null )
            return;

        if( question.getType() == 0 || question.getType() == 1 )
        {
            String answer = question.getRealAnswer();

            String text = views.questionTitle.getText().toString() + " ( " + answer + " ) ";

            int width = DensityUtils.dip2px( getActivity(), 41 );
            SpannableString string = new SpannableString( text );
            string.setSpan( new FirstLineIndentSpan( 1, width ), 0, string.length(), 0 );
            views.questionTitle.setText( string );
        }
        else if( question.getType() == 2 )
        {
            // 多选题
            String[] answers = DbAccessor.splitChars( question.getRealAnswer() );

            boolean allaswer = true;
            for( int i = 0; i < answers.length; i++ )
            {
                String answer = answers[i];
                int index = question.getRealAnswer().indexOf( answer );
                if( index == -1 )
                {
                    allaswer = false;
                }
            }

            if( allaswer )
            {
                StringBuilder builder = new StringBuilder();
                for( String answer : answers )
                    builder.append( answer );

                String text = views.questionTitle.getText().toString() + " ( " + builder.toString() + " ) ";

                int width = DensityUtils.dip2px( getActivity(), 41 );
                SpannableString string = new SpannableString( text );
                string.setSpan( new FirstLineIndentSpan( 1, width ), 0, string.length(), 0 );
                views.questionTitle.setText( string );
            }
        }
    }

    /**
     * Grades the given letters against the question's answer and paints the options. isClick is
     * true for a real tap and false for a replay. Only a tap sends stats, moves the pager and, for
     * an unanswered question, records the result; the explanation, tags and label refresh in both
     * cases.
     */
    private void handleAnswer( String[] options, boolean isClick )
    {
        boolean rightAnswer = false;

        //点击才统计
        if( callback != null && !callback.isAnswerLocked() && isClick )
        {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put( "dckjzanswerq", 1d );
            StatsAgent.onEvent( CustomApplication.getInstance(), "dcchamonitor", params );
            callback.onAnswerResult( true );
        }

        // Single-answer grading compares the first letter with the answer string. On a miss, the
        // chosen option turns red at level 2 and the real answer turns green at level 1, so both
        // are visible. Clearing the button text leaves only the level drawable showing.
        if( question.getType() == 0 || question.getType() == 1 )
        {

            // Single-answer callers always pass exactly one letter, which this line relies on.
            String option = options[0];
            if( option.equals( question.getRealAnswer() ) )
            {
                rightAnswer = true;
                getOptionButton( option ).getBackground().setLevel( 1 );
                getOptionButton( option ).setText( null );
                getOptionText( option ).setTextColor( getResources().getColor( R.color.font_green ) );
            }
            else
            {
                rightAnswer = false;
                getOptionButton( option ).getBackground().setLevel( 2 );
                getOptionButton( option ).setText( null );
                getOptionText( option ).setTextColor( getResources().getColor( R.color.font_red ) );

                getOptionButton( question.getRealAnswer() ).getBackground().setLevel( 1 );
                getOptionButton( question.getRealAnswer() ).setText( null );
                getOptionText( question.getRealAnswer() ).setTextColor( getResources().getColor( R.color.font_green ) );
            }
        }
        else if( question.getType() == 2 )
        {
            // 多选题
            String[] rightAnswers = DbAccessor.splitChars( question.getRealAnswer() );
            // The choice is right only when its letter count matches the split answer and every
            // chosen letter occurs in the answer string. If the answer splits into A, B and D and
            // the user picks A, B and C, the counts match at 3 but C is not found, so the answer
            // is wrong.
            boolean allaswer = rightAnswers.length == options.length;
            if( allaswer )
            {
                for( int i = 0; i < options.length; ++i )
                {
                    String option = options[i];
                    if( !( question.getRealAnswer().indexOf( option ) != -1 ) )
                        allaswer = false;
                }
            }
            if( allaswer )
            {
                for( String option : options )
                {
                    getOptionButton( option ).getBackground().setLevel( 1 );
                    getOptionButton( option ).setText( null );
                    getOptionText( option ).setTextColor( getResources().getColor( R.color.font_green ) );
                }
                rightAnswer = true;
            }
            else
            {
                // For a wrong answer, every correct option gets green text. Correct options the
                // user chose get level 1, and correct ones the user missed get level 3 with white
                // button text. In the example, A and B go to level 1 and D goes to level 3.
                rightAnswer = false;
                for( String option : rightAnswers )
                {
                    getOptionText( option ).setTextColor( getResources().getColor( R.color.font_green ) );

                    Button b = getOptionButton( option );
                    boolean hasOption = false;
                    for( String s : options )
                    {
                        if( option.equalsIgnoreCase( s ) )
                        {
                            hasOption = true;
                            break;
                        }
                    }
                    if( hasOption )
                    {
                        b.getBackground().setLevel( 1 );
                        b.setText( null );
                    }
                    else
                    {
                        b.setTextColor( 0xffffffff );
                        b.getBackground().setLevel( 3 );
                    }
                }
                // 用户选择答案中错误的部分
                for( String option : options )
                {
                    // Any chosen letter not found in the answer is then marked red at level 2,
                    // which is C in the example.
                    int index = question.getRealAnswer().indexOf( option );
                    if( index == -1 )
                    {
                        getOptionButton( option ).getBackground().setLevel( 2 );
                        getOptionButton( option ).setText( null );
                        getOptionText( option ).setTextColor( getResources().getColor( R.color.font_red ) );
                    }
                }
            }
        }

        // Moves the host back to this page after 360 ms on every tap, including taps on an already
        // answered question.
        if( isClick )
        {
            questionActivity.postDelayed2( new Runnable()
            {
                @Override
                public void run()
                {
                    questionActivity.setCurrentPage( position );
                }
            }, 360 );
        }

        // The result is written only on the first tap. Both this fragment's question and the
        // host's current question get the same values, so either one carries the result.
        if( isClick && !question.isAnswered() )
        {
            question.setAnswered( true );
            question.setChooses( options );
            question.setRight( rightAnswer );
            BisQuestion currentQuestion = questionActivity.getCurrentQuestion();
            if( currentQuestion != null )
            {
                currentQuestion.setAnswered( true );
                currentQuestion.setChooses( options );
                currentQuestion.setRight( rightAnswer );
            }
            // Locks the options now that the question is answered.
            setAllOptionClickable( !question.isAnswered() );

            questionActivity.onAnswerRecorded( rightAnswer );
            questionActivity.showMessage( rightAnswer, String.valueOf( question.getQuestionId() ) );

            // Refreshes the attempt counts shown under the explanation.
            updateAnswerStats();
        }

        // The explanation shows only when detail display is on and the question is answered;
        // otherwise it stays hidden.
        if( needDisplayDetail )
        {
            // detail display
            if( question.isAnswered() )
            {
                views.explainContainer.setVisibility( View.VISIBLE );

                // Difficulty is converted to a float for the rating bar.
                views.explainRatingBar.setRating( Float.valueOf( question.getDifficulty() ) );

                // Empty comments fall back to a fixed placeholder text.
                views.explainDesc.setText( ValueUtils.defaultIfEmpty( question.getRealComments(), "暂无解释" ) );

                List<TestDescriptionModel> knowledgeNames = new ArrayList<>();
                if( views != null && views.tagsLayout != null && question != null )
                {
                    // Knowledge point ids for this course and question come from the data manager.
                    // The asset file is read only when at least one id exists and the fragment is
                    // attached.
                    List<Integer> ids = CustomApplication.getInstance().getDataManager().getKnowledgeIds( question.getCourse(), question.getQuestionId() );
                    if( ids != null && ids.size() > 0 )
                    {
                        if( getActivity() != null )
                        {
                            try
                            {
                                // The asset holds a JSON array of objects with id, name and
                                // description, and entries whose id parses to one of the
                                // question's ids become tags. Any exception stops the scan but
                                // keeps the tags found before it.
                                String knowdiseList = FileUtils.readStream( getActivity().getResources().getAssets().open( "know_detail.txt" ) );
                                JSONArray jsonArray = new JSONArray( knowdiseList );
                                if( jsonArray != null && jsonArray.length() > 0 )
                                {
                                    for( int i = 0; i < jsonArray.length(); i++ )
                                    {
                                        JSONObject arrayObject = jsonArray.getJSONObject( i );
                                        if( arrayObject != null )
                                        {
                                            if( ids.contains( Integer.parseInt( arrayObject.getString( "id" ) ) ) )
                                            {
                                                TestDescriptionModel model = new TestDescriptionModel();
                                                model.id = arrayObject.getString( "id" );
                                                model.name = arrayObject.getString( "name" );
                                                model.description = arrayObject.getString( "description" );
                                                knowledgeNames.add( model );
                                            }
                                        }
                                    }
                                }
                            }
                            catch( Exception e )
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The tag list is set even when empty. Tapping a tag opens the description
                    // screen for the course that getCourse returns.
                    views.tagsLayout.setKnowledgePoints( knowledgeNames, new AutoBreakLinearLayout.OnTagClickListener()
                    {
                        @Override
                        public void onTagClick( Object tag )
                        {
                            if( tag instanceof TestDescriptionModel && getActivity() != null )
                            {
                                TestDescriptionActivity.launch( getActivity(), (TestDescriptionModel)tag, getCourse() );
                            }
                        }
                    } );

                    // Hides the tag row when no entries matched.
                    if( knowledgeNames != null && knowledgeNames.size() > 0 )
                    {
                        views.tagsLayout.setVisibility( View.VISIBLE );
                    }
                    else
                    {
                        views.tagsLayout.setVisibility( View.GONE );
                    }
                }
                // Runs here too, so a replay also shows the current counts.
                updateAnswerStats();
            }
            else
            {
                views.explainContainer.setVisibility( View.GONE );
            }
        }
        else
        {
            views.explainContainer.setVisibility( View.GONE );
        }

        // The label shows its first text when the question id is in the app's wrong-question set.
        // Otherwise it shows the second text when the question has comments, and with neither it
        // stays hidden.
        boolean wrong = CustomApplication.getInstance().getWrongQuestionIds().contains( String.valueOf( question.getQuestionId() ) );
        views.questionMode.setText( "易错" );
        views.questionMode.setVisibility( wrong ? View.VISIBLE : View.GONE );
        if( !wrong && !TextUtils.isEmpty( question.getRealComments() ) )
        {
            views.questionMode.setText( "权威" );
            views.questionMode.setVisibility( View.VISIBLE );
        }

    }

    /**
     * Shows how many times the question was answered and how many of those were wrong, from the
     * stored AnswerRecord. With 5 rights and 3 wrongs the total is 8 and the wrong count shows in
     * red; with no wrongs it shows in green. A missing record shows 0 and 0.
     */
    private void updateAnswerStats()
    {
        if( question != null && views != null && views.recordText != null )
        {
            int totalCount = 0;
            int wrongCount = 0;
            AnswerRecord answerRecord = CustomApplication.getInstance().getDataManager().getAnswerRecord( question.getCourse(), question.getQuestionId() );
            if( answerRecord != null )
            {
                wrongCount = answerRecord.getWrongs();
                totalCount = wrongCount + answerRecord.getRights();
            }

            if( wrongCount > 0 )
            {
                views.recordText.setText( Html.fromHtml( "我共做过 <font color='#0094f1'>" + totalCount + "</font> 次,做错 <font color='#fb0a1d'>" + wrongCount + "</font> 次" ) );
            }
            else
            {
                views.recordText.setText( Html.fromHtml( "我共做过 <font color='#0094f1'>" + totalCount + "</font> 次,做错 <font color='#46d443'>" + wrongCount + "</font> 次" ) );
            }
        }

    }

    /**
     * Maps a letter to its option button. Only the four letters in OPTION_LETTERS match, and the
     * comparison is case-sensitive; any other value yields null. So the letters passed to
     * handleAnswer must be exactly these.
     */
    private Button getOptionButton( String option )
    {
        if( option.equals( OPTION_LETTERS[0] ) )
        {
            return (Button)views.optionButtons[0];
        }
        else if( option.equals( OPTION_LETTERS[1] ) )
        {
            return (Button)views.optionButtons[1];
        }
        else if( option.equals( OPTION_LETTERS[2] ) )
        {
            return (Button)views.optionButtons[2];
        }
        else if( option.equals( OPTION_LETTERS[3] ) )
        {
            return (Button)views.optionButtons[3];
        }
        else
        {
            return null;
        }
    }

    /**
     * Same lookup as getOptionButton but for the option text views, with the same null result for
     * unknown letters.
     */
    private TextView getOptionText( String option )
    {
        if( option.equals( OPTION_LETTERS[0] ) )
        {
            return views.optionTexts[0];
        }
        else if( option.equals( OPTION_LETTERS[1] ) )
        {
            return views.optionTexts[1];
        }
        else if( option.equals( OPTION_LETTERS[2] ) )
        {
            return views.optionTexts[2];
        }
        else if( option.equals( OPTION_LETTERS[3] ) )
        {
            return views.optionTexts[3];
        }
        else
        {
            return null;
        }
    }

    /**
     * Sets clickability on each option row. The rows must be bound by onViewCreated before this
     * runs.
     */
    private void setAllOptionClickable( boolean clickable )
    {
        for( int i = 0; i < views.optionViews.length; ++i )
        {
            views.optionViews[i].setClickable( clickable );
        }
    }

    /**
     * Stores letters to replay. They are applied only when onViewCreated or a theme change runs,
     * so they must be set before the view is created to show up at once.
     */
    public void setChoosesArray( String[] choozes )
    {
        this.chosenOptions = choozes;
    }

    /**
     * Releases a playing video and unregisters the preference listener added in onCreateView, so
     * no preference change reaches the destroyed views.
     */
    @Override
    public void onDestroyView()
    {
        if( views.player != null )
        {
            if( views.player.isPlaying() )
            {
                views.player.stopAndRelease();
            }
        }
        PrefsProvider.getInstance().getBasePrefs().unregisterOnSharedPreferenceChangeListener( this );

        super.onDestroyView();
    }

    /**
     * Drops pending video start and release callbacks so they do not run after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy()
    {
        if( handler != null )
        {
            handler.removeCallbacksAndMessages( null );
        }
        super.onDestroy();

    }

    /**
     * Restyles the views when the theme preference key changes. A colour theme gets new
     * backgrounds and text colours, then any stored answer is replayed; a font-size theme gets new
     * text sizes. Any exception is swallowed, which can leave the views partly restyled.
     */
    @Override
    public void onSharedPreferenceChanged( SharedPreferences sharedPreferences, String key )
    {
        try
        {
            if( "prefs_theme".equals( key ) )
            {
                if( themeHelper.getKind() == ThemeManager.ThemeKind.Theme )
                {
                    int bg = themeHelper.resolveThemeAttr( R.attr.tSecondaryBg );
                    int textColor = themeHelper.getThemeColor( R.attr.tTextColorPrimary );
                    int textColor2 = themeHelper.getThemeColor( R.attr.tTextColorSecondary );
                    int textColor3 = themeHelper.getThemeColor( R.attr.tTextColorThird );
                    themeHelper.getThemeColor( R.attr.tTextColour );
                    views.questionLayout.setBackgroundResource( bg );

                    ThemeManager.setBackground( views.optionBView, themeHelper.resolveThemeAttr( R.attr.tOptionBg2 ) );
                    ThemeManager.setBackground( views.optionDView, themeHelper.resolveThemeAttr( R.attr.tOptionBg2 ) );

                    // Rows A and C get the first option background only for categories below 2;
                    // otherwise all four rows share the second one.
                    if( question.getCategory() < 2 )
                    {
                        ThemeManager.setBackground( views.optionAView, themeHelper.resolveThemeAttr( R.attr.tOptionBg1 ) );
                        ThemeManager.setBackground( views.optionCView, themeHelper.resolveThemeAttr( R.attr.tOptionBg1 ) );
                    }
                    else
                    {
                        ThemeManager.setBackground( views.optionAView, themeHelper.resolveThemeAttr( R.attr.tOptionBg2 ) );
                        ThemeManager.setBackground( views.optionCView, themeHelper.resolveThemeAttr( R.attr.tOptionBg2 ) );
                    }

                    ThemeManager.setBackground( views.optionAButton, themeHelper.resolveThemeAttr( R.attr.tOptionBtnBg ) );
                    ThemeManager.setBackground( views.optionBButton, themeHelper.resolveThemeAttr( R.attr.tOptionBtnBg ) );
                    ThemeManager.setBackground( views.optionCButton, themeHelper.resolveThemeAttr( R.attr.tOptionBtnBg ) );
                    ThemeManager.setBackground( views.optionDButton, themeHelper.resolveThemeAttr( R.attr.tOptionBtnBg ) );

                    ColorStateList item = getResources().getColorStateList( themeHelper.resolveThemeAttr( R.attr.tOptionTextColorNormal ) );

                    views.optionAText.setTextColor( item );
                    views.optionBText.setTextColor( item );
                    views.optionCText.setTextColor( item );
                    views.optionDText.setTextColor( item );

                    int color = getResources().getColor( themeHelper.resolveThemeAttr( R.attr.tBtnTextColorNormal ) );
                    views.optionAButton.setTextColor( color );
                    views.optionBButton.setTextColor( color );
                    views.optionCButton.setTextColor( color );
                    views.optionDButton.setTextColor( color );

                    // This replay must come after the button and text colours are reset above, or
                    // the reset would erase the graded colours.
                    if( chosenOptions != null )
                    {
                        handleAnswer( chosenOptions, false );
                    }

                    ThemeManager.setBackground( views.explainContainer, bg );
                    ThemeManager.setBackground( views.submitButton, themeHelper.resolveThemeAttr( R.attr.tMultiSubmitBg ) );

                    views.shareToWechatText.setTextColor( textColor );
                    views.shareToWechatFavText.setTextColor( textColor );
                    views.shareToWechatCircleText.setTextColor( textColor );
                    views.shareToQqText.setTextColor( textColor );

                    views.questionTitle.setTextColor( textColor );

                    views.explainDesc.setTextColor( textColor2 );
                    // Only the first tag child is recoloured.
                    if( views != null && views.tagsLayout != null && views.tagsLayout.getChildCount() > 0 )
                    {
                        View child = views.tagsLayout.getChildAt( 0 );
                        if( child != null && child instanceof TextView )
                        {
                            ( (TextView)child ).setTextColor( textColor2 );
                        }
                    }
                    views.explainHint.setTextColor( textColor3 );
                    views.recordText.setTextColor( textColor3 );
                    views.bestExplain.setTextColor( textColor );

                    ThemeManager.setBackground( views.questionRoot, themeHelper.resolveThemeAttr( R.attr.tBg ) );
                }
                else if( themeHelper.getKind() == ThemeManager.ThemeKind.FontSize )
                {
                    int f1 = themeHelper.getThemeDimension( R.attr.tFontSizeNormal );
                    int f3 = themeHelper.getThemeDimension( R.attr.tFontSizeMedium );
                    int f4 = themeHelper.getThemeDimension( R.attr.tFontSizeLarge );
                    themeHelper.getThemeDimension( R.attr.tFontSizeSmall );

                    // Option text is resized only for categories below 2.
                    if( question.getCategory() < 2 )
                    {
                        views.optionAText.setTextSize( TypedValue.COMPLEX_UNIT_PX, f3 );
                        views.optionBText.setTextSize( TypedValue.COMPLEX_UNIT_PX, f3 );
                        views.optionCText.setTextSize( TypedValue.COMPLEX_UNIT_PX, f3 );
                        views.optionDText.setTextSize( TypedValue.COMPLEX_UNIT_PX, f3 );
                    }

                    views.shareToWechatText.setTextSize( TypedValue.COMPLEX_UNIT_PX, f1 );
                    views.shareToWechatFavText.setTextSize( TypedValue.COMPLEX_UNIT_PX, f1 );
                    views.shareToWechatCircleText.setTextSize( TypedValue.COMPLEX_UNIT_PX, f1 );
                    views.shareToQqText.setTextSize( TypedValue.COMPLEX_UNIT_PX, f1 );

                    views.questionTitle.setTextSize( TypedValue.COMPLEX_UNIT_PX, f4 );

                    views.explainDesc.setTextSize( TypedValue.COMPLEX_UNIT_PX, f4 );
                    views.explainHint.setTextSize( TypedValue.COMPLEX_UNIT_PX, f1 );
                    views.recordText.setTextSize( TypedValue.COMPLEX_UNIT_PX, f1 );
                    views.bestExplain.setTextSize( TypedValue.COMPLEX_UNIT_PX, f1 );
                }
            }
        }
        catch( Resources.NotFoundException e )
        {
        }
        catch( Exception e )
        {
        }
    }

    /**
     * The question area that the channel share taps turn into a bitmap.
     */
    public View getQuestionShotView()
    {
        return views.questionLayout;
    }

    /**
     * Keeps the activity as the callback only if it implements QuestionCallback.
     */
    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );
        if( activity instanceof QuestionCallback )
        {
            callback = (QuestionCallback)activity;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        callback = null;
    }

    /**
     * Maps the tapped share view to its channel and dispatches a share of the question area
     * bitmap. The bitmap is built before the channel check, so an unknown view id still renders it
     * but dispatches nothing.
     */
    @Override
    public void onClick( View v )
    {
        ShareChannel channel = null;
        switch( v.getId() )
        {
        case R.id.share_to_wechat:
            channel = ShareChannel.Wechat;
            break;

        case R.id.share_to_wechat_fav:
            channel = ShareChannel.WechatFavorite;
            break;

        case R.id.share_to_wechat_circle:
            channel = ShareChannel.WechatCircle;
            break;

        case R.id.share_to_qq:
            channel = ShareChannel.QQ;
            break;
        }

        ShareConfig shareConfig = ShareHelper.buildPlainShare( BitmapUtils.fromView( getQuestionShotView() ) );
        if( channel != null )
        {
            ShareDialogHelper.dispatchShare( (Activity)getContext(), channel, shareConfig, null );
        }
    }

    /**
     * Returns 1 when the question is missing or belongs to subject 1, and 4 for any other course
     * value. The result is passed to TestDescriptionActivity.launch.
     */
    private int getCourse()
    {
        return ( question != null && question.getCourse() != SubjectLevel.Subject_1.databaseValue() ) ? 4 : 1;
    }

    /**
     * Shows a toast on share failure or success and ignores a cancel.
     */
    ShareListener shareListener = new ShareListener()
    {

        @Override
        public void onError( int code, String message )
        {
            ToastUtils.createCenterToast( "分享失败" );
        }

        @Override
        public void onComplete( Bundle data )
        {
            ToastUtils.createCenterToast( "分享成功" );
        }

        @Override
        public void onCancel()
        {
        }
    };
}
