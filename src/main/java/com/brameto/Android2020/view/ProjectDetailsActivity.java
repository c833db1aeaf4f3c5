/*
 * Shows one financing project's details, fetched by the "id" intent extra, and plays its video
 * with a Vitamio MediaPlayer on a SurfaceView. requestDataOk fills the text fields and cover image
 * and stores videoURL. The btnStart toggle drives the player: the first check builds and
 * asynchronously prepares it through playVideo, and later toggles pause or resume it. Playback
 * begins only after both onPrepared and onVideoSizeChanged have set their flags. A one-second
 * Timer posts UPDATE_SEEKBAR to the main handler while playing, and onPause, onDestroy and onError
 * release the player and clear those flags.
 */
package com.brameto.Android2020.view;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.NetWorkUtils;
import com.brameto.Android2020.GUtil.ScreenUtils;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.bean.FinancingProjectInfoBean;
import com.brameto.Android2020.custom.CustomAlertDialog;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.FinancingProjectInfoCallback;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the SurfaceHolder and MediaPlayer listener interfaces itself, so every player event
 * lands on this activity's fields directly.
 */
public class ProjectDetailsActivity extends BaseActivity implements SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    private RelativeLayout rlVideo, rlProjectBrief, rlFinancingInformation;
    private SurfaceView svVideo;
    private ImageView imgVideo;
    private LinearLayout llControl;
    /**
     * Its checked state means playback is wanted: onSeekComplete reads it to choose start or
     * pause, and onCompletion, onError and updateView uncheck it, which also fires the change
     * listener.
     */
    public ToggleButton btnStart;
    private SeekBar sbVideo;
    private TextView tvProjectName, tvProjectDescribe, tvContacts, tvContactsPhone, tvContactsQQ, tvContactsWX;

    private MediaPlayer mMediaPlayer;
    private String projectID;
    /**
     * Stays empty until a successful project-info response; playVideo hands it to setDataSource.
     */
    private String videoURL = "";
    private SurfaceHolder holder;
    /**
     * True while no player has been prepared for this play session: the next checked toggle goes
     * through the network checks and playVideo. playVideo clears it once prepareAsync has been
     * issued, and onError and updateView set it back.
     */
    private boolean isInitially = true;
    /**
     * Seek target in milliseconds, written on every SeekBar change and used only when the user
     * releases the bar.
     */
    private int progress1 = 0;

    private FinancingProjectInfoBean financingProjectInfoBean;

    private static final String TAG = "ProjectDetailsActivity";
    private static final int HIDE_CONTROL = 1008;
    private static final int ADD_LISTENER = 1009;
    /**
     * Posted by SeekBarTimerTask from the timer thread; handleMessage does the SeekBar update on
     * the main thread.
     */
    private static final int UPDATE_SEEKBAR = 1010;
    private Timer seekBarTimer;
    private SeekBarTimerTask seekBarTimerTask;

    @Override
    public void setContentView() {
        // Runs before the layout is set, so the Vitamio native libraries are checked before any
        // MediaPlayer can be built.
        LibsChecker.checkVitamioLibs(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕长亮

        setContentView(R.layout.activity_project_details);
    }

    @Override
    public void initData() {
        // The same id is forwarded to the child screens under the "projectID" key in onClick.
        projectID = getIntent().getStringExtra("id");
        requestFinancingProjectInfo();
    }

    @Override
    public void initView() {
        imgVideo = (ImageView) findViewById(R.id.imgVideo);
        rlVideo = (RelativeLayout) findViewById(R.id.rlVideo);
        llControl = (LinearLayout) findViewById(R.id.llControl);
        btnStart = (ToggleButton) findViewById(R.id.btnStart);
        sbVideo = (SeekBar) findViewById(R.id.sbVideo);
        svVideo = (SurfaceView) findViewById(R.id.svVideo);

        rlProjectBrief = (RelativeLayout) findViewById(R.id.rlProjectBrief);
        rlFinancingInformation = (RelativeLayout) findViewById(R.id.rlFinancingInformation);
        tvProjectName = (TextView) findViewById(R.id.tvProjectName);
        tvProjectDescribe = (TextView) findViewById(R.id.tvProjectDescribe);
        tvContacts = (TextView) findViewById(R.id.tvContacts);
        tvContactsPhone = (TextView) findViewById(R.id.tvContactsPhone);
        tvContactsQQ = (TextView) findViewById(R.id.tvContactsQQ);
        tvContactsWX = (TextView) findViewById(R.id.tvContactsWX);

        // Sizes the video area to the full screen width at 16:9, e.g. a 1080 px wide screen gives
        // 1080 * 9 / 16 = 607 px high, because integer division drops the .5.
        ViewGroup.LayoutParams layoutParams = rlVideo.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        layoutParams.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        rlVideo.setLayoutParams(layoutParams);

        // The holder is kept because playVideo attaches the player to it and startVideoPlayback
        // sets its buffer size.
        holder = svVideo.getHolder();
        holder.addCallback(this);

        rlProjectBrief.setOnClickListener(this);
        rlFinancingInformation.setOnClickListener(this);
        svVideo.setOnClickListener(this);

        sbVideo.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        btnStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecked means pause. This also runs when code unchecks the button, and it
                // pauses only if something is actually playing.
                if (!b) {
                    if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                } else if (isInitially) {
                    try {
                        // Without any network only a toast appears. Without Wi-Fi, netWorkDialog
                        // asks for confirmation and starts playback from its OK button. Only on
                        // Wi-Fi does playback start at once.
                        if (!NetWorkUtils.isNetworkConnected(ProjectDetailsActivity.this)) {
                            ToastUtil.showMessage("暂无网络");
                        } else if (!NetWorkUtils.isWifiConnected(ProjectDetailsActivity.this)) {
                            netWorkDialog();
                        } else {
                            // Hides the cover image so the SurfaceView underneath becomes visible.
                            imgVideo.setVisibility(View.GONE);
                            playVideo();
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage("播放出错");
                    }
                } else if (null != mMediaPlayer && !mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                }
            }
        });
    }

    @Override
    public void updateView() {
        // Puts the player UI back to its initial state: controls and cover shown, progress 0,
        // button unchecked and isInitially true, so the next check starts a fresh playVideo.
        llControl.setVisibility(View.VISIBLE);
        imgVideo.setVisibility(View.VISIBLE);
        sbVideo.setProgress(0);
        btnStart.setChecked(false);
        isInitially = true;

        // createTimer creates nothing when a timer already exists, so repeated updateView calls
        // never schedule a second task.
        createTimer();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case UPDATE_SEEKBAR:
                if (mMediaPlayer == null) break; //播放器已在消息处理前释放
                long currentPosition = mMediaPlayer.getCurrentPosition();
                long duration = mMediaPlayer.getDuration();
                if (duration > 0) {
                    // Scales the play position to the SeekBar range in long arithmetic, e.g. max
                    // 100, position 30000 ms of 120000 ms gives 100 * 30000 / 120000 = 25. The
                    // duration > 0 check avoids dividing by zero before the length is known.
                    long pos = sbVideo.getMax() * currentPosition / duration;
                    sbVideo.setProgress((int) pos);
                }
                break;

            case HIDE_CONTROL:
                // Hides the control bar only while video is playing, so a paused video keeps its
                // controls.
                if (mMediaPlayer.isPlaying()) {
                    llControl.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean handleAsynMsg(Message message) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Both list rows pass projectID to the next screen under the "projectID" key. A tap on the
        // video surface shows or hides the control bar.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rlProjectBrief:
                intent.setClass(this, ProjectIntroActivity.class);
                intent.putExtra("projectID", projectID);
                startActivity(intent);
                break;

            case R.id.rlFinancingInformation:
                intent.setClass(this, SFPInfoActivity.class);
                intent.putExtra("projectID", projectID);
                startActivity(intent);
                break;

            case R.id.svVideo:
                if (llControl.getVisibility() == View.GONE) {
                    llControl.setVisibility(View.VISIBLE);
                } else {
                    llControl.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d(TAG, "onBufferingUpdate percent:" + percent);

        // The raw percentage is used as secondary progress, so it lines up with playback progress
        // only while the SeekBar max is 100.
        sbVideo.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "完成");
        // Unchecking pauses through the toggle listener. seekTo(0) then triggers onSeekComplete,
        // which pauses because the button is unchecked, so the next check resumes from the start.
        btnStart.setChecked(false);
        sbVideo.setProgress(0);
        mMediaPlayer.seekTo(0);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared called");
        // Playback starts in whichever of onPrepared and onVideoSizeChanged arrives second,
        // because each sets its flag and then tests both.
        mIsVideoReadyToBePlayed = true;
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.v(TAG, "onVideoSizeChanged called");
        // A zero dimension leaves mIsVideoSizeKnown false, so playback waits for a later valid
        // size report.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        mIsVideoSizeKnown = true;
        mVideoWidth = width;
        mVideoHeight = height;
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }

    private void playVideo() {
        // Clears the readiness flags first, so values left by a previous player cannot start the
        // new one early.
        doCleanUp();
        try {
            mMediaPlayer = new MediaPlayer(this);
            mMediaPlayer.setDisplay(holder);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);

            // Data source, then prepareAsync: the call returns at once and onPrepared arrives
            // later. isInitially is cleared only if none of these steps threw.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(videoURL);
            //异步准备
            mMediaPlayer.prepareAsync();
            isInitially = false;
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage(), e);
            mMediaPlayer.seekTo(0);
        }
    }

    /**
     * Set by the prepared and size callbacks and zeroed by doCleanUp. startVideoPlayback uses the
     * width and height as the surface buffer size.
     */
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;
    private int mVideoWidth;
    private int mVideoHeight;

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the player, clears the flags and stops the timer, so no UPDATE_SEEKBAR message
        // is posted while the activity is in the background.
        releaseMediaPlayer();
        doCleanUp();

        destroyTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
        doCleanUp();

        destroyTimer();
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // The null is what the timer task, handleMessage, the toggle listener and the SeekBar
            // listener test before touching the player.
            mMediaPlayer = null;
        }
    }

    private void doCleanUp() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
    }

    private void startVideoPlayback() {
        Log.v(TAG, "startVideoPlayback");
        // Sets the surface buffer to the video's own size, e.g. 1280x720. The SurfaceView's
        // on-screen size still comes from the 16:9 layout set in initView.
        holder.setFixedSize(mVideoWidth, mVideoHeight);
        mMediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtil.showMessage("播放出错");

        releaseMediaPlayer();
        doCleanUp();

        imgVideo.setVisibility(View.VISIBLE);
        sbVideo.setProgress(0);
        btnStart.setChecked(false);
        isInitially = true;
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // After any seek, playback follows the toggle, so dragging while paused stays paused.
        if (btnStart.isChecked()) {
            mp.start();
        } else {
            mp.pause();
        }
    }

    /**
     * Converts the bar position to milliseconds on each change but seeks only when the finger
     * lifts, so a drag causes one seek instead of one per step.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (mMediaPlayer != null) {
                // Example: progress 50, max 100 and duration 200000 ms give 50 * 200000 / 100 =
                // 100000 ms. This also runs when handleMessage moves the bar, so progress1 follows
                // playback as well.
                progress1 = (int) (progress * mMediaPlayer.getDuration() / bar.getMax());
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(progress1);
            }
        }
    }

    /**
     * Posts the project id plus a "Financing" marker as a JSON string. The callback is tagged
     * TYPE_FINANCING_PROJECT_INFO, which requestDataOk matches to pick out this response.
     */
    private void requestFinancingProjectInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", projectID);
            jsonObject.put("Financing", "Financing");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://www.financing-api.example/FINANCINGAPI/FinancingDetail.ashx")
                .content(jsonObject.toString())
                .build()
                .execute(new FinancingProjectInfoCallback(FinanceConstant.TYPE_FINANCING_PROJECT_INFO));
    }

    @Override
    public void requestDataOk(HttpResponseEvent responseEvent, Object object) {
        if (responseEvent.requestType == FinanceConstant.TYPE_FINANCING_PROJECT_INFO) {
            financingProjectInfoBean = (FinancingProjectInfoBean) object;
            // Only status 1 fills the screen. Any other status shows retmsg and leaves videoURL
            // empty.
            if (financingProjectInfoBean.status == 1) {
                videoURL = financingProjectInfoBean.data.videourl;
                tvProjectName.setText(financingProjectInfoBean.data.name);
                tvProjectDescribe.setText(financingProjectInfoBean.data.shortdescription);
                tvContacts.setText(financingProjectInfoBean.data.contact);
                tvContactsPhone.setText(financingProjectInfoBean.data.contactphone);
                tvContactsQQ.setText(financingProjectInfoBean.data.contactqq);
                tvContactsWX.setText(financingProjectInfoBean.data.contactwx);
                // The cover image goes into imgVideo, which sits over the video surface until
                // playback begins.
                ImageLoader.getInstance().displayImage(financingProjectInfoBean.data.videoimg, imgVideo);
            } else {
                ToastUtil.showMessage(financingProjectInfoBean.retmsg);
            }
        }
    }

    private void netWorkDialog() {
        // Asks before playing over a non-Wi-Fi connection. OK runs the same steps as the Wi-Fi
        // branch of the toggle listener, and Cancel does nothing.
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, R.style.alert_dialog);
        alertDialog.show();
        alertDialog.setMessage("WIFI未连接，是否播放？");
        alertDialog.mTvMessage.setVisibility(View.GONE);
        alertDialog
                .setAlertDialogListener("取消", "确定", new CustomAlertDialog.DialogInterface() {

                    @Override
                    public void OnOkClickListener() {
                        imgVideo.setVisibility(View.GONE);
                        playVideo();
                        alertDialog.dismiss();
                    }

                    @Override
                    public void OnCancelClickListener() {
                    }
                });
    }

    /**
     * Schedules the task at once and then every 1000 ms. destroyTimer nulls both objects because a
     * cancelled TimerTask cannot be scheduled again, so the next call must build new ones.
     */
    private void createTimer() {
        if (seekBarTimerTask == null) {
            seekBarTimerTask = new SeekBarTimerTask(UPDATE_SEEKBAR);
        }
        if (seekBarTimer == null) {
            seekBarTimer = new Timer();
            seekBarTimer.schedule(seekBarTimerTask, 0, 1 * 1000);
        }
    }

    private void destroyTimer() {
        if (seekBarTimerTask != null) {
            seekBarTimerTask.cancel();
            seekBarTimerTask = null;
        }
        if (seekBarTimer != null) {
            seekBarTimer.cancel();
            seekBarTimer = null;
        }
    }

    /**
     * Runs on the Timer's background thread and only posts a message, so the SeekBar is changed on
     * the main thread.
     */
    class SeekBarTimerTask extends TimerTask {

        private int messageWhat;

        public SeekBarTimerTask(int messageWhat) {
            super();
            this.messageWhat = messageWhat;
        }

        @Override
        public void run() {
            if (mMediaPlayer == null) {
                return;
            }
            if (messageWhat == UPDATE_SEEKBAR) {
                // Skips the update while paused or while the user is pressing the bar, so a drag
                // in progress is not overwritten.
                if (mMediaPlayer.isPlaying() && !sbVideo.isPressed()) {
                    mMainHandler.sendEmptyMessage(UPDATE_SEEKBAR);
                }
            }
        }
    }
}
