/*
 * Runs a branching questionnaire. A GET request loads a title, an optional video URL and a map of
 * questions keyed by id. The list starts at question "1", and the go_to id of each chosen option
 * decides which question is appended next. Submitting is allowed only after the video has ended,
 * or at once when there is none. It then checks the choice on the last shown question, posts the
 * path of chosen ids and finishes with RESULT_OK. The ExoPlayer is built in initViews, given a
 * source when the request returns and released in onDestroy; isPlayEnded is the state its listener
 * shares with the submit button.
 */
package cn.obtelin.service.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.base.RecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.ScreenUtil;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.service.model.SettleConditionResult;
import cn.obtelin.weidget.NoScrollLinearLayoutManger;
import cn.obtelin.weidget.ToastUtils;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettleConfirmActivity extends BaseActivityX {

    @BindView(R.id.settle_title)
    TextView settleTitle;
    @BindView(R.id.tv_service_agreement)
    TextView serviceAgreement;
    @BindView(R.id.layout_video)
    ConstraintLayout layoutVideo;
    @BindView(R.id.playerView)
    PlayerView playerView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Built in initPlayer but given no source until getCondition returns a video URL; set to null
     * after release in onDestroy.
     */
    private ExoPlayer player;
    private RecyclerBaseAdapter adapter;
    /**
     * Gates onSubmit. It becomes true either when the response carries no video or when playback
     * ends with playWhenReady, and nothing sets it back to false.
     */
    private boolean isPlayEnded = false;

    /**
     * Every question from the response, keyed by its id as a string, so an option's numeric go_to
     * is looked up through String.valueOf; onResetData replaces the whole map.
     */
    private Map<String, SettleConditionResult.Condition> conditions = new HashMap<>();
    /**
     * The questions currently shown, in answer order, and the list the adapter displays; entry 0
     * is question "1" and each later entry is the target of the option selected in the entry
     * before it.
     */
    private List<SettleConditionResult.Condition> showConditions = new ArrayList<>();
    /**
     * Scratch list for rebuilding showConditions. It is needed because subList returns a view
     * backed by showConditions, which showConditions' own clear() would empty.
     */
    private List<SettleConditionResult.Condition> bufferConditions = new ArrayList<>();

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_settle_confirm);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initPlayer();
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        initRecyclerView();
        // initRecyclerView has to run first, because onResetData, reached from this request's
        // callback, pushes data into adapter.
        getCondition();

        String serviceAgreementTips = "点击确认并继续，即为同意[星途达商用车管理服务协议]";
        SpannableString spannableString = new SpannableString(serviceAgreementTips);
        // Indices 12 to 26 cover the bracketed agreement title up to the end of the 26-character
        // string, so only that part is clickable and drawn underlined in the link color.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(ZtWebViewActivity.newIntent(SettleConfirmActivity.this,
                        AppConstant.H5_TOTAL_URL + "/agreement/tripart"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.color_0090D8));
            }
        }, 12, 26, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The transparent highlight removes the press background drawn over the tapped span;
        // LinkMovementMethod is what routes taps to the ClickableSpan at all.
        serviceAgreement.setHighlightColor(Color.TRANSPARENT);
        serviceAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        serviceAgreement.setText(spannableString);
    }

    private void initRecyclerView() {
        // Each row shows a question and at most its first two options. The click handlers capture
        // this row's position, so answering a row cuts the chain after it and appends the chosen
        // option's go_to target, discarding every later answer.
        adapter = new RecyclerBaseAdapter<SettleConditionResult.Condition>(this, R.layout.item_settle_condition) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, SettleConditionResult.Condition data, int position) {
                holder.setText(R.id.tv_content, data.getTitle());
                View layoutLeft = holder.getView(R.id.layout_left);
                TextView tvLeft = (TextView) holder.getView(R.id.tv_left);
                ImageView ivLeft = (ImageView) holder.getView(R.id.iv_left);
                View layoutRight = holder.getView(R.id.layout_right);
                TextView tvRight = (TextView) holder.getView(R.id.tv_right);
                ImageView ivRight = (ImageView) holder.getView(R.id.iv_right);

                List<SettleConditionResult.Option> options = data.getOptions();
                // A question without options shows only its text and cannot extend the chain.
                if (options == null || options.size() == 0) {
                    layoutLeft.setVisibility(View.GONE);
                    layoutRight.setVisibility(View.GONE);
                } else {
                    if (options.size() == 1) {
                        layoutLeft.setVisibility(View.VISIBLE);
                        layoutRight.setVisibility(View.GONE);
                        SettleConditionResult.Option option1 = options.get(0);
                        tvLeft.setText(option1.getTitle());
                        tvLeft.setSelected(option1.isSelect());
                        ivLeft.setSelected(option1.isSelect());

                        // A lone option can only be switched on; clicking it again while it is
                        // selected does nothing, so it cannot be deselected.
                        layoutLeft.setOnClickListener(v -> {
                            if (!option1.isSelect()) {
                                option1.setSelect(true);
                                bufferConditions.clear();
                                // Example: with questions 1, 3 and 5 shown, re-answering row 0
                                // with an option whose go_to is 4 makes the buffer [1] and then
                                // [1, 4]; 3 and 5 are dropped.
                                bufferConditions.addAll(showConditions.subList(0, position + 1));
                                // A go_to of 0 or -1 ends the chain, so nothing is appended;
                                // checkSelected reads that outcome later.
                                if (option1.getGo_to() > 0) {
                                    bufferConditions.add(SettleConditionResult.Condition.create(conditions.get(String.valueOf(option1.getGo_to()))));
                                }
                                showConditions.clear();
                                showConditions.addAll(bufferConditions);
                                adapter.setDataToAdapter(showConditions, false);
                                // Posting defers the scroll until after the current pass, so
                                // fullScroll takes the newly added row into account.
                                recyclerView.post(() -> scrollView.fullScroll(NestedScrollView.FOCUS_DOWN));
                            }
                        });
                    } else {
                        layoutLeft.setVisibility(View.VISIBLE);
                        layoutRight.setVisibility(View.VISIBLE);
                        SettleConditionResult.Option option1 = options.get(0);
                        SettleConditionResult.Option option2 = options.get(1);
                        tvLeft.setText(option1.getTitle());
                        tvLeft.setSelected(option1.isSelect());
                        ivLeft.setSelected(option1.isSelect());

                        tvRight.setText(option2.getTitle());
                        tvRight.setSelected(option2.isSelect());
                        ivRight.setSelected(option2.isSelect());

                        // The two options work as a radio pair: selecting one clears the other,
                        // then the chain is rebuilt from this row.
                        layoutLeft.setOnClickListener(v -> {
                            if (!option1.isSelect()) {
                                option1.setSelect(true);
                                option2.setSelect(false);
                                bufferConditions.clear();
                                bufferConditions.addAll(showConditions.subList(0, position + 1));
                                if (option1.getGo_to() > 0) {
                                    bufferConditions.add(SettleConditionResult.Condition.create(conditions.get(String.valueOf(option1.getGo_to()))));
                                }
                                showConditions.clear();
                                showConditions.addAll(bufferConditions);
                                adapter.setDataToAdapter(showConditions, false);
                                recyclerView.post(() -> scrollView.fullScroll(NestedScrollView.FOCUS_DOWN));
                            }
                        });
                        layoutRight.setOnClickListener(v -> {
                            if (!option2.isSelect()) {
                                option2.setSelect(true);
                                option1.setSelect(false);
                                bufferConditions.clear();
                                bufferConditions.addAll(showConditions.subList(0, position + 1));
                                if (option2.getGo_to() > 0) {
                                    bufferConditions.add(SettleConditionResult.Condition.create(conditions.get(String.valueOf(option2.getGo_to()))));
                                }
                                showConditions.clear();
                                showConditions.addAll(bufferConditions);
                                adapter.setDataToAdapter(showConditions, false);
                                recyclerView.post(() -> scrollView.fullScroll(NestedScrollView.FOCUS_DOWN));
                            }
                        });
                    }
                }
            }
        };
        recyclerView.setLayoutManager(new NoScrollLinearLayoutManger(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dp10()));
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        finish();
    }


    @OnClick(R.id.tv_submit)
    public void onSubmit() {
        // isPlayEnded is set either by the player listener or by a response that has no video.
        if (isPlayEnded) {
            checkSelected();
        } else {
            ToastUtils.show("请看完视频后再进行下一步");
        }
    }

    /**
     * Only the last shown question decides the outcome, because every earlier one already has a
     * selected option that led to the next. A selected -1 option stops with its tips dialog and a
     * selected 0 option builds the answer path. With neither selected the chain is unfinished, and
     * a toast asks for every answer.
     */
    private void checkSelected() {
        // go_to: 0 ends the question chain, -1 rejects the application with tips
        boolean hasTerminal = false;
        List<SettleConditionResult.Option> options = showConditions.get(showConditions.size() - 1).getOptions();
        if (options == null) options = new ArrayList<>();
        for (SettleConditionResult.Option option : options) {
            if (option.isSelect()) {
                if (option.getGo_to() == 0) {
                    hasTerminal = true;
                } else if (option.getGo_to() == -1) {
                    showTips(option.getTips());
                    return;
                }
            }
        }
        if (hasTerminal) {
            // The path begins with 1 for the root question and then lists each selected option's
            // go_to, which is the next question's id. For example, answering question 1 with go_to
            // 3 and question 3 with go_to 0 yields "[1,3,0]".
            StringBuilder jsonSb = new StringBuilder().append('[').append('1');
            for (SettleConditionResult.Condition condition : showConditions) {
                for (SettleConditionResult.Option option : condition.getOptions()) {
                    if (option.isSelect()) {
                        jsonSb.append(',').append(option.getGo_to());
                    }
                }
            }
            onSubmitSelected(jsonSb.append(']').toString());
        } else {
            ToastUtils.show("请选择完所有选项");
        }
    }

    /**
     * The negative button only closes the dialog and leaves the answers editable. The positive
     * button leaves with RESULT_CANCELED, so the caller can tell this outcome apart from a
     * successful submit.
     */
    private void showTips(String tips) {
        new AlertDialog.Builder(this)
                .setMessage(tips)
                .setNegativeButton("重新选择", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("办理其他级别会员", (dialog, which) -> {
                    dialog.dismiss();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }).show();
    }

    /**
     * Sends the path under the key option_json. Only a successful result finishes with RESULT_OK.
     * A failed result shows its own message and a null result a generic error, and both leave the
     * user on this screen to try again.
     */
    private void onSubmitSelected(String optionJson) {
        HashMap params = new HashMap<>();
        params.put("option_json", optionJson);
        postRequestData(AppConstant.BASE_URL + AppConstant.POST_SETTLED_DOWN_VERIFY_SUBMIT, params,
                new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
                    @Override
                    public void onSuccess(RequestBaseResult result) {
                        if (result != null && result.success()) {
                            setResult(RESULT_OK);
                            finish();
                        } else if (result != null) {
                            ToastUtils.show(result.getMessage());
                        } else {
                            ToastUtils.show(R.string.error_tip);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(msg);
                    }
                }, true);
    }

    /**
     * playWhenReady is set before any source exists, so playback starts as soon as onPlayer
     * prepares one; the listener added here is what sets isPlayEnded.
     */
    private void initPlayer() {
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this),
                new DefaultTrackSelector(), new DefaultLoadControl());
        player.setPlayWhenReady(true);
        player.addListener(eventListener);
        playerView.setPlayer(player);
    }

    /**
     * Loads the URL over HTTP through an extractor source; getCondition calls this once, and only
     * when the response has a video.
     */
    private void onPlayer(String videoUrl) {
        Uri uri = Uri.parse(videoUrl);
        MediaSource mediaSource = new ExtractorMediaSource.Factory(
                new DefaultHttpDataSourceFactory("exoplayer-codelab")).
                createMediaSource(uri);
        player.prepare(mediaSource);
    }

    /**
     * Only onPlayerStateChanged changes behavior; every other callback logs or does nothing.
     */
    private Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            LogUtils.i("timeline = " + timeline + ", manifest = " + manifest + ", reason = " + reason);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            LogUtils.i("isLoading = " + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LogUtils.i("playWhenReady = " + playWhenReady + ", playbackState = " + playbackState);
            // 4 is Player.STATE_ENDED
            if (playWhenReady && playbackState == 4) {
                isPlayEnded = true;
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            LogUtils.i("repeatMode = " + repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            LogUtils.i("shuffleModeEnabled = " + shuffleModeEnabled);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            LogUtils.i("reason = " + reason);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
            LogUtils.i("onSeekProcessed");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }
    };

    /**
     * On a successful response with a body, an empty video URL marks the video as watched;
     * otherwise the video area is shown and loading begins. Either way the title is then set and
     * the question list seeded. An unsuccessful result changes nothing and shows no message.
     */
    private void getCondition() {
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_SETTLED_DOWN_CONDITION,
                new HttpResponse<SettleConditionResult>(SettleConditionResult.class) {
                    @Override
                    public void onSuccess(SettleConditionResult result) {
                        if (result.success() && result.getResult() != null) {
                            if (TextUtils.isEmpty(result.getResult().getVideo())) {
                                isPlayEnded = true;
                            } else {
                                layoutVideo.setVisibility(View.VISIBLE);
                                onPlayer(result.getResult().getVideo());
                            }
                            settleTitle.setText(result.getResult().getTitle());
                            onResetData(result.getResult().getConditions());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(msg);
                    }
                }, true);
    }

    /**
     * A null or empty map leaves the current state as it is. Otherwise the chain starts from the
     * question with key "1", which is why the path built in checkSelected begins with 1.
     */
    private void onResetData(Map<String, SettleConditionResult.Condition> conditions) {
        if (conditions != null && conditions.size() != 0) {
            this.conditions = conditions;
            showConditions.add(this.conditions.get("1"));
            adapter.setDataToAdapter(showConditions, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // The player is stopped and released here.
            player.stop();
            // Detaching the listener before release stops further callbacks from reaching this
            // activity.
            player.removeListener(eventListener);
            player.release();
            player = null;
        }
    }
}
