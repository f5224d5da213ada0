/*
 * Shows one driving-test question on a pager page and grades the reader's answer in place.
 * onCreateView and onViewCreated build the themed view tree and bind the title, the options (plain
 * text, images, or JSON with both) and an optional image or looping video. A tap on a single or
 * true/false option, or the submit button for multi-choice, calls submitAnswer. submitAnswer
 * colours the option buttons through drawable levels, records the result once on the question and
 * on the host's current question, notifies the PracticeHost, and shows the explanation, the
 * knowledge points read from an asset file and the answer statistics. The chosenAnswers field
 * holds a prior selection, so rebuilding the view, changing the theme or showing answered state
 * replays grading with firstTime false, which only repaints.
 */
package cn.branonex.drivingtest.ui.experience;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import cn.branonex.analytics.SessionTracker;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.TestDescriptionModel;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.ChapterTitles;
import cn.branonex.drivingtest.model.question.QuestionStatsBase;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.ui.TestDescriptionActivity;
import cn.branonex.drivingtest.ui.ThemeManager;
import cn.branonex.drivingtest.ui.question.PracticeHost;
import cn.branonex.drivingtest.ui.question.QuestionPhotoView;
import cn.branonex.drivingtest.ui.question.utils.QuestionPatcher;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.FileUtils;
import cn.branonex.drivingtest.utils.IndentSpan;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.VideoPlayerView;
import cn.branonex.drivingtest.widget.schooldetail.AutoBreakLinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.dratetia.clshare.core.MediaPlayerControl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceQuestionFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {

    /**
     * Indexes 0 to 3 stand for A to D. The submit handler uses them to turn a selected button slot
     * back into its letter, and single-choice clicks pass them straight to submitAnswer.
     */
    private static final String[] OPTION_LABELS = {"A", "B", "C", "D"};

    ShareDialogHelper imageLoader;
    /**
     * Cast from the activity in onCreate. submitAnswer uses it to move the pager, read the current
     * question, report the result and show the answer message.
     */
    PracticeHost questionActivity;
    /**
     * Set in onAttach only when the activity implements ExperienceHost, and cleared in onDetach.
     * onViewCreated, showAnsweredState and updateExplainVisibility read it to choose between
     * review-mode and normal display.
     */
    ExperienceHost host;
    /**
     * Provided by the activity. isReviewMode decides whether the page opens with answers painted.
     * The finished flag lets submitAnswer send its tracking event only while the host reports not
     * finished.
     */
    public interface ExperienceHost{
        boolean isReviewMode();
        boolean isFinished();
        void setFinished(boolean finished);
    }

    /**
     * Runs the delayed video start in startVideoDelayed and the delayed release in stopVideo.
     * onDestroy and stopVideo clear every pending callback on it.
     */
    private Handler handler = new Handler();
    /**
     * Read from the arguments in onCreate. Nearly every binding and grading method dereferences it
     * without a check, so it must be present before onViewCreated runs.
     */
    private BisQuestion question = null;
    ThemeManager themeManager;

    /**
     * Page index from the arguments. A first answer passes it to the host's setCurrentPage, and
     * the same-site click derives the value it sends from it.
     */
    private int position;

    OptionViews views = new OptionViews();
    /**
     * Holds the view references found in onCreateView and onViewCreated. The three arrays reach
     * the same option containers, buttons and text views as the named fields, by index 0 to 3.
     */
    static class OptionViews {
        View headView;
        View root;
        View layoutContainer;

        View optionAContainer;
        Button optionAButton;
        TextView optionAText;
        ImageView optionAImage;
        View optionBContainer;
        Button optionBButton;
        TextView optionBText;
        ImageView optionBImage;
        View optionCContainer;
        Button optionCButton;
        TextView optionCText;
        ImageView optionCImage;
        View optionDContainer;
        Button optionDButton;
        TextView optionDText;
        ImageView optionDImage;
        Button submitButton;
        View submitContainer;
        TextView titleView;
        TextView typeView;
        VideoPlayerView videoView;
        TextView sameSiteView;

        /**
         * Filled in onViewCreated in A to D order so the slots line up with OPTION_LABELS.
         * setAllOptionClickable and the submit handler walk these arrays.
         */
        View[] optionContainerArray = new View[4];
        View[] optionButtonArray = new View[4];
        TextView[] optionTextArray = new TextView[4];

        View explainContainer;
        RatingBar ratingBar;
        TextView explainDesc;
        TextView explainHint;
        TextView bestExplain;
        TextView recordView;
        AutoBreakLinearLayout autoBreakLayout;
    }

    /**
     * The letters the reader picked. A single-choice click sets it, or setChoosesArray supplies it
     * before the view exists. When it is non-null, onViewCreated, a theme change and
     * showAnsweredState call submitAnswer with firstTime false to repaint the stored result
     * without recording it again.
     */
    private String[] chosenAnswers = null;

    /**
     * Puts the question under "entity" and the page index under "position". onCreate reads the
     * same keys, so renaming a key on one side breaks the other.
     */
    public static ExperienceQuestionFragment newInstance(BisQuestion bisQuestion, int position) {
        ExperienceQuestionFragment fragment = new ExperienceQuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable("entity", bisQuestion);
        args.putInt("position",position);
        fragment.setArguments(args);
        return fragment;
    }

    public ExperienceQuestionFragment() {
        // Required empty public constructor
    }

    /**
     * Restores the question and position from the arguments, then lets QuestionPatcher prepare the
     * question before any view binds it. The host cast here throws ClassCastException if the
     * activity is not a PracticeHost.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            question = getArguments().getParcelable("entity");
            QuestionPatcher.prepare(question);
            position = getArguments().getInt("position");
        }
        questionActivity = (PracticeHost) getActivity();
        themeManager = ThemeManager.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player exists only for video questions. This resumes playback that onPause paused.
        if(views.videoView != null){
            views.videoView.resumeVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only a video that is playing and reports it can pause. A stopped or released
        // player is left alone.
        if (views.videoView != null && views.videoView.isPlaying() && views.videoView.canPause()) {
            views.videoView.pause();
        }
    }

    /**
     * Inflates through a ContextThemeWrapper built on ThemeManager's current style, so theme
     * attributes in the layouts resolve to the chosen theme. The head layout (title, options stub,
     * explanation, statistics) becomes the ScrollView's content. The preference listener
     * registered here is unregistered in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContextThemeWrapper themeCon = new ContextThemeWrapper(getActivity(), themeManager.getStyle());
        LayoutInflater themeInflater = inflater.cloneInContext(themeCon);
        // Passing a null parent means the XML root's layout parameters are not applied. The
        // fragment attaches the returned view itself.
        ScrollView view = (ScrollView) themeInflater.inflate(R.layout.fragment_question_exam, null);

        views.headView = (ViewGroup) themeInflater.inflate(R.layout.row_question_item_head_experience, null);
        views.headView.findViewById(R.id.question_tips).setVisibility(View.GONE);

        views.explainContainer = views.headView.findViewById(R.id.question_explain_container);
        views.ratingBar = (RatingBar) views.headView.findViewById(R.id.question_explain_ratingbar);
        views.explainDesc = (TextView) views.headView.findViewById(R.id.question_explain_desc);
        views.explainHint = (TextView) views.headView.findViewById(R.id.question_explain_hint);
        views.bestExplain = (TextView) views.headView.findViewById(R.id.question_best_explain);
        views.recordView = (TextView) views.headView.findViewById(R.id.tvRecord);

        views.autoBreakLayout = (AutoBreakLinearLayout) views.headView.findViewById(R.id.autoBreak);

        // Points at the ScrollView only for now; onViewCreated replaces it with question_root.
        views.root = view;
        view.addView(views.headView);

        PrefsProvider.getInstance().getBasePrefs().registerOnSharedPreferenceChangeListener(this);

        return view;
    }

    /**
     * Binds the page in this order: option views, click handlers, title, media, option content,
     * submit visibility, clickability, replay of chosenAnswers, then review mode. The replay must
     * come after bindOptionRow, because submitAnswer recolours text and button levels that binding
     * would otherwise not touch.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        views.titleView = (TextView) view.findViewById(R.id.question_title);
        views.typeView = (TextView) view.findViewById(R.id.question_type_view);
        FrameLayout mediaContainer = (FrameLayout) view.findViewById(R.id.question_media_container);
        ImageView mediaImage = (ImageView) view.findViewById(R.id.question_media_image);

        views.root = view.findViewById(R.id.question_root);
        views.layoutContainer = views.headView.findViewById(R.id.question_layout);

        // Picks the grid options layout when the category is above 1 and ChapterTitles does not
        // list the question for image options in list mode. Otherwise it uses the normal list. For
        // example, category 2 with that check false gives the grid, and category 1 always gives
        // the list.
        ViewStub optionsStub = (ViewStub) views.headView.findViewById(R.id.question_options_stub);
        optionsStub.setLayoutResource(question.getCategory() > 1 && !ChapterTitles.shouldDisplayImageOptionInListMode(question.getCourse(), question.getQuestionId()) ?
                R.layout.row_question_item_options_grid : R.layout.row_question_item_options_normal);
        optionsStub.inflate();

        views.optionAContainer = view.findViewById(R.id.question_option_a);
        views.optionAButton = (Button) view.findViewById(R.id.question_option_a_btn);
        views.optionAText = (TextView) view.findViewById(R.id.question_option_a_tv);
        // Images are looked up in headView and the other option views in view. Both work because
        // the stub inflates inside headView, which is a child of view.
        views.optionAImage = (ImageView) views.headView.findViewById(R.id.question_option_a_img);
        views.optionContainerArray[0] = views.optionAContainer;
        views.optionButtonArray[0] = views.optionAButton;
        views.optionTextArray[0] = views.optionAText;
        // Background level 0 is the unanswered look. submitAnswer sets 1 for a correct pick, 2 for
        // a wrong pick and 3 for a correct letter the reader missed, and showAnsweredState resets
        // to 0.
        views.optionAButton.getBackground().setLevel(0);

        views.optionBContainer = view.findViewById(R.id.question_option_b);
        views.optionBButton = (Button) view.findViewById(R.id.question_option_b_btn);
        views.optionBText = (TextView) view.findViewById(R.id.question_option_b_tv);
        views.optionBImage = (ImageView) views.headView.findViewById(R.id.question_option_b_img);
        views.optionContainerArray[1] = views.optionBContainer;
        views.optionButtonArray[1] = views.optionBButton;
        views.optionTextArray[1] = views.optionBText;
        views.optionBButton.getBackground().setLevel(0);

        views.optionCContainer = view.findViewById(R.id.question_option_c);
        views.optionCButton = (Button) view.findViewById(R.id.question_option_c_btn);
        views.optionCText = (TextView) view.findViewById(R.id.question_option_c_tv);
        views.optionCImage = (ImageView) views.headView.findViewById(R.id.question_option_c_img);
        views.optionContainerArray[2] = views.optionCContainer;
        views.optionButtonArray[2] = views.optionCButton;
        views.optionTextArray[2] = views.optionCText;
        views.optionCButton.getBackground().setLevel(0);

        views.optionDContainer = view.findViewById(R.id.question_option_d);
        views.optionDButton = (Button) view.findViewById(R.id.question_option_d_btn);
        views.optionDText = (TextView) view.findViewById(R.id.question_option_d_tv);
        views.optionDImage = (ImageView) views.headView.findViewById(R.id.question_option_d_img);
        views.optionContainerArray[3] = views.optionDContainer;
        views.optionButtonArray[3] = views.optionDButton;
        views.optionTextArray[3] = views.optionDText;
        views.optionDButton.getBackground().setLevel(0);

        views.sameSiteView = (TextView) views.headView.findViewById(R.id.lookSameTestSite);
        views.sameSiteView.setOnClickListener(this);

        views.submitButton = (Button) view.findViewById(R.id.question_option_submit_btn);
        views.submitContainer = view.findViewById(R.id.question_option_submit_container);

        // 题型：0 判断，1 单选，2 多选
        views.optionAContainer.setOnClickListener(new View.OnClickListener() {
            // Types 0 and 1 grade on the first tap, as a real user action with firstTime true.
            // Type 2 only toggles the button's selected state, and the submit button collects that
            // state later.
            @Override
            public void onClick(View view) {
                if (question.getType() == 1 || question.getType() == 0) {
                    chosenAnswers = new String[]{OPTION_LABELS[0]};
                    submitAnswer(chosenAnswers, true);
                } else if (question.getType() == 2) {
                    views.optionAButton.setSelected(!views.optionAButton.isSelected());
                    if (views.optionAContainer.isSelected()) {
                        if (views.optionAButton != null)
                            views.optionAButton.setTextColor(Color.WHITE);
                    } else {
                        if (views.optionAButton != null)
                            views.optionAButton.setTextColor(getResources().getColor(R.color.font_dark));
                    }
                }
            }
        });

        // Same behaviour as option A, for slot B (index 1).
        views.optionBContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question.getType() == 1 || question.getType() == 0) {
                    chosenAnswers = new String[]{OPTION_LABELS[1]};
                    submitAnswer(chosenAnswers, true);
                } else if (question.getType() == 2) {
                    views.optionBButton.setSelected(!views.optionBButton.isSelected());
                    if (views.optionBContainer.isSelected()) {
                        if (views.optionBButton != null)
                            views.optionBButton.setTextColor(Color.WHITE);
                    } else {
                        if (views.optionBButton != null)
                            views.optionBButton.setTextColor(getResources().getColor(R.color.font_dark));
                    }
                }
            }
        });

        // Same behaviour as option A, for slot C (index 2).
        views.optionCContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question.getType() == 1 || question.getType() == 0) {
                    chosenAnswers = new String[]{OPTION_LABELS[2]};
                    submitAnswer(chosenAnswers, true);
                } else if (question.getType() == 2) {
                    views.optionCButton.setSelected(!views.optionCButton.isSelected());
                    if (views.optionCContainer.isSelected()) {
                        if (views.optionCButton != null)
                            views.optionCButton.setTextColor(Color.WHITE);
                    } else {
                        if (views.optionCButton != null)
                            views.optionCButton.setTextColor(getResources().getColor(R.color.font_dark));
                    }
                }
            }
        });

        // Same behaviour as option A, for slot D (index 3).
        views.optionDContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question.getType() == 1 || question.getType() == 0) {
                    chosenAnswers = new String[]{OPTION_LABELS[3]};
                    submitAnswer(chosenAnswers, true);
                } else if (question.getType() == 2) {
                    views.optionDButton.setSelected(!views.optionDButton.isSelected());
                    if (views.optionDContainer.isSelected()) {
                        if (views.optionDButton != null)
                            views.optionDButton.setTextColor(Color.WHITE);
                    } else {
                        if (views.optionDButton != null)
                            views.optionDButton.setTextColor(getResources().getColor(R.color.font_dark));
                    }
                }

            }
        });

        // Hides the submit area, gathers the letters of selected buttons in A to D order, clears
        // their selection and grades them. For example, B and D selected gives ["B","D"]. With
        // nothing selected, an empty array is graded, which differs in length from any non-empty
        // answer and so counts as wrong.
        views.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                views.submitContainer.setVisibility(View.INVISIBLE);
                List<String> chooses = new ArrayList<String>();
                for (int i = 0; i < views.optionButtonArray.length; i++) {
                    if (views.optionButtonArray[i].isSelected()) {
                        chooses.add(OPTION_LABELS[i]);
                        views.optionButtonArray[i].setSelected(false);
                    }
                }
                String[] results = new String[chooses.size()];
                chooses.toArray(results);


                submitAnswer(results, true);
            }
        });

        bindQuestionTitle();

        // 图片或视频
        if (question.getMediaType() == 0 || question.getCategory() > 1) {
            // Hides the media block when the question has media type 0 or its category is above 1.
            mediaContainer.setVisibility(View.GONE);
        } else {
            if (question.getMediaType() == 1) {
                mediaContainer.setVisibility(View.VISIBLE);
                mediaImage.setVisibility(View.VISIBLE);
                // Resolves the image location through QuestionImages. Passing true to
                // loadQuestionImage makes the image open the full-screen viewer when tapped.
                final String url = QuestionImages.getQuestionImageLocation(PrefsProvider.getInstance().getBarInfoPrefs(), question.getCourse(), question.getMedia(), true);
                loadQuestionImage(mediaImage, url, true);

            } else if (question.getMediaType() == 2) {
                // The player is created in code and added to the media container, so it exists
                // only for video questions. Null-checks elsewhere rely on that.
                views.videoView = new VideoPlayerView(getActivity());
                mediaContainer.addView(views.videoView);
                // Width is the screen width minus 20dp, and height keeps a 480:272 ratio. For
                // example, a 1080px screen at density 3 gives width 1080 − 60 = 1020 and height
                // 272 × 1020 / 480 = 578.
                int width = getActivity().getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dip2px(getActivity(), 20);
                int height = 272 * width / 480;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
                views.videoView.setLayoutParams(lp);
                views.videoView.getHolder().setFixedSize(lp.width, lp.height);
                mediaContainer.setVisibility(View.VISIBLE);
                mediaImage.setVisibility(View.GONE);

                // Restarting on completion makes the video loop until stopVideo or onDestroyView
                // releases it.
                views.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        views.videoView.start();
                    }
                });
                // The question is non-null here, so this schedules playback 500 ms later. The
                // pending flag is then cleared because no deferred start is needed.
                startVideoDelayed();
                pendingVideoStart = false;
            }
        }

        // True/false questions use only A and B, relabelled with the right and wrong strings. C
        // and D and every option image are hidden.
        if (question.getType() == 0) {
            views.optionAText.setText(R.string.right);
            views.optionBText.setText(R.string.wrong);
            views.optionCContainer.setVisibility(View.GONE);
            views.optionDContainer.setVisibility(View.GONE);
            views.optionAImage.setVisibility(View.GONE);
            views.optionBImage.setVisibility(View.GONE);
            views.optionCImage.setVisibility(View.GONE);
            views.optionDImage.setVisibility(View.GONE);
        } else if (question.getType() == 1 || question.getType() == 2) {
            // bindOptionRow hides rows whose content is empty. A question with three filled
            // options therefore shows only A to C.
            bindOptionRow(question.getCourse(), question.getCategory(), question.getOptionA(), views.optionAContainer, views.optionAText, views.optionAImage);
            bindOptionRow(question.getCourse(), question.getCategory(), question.getOptionB(), views.optionBContainer, views.optionBText, views.optionBImage);
            bindOptionRow(question.getCourse(), question.getCategory(), question.getOptionC(), views.optionCContainer, views.optionCText, views.optionCImage);
            bindOptionRow(question.getCourse(), question.getCategory(), question.getOptionD(), views.optionDContainer, views.optionDText, views.optionDImage);
        }

        // Only multi-choice questions get a submit button. The others grade on tap.
        if (question.getType() == 2) {
            views.submitContainer.setVisibility(View.VISIBLE);
        } else {
            views.submitContainer.setVisibility(View.GONE);
        }

        // An already answered question opens with its options locked.
        setAllOptionClickable(!question.isAnswered());
        // Replays a selection supplied earlier, for example through setChoosesArray, as a repaint
        // only.
        if (chosenAnswers != null) {
            submitAnswer(chosenAnswers, false);
        }

        updateSameQuesText();

        // In review mode, showAnsweredState resets and repaints every option, overriding the state
        // bound above.
        if (host.isReviewMode()){
            showAnsweredState();
        }
    }

    /**
     * Sets the same-site link label from sameQuesCount. The guards make it do nothing until the
     * link view has been found.
     */
    private void updateSameQuesText() {
        if (question != null && views != null && views.sameSiteView != null) {
            views.sameSiteView.setText("查看" + question.sameQuesCount + "道同考点题");
        }
    }

    /**
     * Sets the type badge: the multi-choice hint for type 2; the zhengyiti label when
     * ChapterTitles' km1zhengyi list holds the id for subject 1, or km4zhengyi for subject 4;
     * otherwise the single-choice hint. The title text is the same in every branch.
     */
    private void bindQuestionTitle() {
        // 题目标题
        if (question.getType() == 2) {
            views.typeView.setText(getString(R.string.multi_choices_hint));
            views.titleView.setText(question.getRealQuestion());
        } else if (ChapterTitles.km1zhengyi.contains(question.getQuestionId()) && question.getCourse() == SubjectLevel.Subject_1.databaseValue()
                || ChapterTitles.km4zhengyi.contains(question.getQuestionId()) && question.getCourse() == SubjectLevel.Subject_4.databaseValue()) {
            views.typeView.setText(getString(R.string.zhengyiti));
            views.titleView.setText(question.getRealQuestion());
        } else {
            views.typeView.setText(getString(R.string.single_choices_hint));
            views.titleView.setText(question.getRealQuestion());
        }

        // Applies IndentSpan(1, 41dp) to the whole title. appendAnswerToTitle rebuilds the same
        // span, so the two places must keep these values in step.
        int textIndent = DensityUtils.dip2px(getActivity(), 41);
        SpannableString spString = new SpannableString(views.titleView.getText());
        spString.setSpan(new IndentSpan(1, textIndent), 0, spString.length(), 0);
        views.titleView.setText(spString);
    }

    /**
     * Category decides how content is read. Category 3 means a JSON object whose "content" is the
     * text and whose "media" is the image name. Category 2 means the content is only an image
     * name. Any other category means plain text. For example, category 3 with
     * {"content":"X","media":"m"} shows text X and loads the location resolved for m. If the JSON
     * fails to parse, the row still shows but with no text and no image.
     */
    void bindOptionRow(int subject, int category, String content, View row, TextView text, ImageView img) {
        String optionText = null;
        // Empty or null content hides the whole row, including for true/false-style options beyond
        // the filled ones.
        if (TextUtils.isEmpty(content))
            row.setVisibility(View.GONE);
        else {
            if (category == 3) {
                // 选项为包含文字和图片的 JSON
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(content);
                    optionText = getJsonString(jsonObject, "content");
                    content = getJsonString(jsonObject, "media");
                } catch (JSONException e) {
                    e.printStackTrace();
                    content = null;
                }
            } else if (category != 2) {
                // 纯文字选项
                optionText = content;
                content = null;
            }

            if (!TextUtils.isEmpty(optionText)) {
                text.setText(optionText);
                text.setVisibility(View.VISIBLE);
            } else {
                text.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(content)) {
                final String url = QuestionImages.getQuestionImageLocation(
                        PrefsProvider.getInstance().getBarInfoPrefs(), subject, content, true);
                loadQuestionImage(img, url, false);
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }

            row.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null for a null object, a missing key or a getString failure, so callers treat every
     * absent field as empty text.
     */
    String getJsonString(JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.getString(key);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Loads the bitmap with Glide into a SimpleTarget that sets it on the ImageView directly. On
     * failure it sends an analytics event and retries once with the remote URL that QuestionImages
     * builds from the question's own media. The retry stops there, because on a second failure the
     * fallback equals the failed URL. The listener returns false in both callbacks, so Glide
     * continues its normal delivery.
     */
    void loadQuestionImage(final ImageView imageView, final String url, final boolean clickable) {
        Glide.with(getActivity())
                .load(url)
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        String message = e != null ? e.getMessage() : "";
                        String questionId = question!=null?question.getQuestionId()+"":"";
                        Analytics.trackEvent(CustomApplication.getInstance(), "676_load_question_image_fail", "题目id=" + questionId + "====图片url=" + url + "====加载失败原因==" + message);
                        if (question != null) {
                            // The fallback is always built from question.getMedia(), including
                            // when the failed load was an option image.
                            String oldurl = QuestionImages.getRemoteImageUrl(PrefsProvider.getInstance().getBarInfoPrefs(), question.getCourse(), question.getMedia());
                            if (!TextUtils.isEmpty(oldurl) && !oldurl.equals(url)) {
                                loadQuestionImage(imageView, oldurl, clickable);
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            imageView.setImageBitmap(resource);
                        }
                    }

                });
        // Only a clickable image, the question's main image, opens QuestionPhotoView. It passes
        // the URL, question id and course as extras.
        if (clickable) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), QuestionPhotoView.class);
                    intent.putExtra("image_url", url);
                    intent.putExtra(QuestionPhotoView.extraQuestionId, question.getQuestionId());
                    intent.putExtra(QuestionPhotoView.extraCourseIndex, question.getCourse());

                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_nothing, R.anim.umeng_xp_zoom_out);
                }
            });
        }
    }

    // 题目为空时记录视频待播放
    private boolean pendingVideoStart;

    /**
     * Does nothing without a video player. When the question is missing, it only sets
     * pendingVideoStart and returns. Otherwise, for media type 2, it waits 500 ms, then sets the
     * local path from QuestionImages.getQuestionImagePath, starts playback and shows the player.
     * It is public, so code outside the fragment can start the video again.
     */
    public void startVideoDelayed() {
        if (views.videoView != null) {
            if (question == null) {
                pendingVideoStart = true;
                return;
            }
            if (question.getMediaType() == 2) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Uri video = Uri.parse(QuestionImages.getQuestionImagePath(getActivity(), question.getMedia()));
                        if (video != null) {
                            views.videoView.setVideoURI(video);
                            views.videoView.start();
                            views.videoView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Clears every pending handler callback first, so a queued delayed start is dropped. Then, for
     * video questions, it hides and releases the player after 500 ms.
     */
    public void stopVideo() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (question != null && views.videoView != null && question.getMediaType() == 2) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    views.videoView.setVisibility(View.GONE);
                    views.videoView.releaseVideo();
                }
            }, 500);
        }
    }

    /**
     * Appends " ( answer ) " to the current title and rebuilds the indent span, because the plain
     * String built here carries no spans. For example, title "Q" with answer "B" becomes "Q ( B )
     * ". Type 2 splits the answer with DbAccessor.splitChars, checks each letter against the
     * answer string and rejoins the letters. Each call appends again.
     */
    public void appendAnswerToTitle() {
        if (views == null || views.titleView == null) return;
        if (question.getType() == 1 || question.getType() == 0) {
            String answers = question.getRealAnswer();
            String appendedTitle = views.titleView.getText().toString() + " ( " + answers + " ) ";
            int textIndent = DensityUtils.dip2px(getActivity(), 41);
            SpannableString spString = new SpannableString(appendedTitle);
            spString.setSpan(new IndentSpan(1, textIndent), 0, spString.length(), 0);
            views.titleView.setText(spString);
        } else if (question.getType() == 2) {
            String[] answers = DbAccessor.splitChars(question.getRealAnswer());
            boolean perfect = true;
            for (String ans : answers) {
                if (question.getRealAnswer().indexOf(ans) == -1) {
                    perfect = false;
                }
            }
            if (perfect) {
                String values = "";
                for (String str : answers) {
                    values += str;
                }
                String appendedTitle = views.titleView.getText().toString() + " ( " + values + " ) ";
                int textIndent = DensityUtils.dip2px(getActivity(), 41);
                SpannableString spString = new SpannableString(appendedTitle);
                spString.setSpan(new IndentSpan(1, textIndent), 0, spString.length(), 0);
                views.titleView.setText(spString);
            }
        }
    }

    /**
     * Grades choice against getRealAnswer and paints the options. firstTime true marks a real user
     * action: it may flip the host's finished flag, schedules the pager update and records the
     * result once. firstTime false only repaints, for replays of chosenAnswers. In both cases the
     * explanation block is then shown or hidden to match question.isAnswered().
     */
    private void submitAnswer(String[] choice, boolean firstTime) {

        boolean correct = false;

        // Sends the tracking event and sets finished only on a real first answer while the host
        // still reports not finished.
        if (host!=null&&!host.isFinished()&&firstTime){
            Map<String,Object> params = new HashMap<>();
            params.put("dckjzanswerq",1.0);
            SessionTracker.onEvent(CustomApplication.getInstance(),"dcchamonitor",params);
            host.setFinished(true);
        }

        // For single and true/false, choice[0] and the real answer must each be one of A to D,
        // since getOptionButton and getOptionText return null for anything else. A correct pick
        // gets level 1 and green text. A wrong pick gets level 2 and red text, and the real answer
        // is painted green at level 1.
        if (question.getType() == 1 || question.getType() == 0) {
            String answer = choice[0];
            if (answer.equals(question.getRealAnswer())) {
                getOptionButton(answer).getBackground().setLevel(1);
                getOptionButton(answer).setText(null);
                getOptionText(answer).setTextColor(getResources().getColor(R.color.font_green));
                correct = true;
            } else {
                getOptionButton(answer).getBackground().setLevel(2);
                getOptionButton(answer).setText(null);
                getOptionText(answer).setTextColor(getResources().getColor(R.color.font_red));

                getOptionButton(question.getRealAnswer()).getBackground().setLevel(1);
                getOptionButton(question.getRealAnswer()).setText(null);
                getOptionText(question.getRealAnswer()).setTextColor(getResources().getColor(R.color.font_green));

            }
        } else if (question.getType() == 2) {
            // Multi-choice is perfect only when the counts match and every chosen letter occurs in
            // the answer string. For example, answer "ABD" with choice ["A","B","D"] is perfect,
            // and choice ["A","B"] fails on length 2 against 3.
            String[] answers = DbAccessor.splitChars(question.getRealAnswer());
            boolean perfect = true;
            if (answers.length != choice.length) {
                perfect = false;
            } else {
                for (String ans : choice) {
                    if (question.getRealAnswer().indexOf(ans) == -1) {
                        perfect = false;
                    }
                }
            }

            if (perfect) {
                for (String ans : choice) {
                    getOptionButton(ans).getBackground().setLevel(1);
                    getOptionButton(ans).setText(null);
                    getOptionText(ans).setTextColor(getResources().getColor(R.color.font_green));
                }
                correct = true;
            } else {
                // Every correct letter gets green text. A correct letter that was picked gets
                // level 1. A correct letter that was missed gets level 3 and white button text.
                for (String ans : answers) {
                    getOptionText(ans).setTextColor(getResources().getColor(R.color.font_green));

                    Button btn = getOptionButton(ans);
                    boolean right = false;
                    for (String selected : choice) {
                        if (ans.equalsIgnoreCase(selected)) {
                            right = true;
                            break;
                        }
                    }
                    if (right) {
                        btn.getBackground().setLevel(1);
                        btn.setText(null);
                    } else {
                        btn.setTextColor(Color.WHITE);
                        btn.getBackground().setLevel(3);
                    }
                }

                // Chosen letters that are not in the answer get level 2 and red text. For example,
                // answer "AB" with choice ["A","C"] ends with A at level 1, B at level 3 and C at
                // level 2.
                for (String ans : choice) {
                    if (question.getRealAnswer().indexOf(ans) == -1) {
                        getOptionButton(ans).getBackground().setLevel(2);
                        getOptionButton(ans).setText(null);
                        getOptionText(ans).setTextColor(getResources().getColor(R.color.font_red));
                    }
                }
            }
        }

        if (firstTime) {
            // After 360 ms the host is asked to show this page's position.
            questionActivity.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    questionActivity.setCurrentPage(position);
                }
            },360);
        }

        // Records only the first answer to an unanswered question. It writes to both the
        // fragment's question and whatever object the host returns as current, so both carry the
        // same chooses and right flag.
        if (firstTime && !question.isAnswered()) {
            question.setAnswered(true);
            question.setChooses(choice);
            question.setRight(correct);

            BisQuestion outerQuestion = questionActivity.getCurrentQuestion();
            if (outerQuestion != null) {
                outerQuestion.setAnswered(true);
                outerQuestion.setChooses(choice);
                outerQuestion.setRight(correct);
            }

            // Answered now, so this locks every option container against further taps.
            setAllOptionClickable(!question.isAnswered());

            // Reports correctness to the host, then asks it to show the message for this question
            // id.
            questionActivity.onAnswerRecorded(correct);
            questionActivity.showMessage(correct, String.valueOf(question.getQuestionId()));
            updateStatistics();
        }

        if (question.isAnswered()) {
            views.explainContainer.setVisibility(View.VISIBLE);
            // The star rating comes from the question's difficulty, and the explanation falls back
            // to the default text when the comments are empty.
            views.ratingBar.setRating(Float.valueOf(question.getDifficulty()));
            views.explainDesc.setText(ValueUtils.defaultIfEmpty(question.getRealComments(), "暂无解释"));

            // The same-site link is hidden when isLookSameQue is set; otherwise it is shown with a
            // fresh count.
            if (question.isLookSameQue) {
                views.sameSiteView.setVisibility(View.GONE);
            }else{
                views.sameSiteView.setVisibility(View.VISIBLE);
                updateSameQuesText();
            }
            if (views != null && views.autoBreakLayout != null && question != null) {
                // Gets knowledge ids for this course and question, then reads the asset
                // know_detail.txt on every call. The file is a JSON array of objects with string
                // fields "id", "name" and "description", and entries whose parsed id is in the
                // list are kept. Any exception stops the scan and keeps the entries collected so
                // far.
                List<Integer> ids = CustomApplication.getInstance().getDataManager().getKnowledgeIds(question.getCourse(), question.getQuestionId());
                List<TestDescriptionModel> list = new ArrayList<>();
                if (ids != null && ids.size() > 0 && getActivity() != null) {
                    try {
                        InputStream is = getActivity().getResources().getAssets().open("know_detail.txt");
                        String json = FileUtils.readStream(is);
                        JSONArray jsonArray = new JSONArray(json);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject != null) {
                                    if (ids.contains(Integer.parseInt(jsonObject.getString("id")))) {
                                        TestDescriptionModel testDescriptionModel = new TestDescriptionModel();
                                        testDescriptionModel.id = jsonObject.getString("id");
                                        testDescriptionModel.name = jsonObject.getString("name");
                                        testDescriptionModel.description = jsonObject.getString("description");
                                        list.add(testDescriptionModel);
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Each knowledge tag opens TestDescriptionActivity with the tag's model and the
                // course from getCourse, which is 1 or 4.
                views.autoBreakLayout.setKnowledgePoints(list, new AutoBreakLinearLayout.OnTagClickListener() {
                    @Override
                    public void onTagClick(Object o) {
                        if (o instanceof TestDescriptionModel && getActivity() != null) {
                            TestDescriptionActivity.start(getActivity(), (TestDescriptionModel) o, getCourse());
                        }
                    }
                });

                // The tag row shows only when at least one knowledge entry matched.
                if (list != null && list.size() > 0) {
                    views.autoBreakLayout.setVisibility(View.VISIBLE);
                } else {
                    views.autoBreakLayout.setVisibility(View.GONE);
                }

            }
            updateStatistics();
        } else {
            // Unanswered questions keep the explanation block hidden, which is the state a
            // first-time page needs.
            views.explainContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reads this question's stored record. The total is rights plus wrongs, and no record counts
     * as zero for both. The wrong count is drawn red when above zero and green when zero. For
     * example, 3 rights and 2 wrongs show total 5 with a red 2.
     */
    private void updateStatistics() {
        if (question == null || views == null || views.recordView == null)
            return;
        QuestionStatsBase stats = CustomApplication.getInstance().getDataManager().getAnswerRecord(question.getCourse(), question.getQuestionId());

        int wrong = 0;
        int count = 0;
        if (stats != null) {
            count = stats.getRights() + stats.getWrongs();
            wrong = stats.getWrongs();
        }
        if (wrong > 0) {
            views.recordView.setText(Html.fromHtml("我共做过 <font color='#0094f1'>" + count + "</font> 次,做错 <font color='#fb0a1d'>" + wrong + "</font> 次"));
        } else {
            views.recordView.setText(Html.fromHtml("我共做过 <font color='#0094f1'>" + count + "</font> 次,做错 <font color='#46d443'>" + wrong + "</font> 次"));
        }
    }


    /**
     * Maps a letter to its button slot with a case-sensitive match. Any other string returns null,
     * which grading code would then dereference.
     */
    private Button getOptionButton(String choice) {
        if (choice.equals("A")) {
            return (Button) views.optionButtonArray[0];
        } else if (choice.equals("B")) {
            return (Button) views.optionButtonArray[1];
        } else if (choice.equals("C")) {
            return (Button) views.optionButtonArray[2];
        } else if (choice.equals("D")) {
            return (Button) views.optionButtonArray[3];
        }

        return null;
    }

    /**
     * The text-view counterpart of getOptionButton, with the same A to D mapping and null for
     * anything else.
     */
    private TextView getOptionText(String choice) {
        if (choice.equals("A")) {
            return views.optionTextArray[0];
        } else if (choice.equals("B")) {
            return views.optionTextArray[1];
        } else if (choice.equals("C")) {
            return views.optionTextArray[2];
        } else if (choice.equals("D")) {
            return views.optionTextArray[3];
        }

        return null;
    }

    /**
     * Changes only the containers' clickability. The buttons inside keep their own state.
     */
    private void setAllOptionClickable(boolean clickable) {
        for (int i = 0; i < views.optionContainerArray.length; i++) {
            views.optionContainerArray[i].setClickable(clickable);
        }
    }

    /**
     * Stores a prior selection without repainting. It takes effect at the next onViewCreated,
     * theme change or showAnsweredState.
     */
    public void setChoosesArray(String[] chooses) {
        this.chosenAnswers = chooses;
    }

    /**
     * Releases the player only if it is still playing. Unregistering here matches the registration
     * in onCreateView, so theme changes stop reaching a fragment whose views are gone.
     */
    @Override
    public void onDestroyView() {
        if (views.videoView != null && views.videoView.isPlaying()) {
            views.videoView.releaseVideo();
        }
        PrefsProvider.getInstance().getBasePrefs().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dropping queued runnables stops delayed video start or release from touching the player
        // after the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Reacts only to the "prefs_theme" key. ThemeManager's kind chooses between a full recolour
     * and a font-size update. Every exception is swallowed, so a missing attribute leaves the page
     * partly restyled.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try{
            if ("prefs_theme".equals(key)) {
                if (themeManager.getKind() == ThemeManager.ThemeKind.Theme) {
                    int headBg = themeManager.resolveThemeAttr(R.attr.tSecondaryBg);
                    int titleColor = themeManager.getThemeColor(R.attr.tTextColorPrimary);
                    int descColor = themeManager.getThemeColor(R.attr.tTextColorSecondary);
                    int hintColor = themeManager.getThemeColor(R.attr.tTextColorThird);
                    int bestExplainColor = themeManager.getThemeColor(R.attr.tTextColour);

                    // The head background attribute is reused below for the explanation container.
                    views.layoutContainer.setBackgroundResource(headBg);

                    // B and D always use tOptionBg2. A and C use tOptionBg1 when the category is
                    // below 2, and tOptionBg2 otherwise.
                    ThemeManager.setBackground(views.optionBContainer, themeManager.resolveThemeAttr(R.attr.tOptionBg2));
                    ThemeManager.setBackground(views.optionDContainer, themeManager.resolveThemeAttr(R.attr.tOptionBg2));

                    if (question.getCategory() < 2) {
                        ThemeManager.setBackground(views.optionAContainer, themeManager.resolveThemeAttr(R.attr.tOptionBg1));
                        ThemeManager.setBackground(views.optionCContainer, themeManager.resolveThemeAttr(R.attr.tOptionBg1));
                    } else {
                        ThemeManager.setBackground(views.optionAContainer, themeManager.resolveThemeAttr(R.attr.tOptionBg2));
                        ThemeManager.setBackground(views.optionCContainer, themeManager.resolveThemeAttr(R.attr.tOptionBg2));
                    }

                    ThemeManager.setBackground((View) views.optionAButton, themeManager.resolveThemeAttr(R.attr.tOptionBtnBg));
                    ThemeManager.setBackground((View) views.optionBButton, themeManager.resolveThemeAttr(R.attr.tOptionBtnBg));
                    ThemeManager.setBackground((View) views.optionCButton, themeManager.resolveThemeAttr(R.attr.tOptionBtnBg));
                    ThemeManager.setBackground((View) views.optionDButton, themeManager.resolveThemeAttr(R.attr.tOptionBtnBg));

                    // Resetting option text and button colours erases any grading colours, so the
                    // saved selection is replayed right after to repaint the result.
                    ColorStateList textStateColor = getResources().getColorStateList(themeManager.resolveThemeAttr(R.attr.tOptionTextColorNormal));
                    views.optionAText.setTextColor(textStateColor);
                    views.optionBText.setTextColor(textStateColor);
                    views.optionCText.setTextColor(textStateColor);
                    views.optionDText.setTextColor(textStateColor);
                    int tempColor = getResources().getColor(themeManager.resolveThemeAttr(R.attr.tBtnTextColorNormal));
                    views.optionAButton.setTextColor(tempColor);
                    views.optionBButton.setTextColor(tempColor);
                    views.optionCButton.setTextColor(tempColor);
                    views.optionDButton.setTextColor(tempColor);

                    if (chosenAnswers != null) {
                        submitAnswer(chosenAnswers, false);
                    }

                    ThemeManager.setBackground(views.explainContainer, headBg);
                    ThemeManager.setBackground((View) views.submitButton, themeManager.resolveThemeAttr(R.attr.tMultiSubmitBg));
                    views.titleView.setTextColor(titleColor);
                    views.explainDesc.setTextColor(descColor);
                    // Only the first child of the knowledge tag row is recoloured, and only if it
                    // is a TextView.
                    if (views != null && views.autoBreakLayout != null && views.autoBreakLayout.getChildCount() > 0) {
                        View v = views.autoBreakLayout.getChildAt(0);
                        if (v != null && v instanceof TextView) {
                            ((TextView) v).setTextColor(descColor);
                        }
                    }
                    views.recordView.setTextColor(hintColor);
                    views.explainHint.setTextColor(hintColor);
                    views.bestExplain.setTextColor(titleColor);

                    ThemeManager.setBackground(views.root, themeManager.resolveThemeAttr(R.attr.tBg));
                } else if (themeManager.getKind() == ThemeManager.ThemeKind.FontSize) {
                    // Dimensions come back in pixels, so they are applied with COMPLEX_UNIT_PX to
                    // avoid scaling them a second time.
                    int fontSizeNormal = themeManager.getThemeDimension(R.attr.tFontSizeNormal);
                    int fontSizeMedium = themeManager.getThemeDimension(R.attr.tFontSizeMedium);
                    int fontSizeLarge = themeManager.getThemeDimension(R.attr.tFontSizeLarge);
                    int fontSizeSmall = themeManager.getThemeDimension(R.attr.tFontSizeSmall);

                    // Option text is resized only when the category is below 2. Other categories
                    // keep their layout's size.
                    if (question.getCategory() < 2) {
                        views.optionAText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeMedium);
                        views.optionBText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeMedium);
                        views.optionCText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeMedium);
                        views.optionDText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeMedium);
                    }

                    views.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeLarge);
                    views.explainDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeLarge);
                    views.recordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeNormal);
                    views.explainHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeNormal);
                    views.bestExplain.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeNormal);
                }
            }
        }catch (Resources.NotFoundException e){

        }catch (Exception e){

        }

    }

    /**
     * Returns the question layout inside the head view. It is null before onViewCreated has run.
     */
    public View getQuestionShotView() {
        return views.layoutContainer;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement ExperienceHost leaves host null.
        if (activity instanceof ExperienceHost){
            host = (ExperienceHost)activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    /**
     * Shows a centred toast when sharing fails and when it completes, and does nothing on cancel.
     */
    MediaPlayerControl shareListener = new MediaPlayerControl() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(int i, String s) {
            ToastUtils.createCenterToast("分享失败");

        }

        @Override
        public void onComplete(Bundle bundle) {
            ToastUtils.createCenterToast("分享成功");

        }
    };

    @Override
    public void onClick(View view) {
        // Only the same-site link is handled. It requires the activity to be a
        // RealExperienceActivity with an intent and the question to have non-empty sameQues.
        switch (view.getId()) {
            case R.id.lookSameTestSite:
                if (getActivity() != null && getActivity() instanceof RealExperienceActivity && getActivity().getIntent() != null) {
                    if (question != null && !TextUtils.isEmpty(question.sameQues)) {

                        // The intent extras default to subject 1, totalCount 0 and fromType 0 when
                        // absent. The source may be null.
                        int subject = getActivity().getIntent().getIntExtra("subject", 1);
                        int totalCount = getActivity().getIntent().getIntExtra("totalCount", 0);
                        int fromType = getActivity().getIntent().getIntExtra("fromType", 0);
                        String from = getActivity().getIntent().getStringExtra("source");
                        // Position 1 gives 2, and every other position, including 0, gives 1.
                        int data = position == 1 ? 2 : position == 0 ? 1 : 1 ;
                        Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_same", "同考点-"+((RealExperienceActivity) getActivity()).getCurrentPage());
                        // Passes the activity's done count and same-site total along with the
                        // question's sameQues to open the same-site screen.
                        SameQuesTestSiteActivity.start(getActivity(), data, subject, totalCount, fromType, from,question.sameQues,false, ((RealExperienceActivity) getActivity()).getDoneCount(),((RealExperienceActivity) getActivity()).getSameTotal());

                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns 1 when the question is missing or its course is subject 1, and 4 for any other
     * course.
     */
    private int getCourse(){
        return question == null?
                1:question.getCourse() == SubjectLevel.Subject_1.databaseValue()?
                1: 4;
    }

    /**
     * Resets every option to the unanswered look (level 0, letters A to D, theme colours), rebinds
     * option content, then either paints the answers for review mode or replays the stored
     * selection. It does nothing when the fragment has no view. Any exception is printed and stops
     * the remaining steps.
     */
    void showAnsweredState() {
        if (getView() == null)
            return;


        try{
            views.optionAButton.getBackground().setLevel(0);
            views.optionBButton.getBackground().setLevel(0);
            views.optionCButton.getBackground().setLevel(0);
            views.optionDButton.getBackground().setLevel(0);
            views.optionAButton.setText("A");
            views.optionBButton.setText("B");
            views.optionCButton.setText("C");
            views.optionDButton.setText("D");

            // resolveThemeAttr returns 0 when the attribute is not resolved, and the check skips
            // the colour-state lookup in that case.
            int resId = themeManager.resolveThemeAttr(R.attr.tOptionTextColorNormal);
            if (resId != 0) {
                try {
                    ColorStateList textStateColor = getResources().getColorStateList(resId);
                    views.optionAText.setTextColor(textStateColor);
                    views.optionBText.setTextColor(textStateColor);
                    views.optionCText.setTextColor(textStateColor);
                    views.optionDText.setTextColor(textStateColor);
                } catch (Resources.NotFoundException e) {
                }
            }
            // tempColor is a colour value, not a resource id. A failed lookup here jumps to the
            // outer catch and skips every step below.
            int tempColor = getResources().getColor(themeManager.resolveThemeAttr(R.attr.tBtnTextColorNormal));
            if (tempColor != 0) {
                try {
                    views.optionAButton.setTextColor(tempColor);
                    views.optionBButton.setTextColor(tempColor);
                    views.optionCButton.setTextColor(tempColor);
                    views.optionDButton.setTextColor(tempColor);
                } catch (Resources.NotFoundException e) {
                }
            }

            if (question.getType() == 0) {
                views.optionAText.setText(R.string.right);
                views.optionBText.setText(R.string.wrong);
                views.optionCContainer.setVisibility(View.GONE);
                views.optionDContainer.setVisibility(View.GONE);
                views.optionAImage.setVisibility(View.GONE);
                views.optionBImage.setVisibility(View.GONE);
                views.optionCImage.setVisibility(View.GONE);
                views.optionDImage.setVisibility(View.GONE);
            } else if (question.getType() == 1 || question.getType() == 2) {
                bindOptionRow(question.getCourse(), question.getCategory(), question.getOptionA(), views.optionAContainer, views.optionAText, views.optionAImage);
                bindOptionRow(question.getCourse(), question.getCategory(), question.getOptionB(), views.optionBContainer, views.optionBText, views.optionBImage);
                bindOptionRow(question.getCourse(), question.getCategory(), question.getOptionC(), views.optionCContainer, views.optionCText, views.optionCImage);
                bindOptionRow(question.getCourse(), question.getCategory(), question.getOptionD(), views.optionDContainer, views.optionDText, views.optionDImage);
            }


            // The submit area shows only outside review mode, for an unanswered multi-choice
            // question.
            if (!host.isReviewMode() && !question.isAnswered() && question.getType() == 2) {
                views.submitContainer.setVisibility(View.VISIBLE);
            } else {
                views.submitContainer.setVisibility(View.GONE);
            }

            //回顾模式
            if (host.isReviewMode()){
                // Review mode locks the options. If a selection is known, it is replayed as a
                // repaint. Otherwise every letter of the real answer is marked with level 3, white
                // button text and green option text.
                setAllOptionClickable(false);
                if (chosenAnswers != null) {
                    submitAnswer(chosenAnswers, false);
                    views.submitContainer.setVisibility(View.GONE);
                } else {
                    String[] answers = DbAccessor.splitChars(question.getRealAnswer());

                    for (int i = 0; i < answers.length; i++) {
                        getOptionButton(answers[i]).getBackground().setLevel(3);
                        getOptionButton(answers[i]).setTextColor(Color.WHITE);
                        getOptionText(answers[i]).setTextColor(getResources().getColor(R.color.font_green));
                    }

                }
            }else {
                // Outside review mode the options stay clickable only while the question is
                // unanswered, and a known selection is repainted.
                setAllOptionClickable(!question.isAnswered());
                if (chosenAnswers != null) {
                    submitAnswer(chosenAnswers, false);
                }
            }

            // Refreshes the rating and explanation even while the block may stay hidden, so they
            // are ready once the question is answered.
            views.ratingBar.setRating(Float.valueOf(question.getDifficulty()));
            views.explainDesc.setText(ValueUtils.defaultIfEmpty(question.getRealComments(), "暂无解释"));

            updateExplainVisibility();
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    
    /**
     * The explanation block is visible in review mode or once the question is answered, and hidden
     * otherwise.
     */
    void updateExplainVisibility() {
        if (!host.isReviewMode() && !question.isAnswered()) {
            views.explainContainer.setVisibility(View.GONE);
        } else {
            views.explainContainer.setVisibility(View.VISIBLE);
        }
    }


}
