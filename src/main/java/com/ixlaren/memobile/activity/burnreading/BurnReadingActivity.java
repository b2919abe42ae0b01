/*
 * Shows one burn-after-reading chat message on its own screen and closes it when a countdown ends.
 * The caller passes a ChatBean in the intent. On the first pre-draw pass, the message's media type
 * picks a builder that adds text, image, file, video, map or audio content to the content frame,
 * and only then is the countdown timer created. Text starts its countdown at once. The other types
 * start it only once their download finishes, the file opens, playback begins or the map loads.
 * Starting the countdown also sets an OK result that carries the original intent. The timer,
 * download handle, audio player and map view are shared fields that onDestroy releases.
 */
package com.ixlaren.memobile.activity.burnreading;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.manager.VoiceManager;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.manager.FileIconManager;
import com.ixlaren.memobile.manager.FileManager;
import com.ixlaren.memobile.manager.FileOpenManager;
import com.ixlaren.memobile.utils.CountDownTimer;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.memobile.view.emoji.ExpressionTextView;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultDetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.rallenex.video.scale.ScalableType;
import com.rallenex.video.views.VideoPlayView;

import java.io.File;
import java.io.IOException;

public class BurnReadingActivity extends BaseActivity {
  /**
   * Intent extra key for the ChatBean. The launcher and getChatBeanInData both use it, so the
   * caller reads back the same bean from the returned result intent.
   */
  private static final String CHAT_BEAN = "chat_bean";

  @BindView(value = R.id.iv_finish_activity)
  ImageView mIVFinishActivity;
  @BindView(value = R.id.tv_tips)
  TextView mTVTips;
  @BindView(value = R.id.pbar_progress)
  ProgressBar mPBarProgress;

  @BindView(value = R.id.fl_message_content)
  FrameLayout mFLMessageContent;

  /**
   * Length of the countdown in seconds, and also the progress bar's maximum. It stays at 10 unless
   * the text or audio builder overwrites it before initMessageData creates the timer.
   */
  private int mTotalSeconds = 10;
  /**
   * Created in initMessageData, after the content builder has run. Until then it is null, and
   * startCountDown only records the request.
   */
  private CountDownTimer mTimer;
  /**
   * Created by playAudio and non-null only after a successful prepare and start. The audio tap
   * handler uses this to choose between toggling playback and downloading.
   */
  private MediaPlayer mAudioPlayer;

  //倒计时请求早于计时器创建时置位，计时器初始化后据此开始倒计时
  private boolean mNeedToCountdown;

  //是否已经开始倒计时
  private boolean mIsStartedCountdown;

  private static final long COUNTDOWN_TIME_INTERVAL = 1000;//默认倒计时时间间隔
  /**
   * Starts false, so setBurnResult(false) makes no setResult call until a burn has been requested.
   */
  private boolean mNeedToBurn;//是否已经设置了需要阅后即焚的情况

  /**
   * Set only for position messages. The lifecycle overrides check it for null before forwarding
   * resume, pause and destroy.
   */
  private MapView mMapView;
  /**
   * Handle of the most recent download. Each new or retried load replaces it, and onDestroy
   * cancels whatever is still held.
   */
  private Cancelable mCancelable;
  private VoiceManager mAudioManager;

  @Override
  protected IBasePresenter initPresenter() {
    return null;
  }

  @Override
  protected View initRootView() {
    return getRootViewByID(R.layout.activity_burn_reading);
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void initViews() {
  }

  @Override
  protected void initListener() {
    mIVFinishActivity.setOnClickListener((View v) -> finishActivity());

    // Content is built on the first pre-draw pass rather than in initViews. By then the content
    // frame has been measured, and the video builder reads its width and height.
    getRootView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // The listener removes itself first, so the content is built and the timer created exactly
        // once, even though later frames fire the listener again.
        getRootView().getViewTreeObserver().removeOnPreDrawListener(this);
        // The extra is assumed to be present; there is no null check before the switch on its
        // media type.
        ChatBean chatBean = (ChatBean) getIntent().getSerializableExtra(CHAT_BEAN);
        switch (chatBean.getMsgMediaType()) {
          case TXT:
            buildTextMessageContent(chatBean);
            break;
          case IMG:
            buildImageMessageContent(chatBean);
            break;
          case FILE:
            buildFileMessageContent(chatBean);
            break;
          case SMALL_VIDEO:
            buildVideoMessageContent(chatBean);
            break;
          case POSITION:
            buildPositionMessageContent(chatBean);
            break;
          case AUDIO:
            buildAudioMessageContent(chatBean);
            break;
          default:
            buildTextContent("不支持阅读该消息");
            break;
        }

        // This must run after the switch. A text message asks for the countdown while mTimer is
        // still null, so only mNeedToCountdown is set, and initMessageData then sees that flag and
        // starts the timer.
        initMessageData();
        // Returning false cancels the current frame so the newly added content is laid out before
        // anything is drawn.
        return false;
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mMapView != null) {
      mMapView.onResume();
    }
  }

  @Override
  protected void onPause() {
    if (mMapView != null) {
      mMapView.onPause();
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Cancelling the timer keeps onFinish from calling finishActivity on a destroyed activity.
    mTimer.cancel();
    // The tip and progress views are nulled so that any late timer callback skips them; the
    // timer's update method checks both for null.
    mTVTips = null;
    mPBarProgress = null;
    if (mCancelable != null) {
      mCancelable.cancel();
      mCancelable = null;
    }
    if (mAudioPlayer != null) {
      mAudioPlayer.stop();
      mAudioPlayer.release();
      mAudioPlayer = null;
    }
    if (mAudioManager != null) {
      mAudioManager.destroy();
      mAudioManager = null;
    }
    if (mMapView != null) {
      mMapView.onDestroy();
      mMapView = null;
    }
    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * 根据ChatBean实例构建文本类型的消息
   *
   * @param bean
   */
  private void buildTextMessageContent(ChatBean bean) {
    // If the body or its "txt" entry is null, nothing is added and the countdown never starts for
    // this message.
    SimpleMap messageContentMap = bean.getMessageBody();//获取消息内容map
    if (messageContentMap == null) {
      return;
    }
    String content = messageContentMap.getString("txt");
    if (content == null) {
      return;
    }

    buildTextContent(content);
  }

  /**
   * Shared by real text messages and by the fallback notice for unsupported types, so both read
   * the same way and both burn once the timer exists.
   */
  private void buildTextContent(String content) {
    float fontSize = ResourcesUtil.getResourcesDimen(mContext, R.dimen.textchatitemview_textsize);
    int textColor = ResourcesUtil.getResourcesColor(mContext, R.color.textchatitemview_text_black);

    ScrollView textScrollView = new ScrollView(this);
    ExpressionTextView textView = new ExpressionTextView(this);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    textView.setTextColor(textColor);
    textView.setText(content);

    // One second per character, capped at 60. For example, a 25-character message gets 25 seconds
    // and a 300-character one gets 60. An empty string gives 0, so the timer's total is also 0.
    int totalSeconds = content.length();//以内容长度作为阅读秒数，最多60秒
    if (totalSeconds > 60) {
      totalSeconds = 60;
    }
    mTotalSeconds = totalSeconds;//给定总的秒数

    textScrollView.addView(textView);
    mFLMessageContent.addView(textScrollView, getDefaultContentLayoutParams(true));
    //设置启用阅后即焚
    burnResultAndCountdown();
  }

  /**
   * The image is loaded at full size into a zoomable view. The countdown waits in onResponse until
   * a file that really exists has been received.
   */
  private void buildImageMessageContent(ChatBean chatBean) {
    View imageRootView = View.inflate(this, R.layout.view_burn_reading_image, null);
    TextView tvDownloadFailTips = (TextView) imageRootView.findViewById(R.id.tv_download_fail_tips);
    ProgressBar pBarProgress = (ProgressBar) imageRootView.findViewById(R.id.pbar_progress);
    PhotoView pvImage = (PhotoView) imageRootView.findViewById(R.id.pv_image);
    pvImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    ProgressListener<File> listener = new ProgressListener<File>() {
      @Override
      public void onProgress(long bytesRead, long contentLength) {
        // Percentage from byte counts: 512 of 2048 bytes gives 100 * 512 / 2048 = 25. The bar is
        // shown on the first progress callback.
        pBarProgress.setProgress((int) (100 * bytesRead / contentLength));
        if (pBarProgress.getVisibility() != View.VISIBLE) {
          pBarProgress.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onResponse(File file) {
        pBarProgress.setVisibility(View.GONE);
        if (!file.exists() || !file.isFile()) {
          showDownloadFailTips(tvDownloadFailTips, "图片");
        } else {   //图片下载完成，开始倒计时
          burnResultAndCountdown();
        }
      }

      @Override
      public void onFailure(Throwable throwable) {
        pBarProgress.setVisibility(View.GONE);
        showDownloadFailTips(tvDownloadFailTips, "图片");
      }
    };
    // Writing false into the message body before any load asks the image loader for the full
    // picture rather than a thumbnail. Retries reuse the same body.
    chatBean.getMessageBody().put("thumbnail", false);

    //点击进行重新下载
    tvDownloadFailTips.setOnClickListener((View v) -> {
      // A retry hides the tip and reloads with the same listener, so a later success still starts
      // the countdown.
      tvDownloadFailTips.setVisibility(View.GONE);
      startDownloadImage(chatBean, pvImage, listener);
    });

    startDownloadImage(chatBean, pvImage, listener);
    mFLMessageContent.addView(imageRootView, getDefaultContentLayoutParams(false));
    setCountdownWaitingTips("图片");
  }

  /**
   * Each call overwrites mCancelable, so onDestroy cancels only the latest load.
   */
  private void startDownloadImage(ChatBean chatBean, ImageView iv, ProgressListener<File> listener) {
    mCancelable = ImageManager.get().loadChatImg(iv, chatBean.getChatId(), chatBean.getMessageBody(), listener);
  }

  /**
   * Nothing downloads until the user taps the button. The file icon, name and size come straight
   * from the message body.
   */
  private void buildFileMessageContent(ChatBean chatBean) {
    View fileRootView = View.inflate(this, R.layout.view_burn_reading_file, null);
    ImageView ivFileIcon = (ImageView) fileRootView.findViewById(R.id.iv_file_type_icon);
    TextView tvFileName = (TextView) fileRootView.findViewById(R.id.tv_file_name);
    TextView tvFileSize = (TextView) fileRootView.findViewById(R.id.tv_file_size);
    ProgressBar pBarProgress = (ProgressBar) fileRootView.findViewById(R.id.pbar_progress);
    TextView tvDownloadBtn = (TextView) fileRootView.findViewById(R.id.tv_download_btn);

    ProgressListener<File> listener = new ProgressListener<File>() {
      @Override
      public void onResponse(File file) {
        pBarProgress.setVisibility(View.GONE);
        if (!file.exists() || !file.isFile()) {
          showDownloadFailTips(tvDownloadBtn, "文件");
        } else {
          // On success the button is shown again with the open label, the file is handed to the
          // system opener, and only then does the countdown start.
          tvDownloadBtn.setText(R.string.open);
          tvDownloadBtn.setVisibility(View.VISIBLE);
          FileOpenManager.get().openFile(BurnReadingActivity.this, file);
          //打开文件后开始倒计时
          burnResultAndCountdown();
        }
      }

      @Override
      public void onFailure(Throwable throwable) {
        pBarProgress.setVisibility(View.GONE);
        showDownloadFailTips(tvDownloadBtn, "文件");
      }

      @Override
      public void onProgress(long bytesRead, long contentLength) {
        pBarProgress.setProgress((int) (100 * bytesRead / contentLength));
        if (pBarProgress.getVisibility() != View.VISIBLE) {
          pBarProgress.setVisibility(View.VISIBLE);
        }
      }
    };
    SimpleMap contentMap = chatBean.getMessageBody();
    String fileType = contentMap.getString("attachExt");
    int defaultIcon = FileIconManager.getAppIconResId(fileType);
    ivFileIcon.setImageResource(defaultIcon);

    String fileName = contentMap.getString("title");
    tvFileName.setText(fileName);

    // The size is stored as a float in the body and truncated to whole bytes before it is
    // formatted.
    long fileSize = (long) contentMap.getFloat("length");
    String fileSizeStr = FileUtils.convertFileSize(fileSize);
    tvFileSize.setText(fileSizeStr);
    // The button hides while loading. onResponse or showDownloadFailTips makes it visible again
    // with new text.
    tvDownloadBtn.setOnClickListener((View v) -> {
      tvDownloadBtn.setVisibility(View.GONE);
      mCancelable =
        FileManager.get().loadChatFile(chatBean.getChatId(), chatBean.getUserName(), chatBean.getMessageBody(), null, listener);
    });

    mFLMessageContent.addView(fileRootView, getDefaultContentLayoutParams(true));
    setCountdownWaitingTips("文件");
  }

  /**
   * Playback and the countdown wait until the download completes. The view is sized from the
   * stored video dimensions and the measured content frame.
   */
  private void buildVideoMessageContent(ChatBean chatBean) {
    View videoRootView = View.inflate(this, R.layout.view_burn_reading_video, null);
    VideoPlayView vpvVideo = (VideoPlayView) videoRootView.findViewById(R.id.vpv_video);
    vpvVideo.setScalableType(ScalableType.FIT_CENTER);
    ProgressBar pbarProgress = (ProgressBar) videoRootView.findViewById(R.id.pbar_progress);
    TextView tvDownloadFileTips = (TextView) videoRootView.findViewById(R.id.tv_download_fail_tips);

    SimpleMap params = chatBean.getMessageBody();
    int videoWidth = (int) params.getFloat("width");
    int videoHeight = (int) params.getFloat("height");
    // These sizes are only non-zero because this runs from the pre-draw listener, after the frame
    // has been laid out.
    int width = mFLMessageContent.getWidth();
    int height = mFLMessageContent.getHeight();
    changeVideoWH(vpvVideo, width, height, videoWidth, videoHeight);

    String msgId = chatBean.getMsgSvrId();
    // The frame size and server message id are written into the body that the loader receives,
    // next to the stored dimensions.
    params.put("maxWidth", width);
    params.put("maxHeight", height);
    params.put("mesSvrId", msgId);
    // onResponse only records the file path. Playing and the countdown happen in onComplete, and
    // only when a path was recorded, so a failed or missing file never plays.
    DefaultDetailProgressListener<File> listener = new DefaultDetailProgressListener<File>() {
      private String mVideoUrl;
      @Override
      public void onProgress(long bytesRead, long contentLength) {
        pbarProgress.setProgress((int) (100 * bytesRead / contentLength));
      }

      @Override
      public void onStart() {
        pbarProgress.setProgress(0);
        pbarProgress.setVisibility(View.VISIBLE);
      }

      @Override
      public void onComplete() {
        pbarProgress.setVisibility(View.GONE);
        // An empty path means onResponse saw no valid file or never ran, so the bar hides and
        // nothing plays.
        if (!TextUtils.isEmpty(mVideoUrl)) {
          vpvVideo.playVideo(mVideoUrl);
          vpvVideo.setPendingVolume(1, 1);
          //视频开始播放，开始倒计时
          burnResultAndCountdown();
        }
      }

      @Override
      public void onResponse(File resource) {
        if (!resource.exists() || !resource.isFile()) {
          showDownloadFailTips(tvDownloadFileTips, "小视频");
          return;
        }
        // Stored on the listener itself, so a retry that reuses this listener overwrites the
        // earlier path.
        mVideoUrl = resource.getAbsolutePath();
      }

      @Override
      public void onFailure(Throwable throwable) {
        showDownloadFailTips(tvDownloadFileTips, "小视频");
      }
    };

    //点击进行重新下载
    tvDownloadFileTips.setOnClickListener((View v) -> {
      tvDownloadFileTips.setVisibility(View.GONE);
      startDownloadVideo(chatBean, listener);
    });
    startDownloadVideo(chatBean, listener);

    mFLMessageContent.addView(videoRootView, getDefaultContentLayoutParams(true));
    setCountdownWaitingTips("小视频");
  }

  /**
   * A throwaway ImageView is passed because the loader takes a target view. The video is played
   * from the returned file, not shown in that view.
   */
  private void startDownloadVideo(ChatBean chatBean, DefaultDetailProgressListener<File> listener) {
    mCancelable = ImageManager.get().loadVideo(new ImageView(mContext), chatBean.getChatId(), chatBean.getMessageBody(), listener);
  }

  /**
   * Fits the video inside the given box and keeps its aspect ratio by using the smaller of the two
   * scale factors.
   */
  public void changeVideoWH(VideoPlayView vpv, float width, float height, int videoWidth, int videoHeight) {
    // 根据视频尺寸，计算缩放比例
    float wScale = width / videoWidth;
    float hScale = height / videoHeight;
    // Example: a 1080 by 1500 frame and a 480 by 640 video give scales of 2.25 and 2.34375. Using
    // 2.25 makes the view 1080 by 1440, which fits both ways.
    float maxScale = Math.min(wScale, hScale);
    ViewGroup.LayoutParams params = vpv.getLayoutParams();
    // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
    params.width = (int) (videoWidth * maxScale + 0.5);
    params.height = (int) (videoHeight * maxScale + 0.5);
    vpv.setLayoutParams(params);
  }

  /**
   * The map stands in for the download wait: the countdown starts when the map reports it has
   * loaded.
   */
  private void buildPositionMessageContent(ChatBean chatBean) {
    // The map SDK is initialised with the application context before the MapView below is
    // constructed.
    SDKInitializer.initialize(getApplicationContext());

    int padding = DensityUtil.dip2pxInt(this, 5);
    TextView textView = new TextView(this);
    textView.setPadding(padding, padding, padding, padding);
    textView.setBackgroundResource(R.drawable.bg_shape_round_translucent);
    textView.setTextColor(Color.WHITE);
    textView.setTextSize(16);

    mMapView = new MapView(this);
    mMapView.showScaleControl(true);
    mMapView.showZoomControls(true);
    BaiduMap map = mMapView.getMap();
    map.setMapType(BaiduMap.MAP_TYPE_NORMAL);              // 设置普通地图模式
    map.setTrafficEnabled(true);                                   // 设置开启交通图
    map.setMaxAndMinZoomLevel(18, 10);                   // 设置地图最大/小 缩放等级
    map.setBuildingsEnabled(true);                                 // 开启楼块效果
    // startCountDown ignores repeat calls, so another load callback cannot restart the timer.
    map.setOnMapLoadedCallback(() -> burnResultAndCountdown());

    SimpleMap messageBody = chatBean.getMessageBody();
    String la = messageBody.getString("la");
    String lo = messageBody.getString("lo");
    String address = messageBody.getString("address");

    // 设置位置
    LatLng latLng = new LatLng(Double.valueOf(la), Double.valueOf(lo));
    // Latitude and longitude are kept as strings in the body and parsed with Double.valueOf, which
    // throws if either is missing or not a number.
    BitmapDescriptor pointIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_poi_still_location);
    // 标记option
    MarkerOptions options = new MarkerOptions()
      .draggable(true)
      .icon(pointIcon)
      .position(latLng)
      .title(address);

    // The camera is animated to the marker. The zoom passed here is above the maximum of 18 set
    // earlier.
    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 20f);
    map.animateMapStatus(mapStatusUpdate);
    map.addOverlay(options);
    textView.setText(address);
    int yOffset = DensityUtil.dip2pxInt(this, 35);
    // The negative offset of 35 dp lifts the address label above the marker icon.
    InfoWindow infoWindow = new InfoWindow(textView, latLng, -yOffset);
    map.showInfoWindow(infoWindow);
    mFLMessageContent.addView(mMapView, getDefaultContentLayoutParams(false));
    setCountdownWaitingTips("定位");
  }

  /**
   * The audio downloads only when the play button is tapped. It loops after it starts, and its
   * length in seconds becomes the countdown total.
   */
  private void buildAudioMessageContent(ChatBean chatBean) {
    View audioRootView = View.inflate(this, R.layout.view_burn_reading_audio, null);
    ImageView imageView = (ImageView) audioRootView.findViewById(R.id.iv_audio_play);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      imageView.setClipToOutline(true);
      imageView.setElevation(DensityUtil.dip2px(this, 8));
    }
    ProgressBar pbarProgress = (ProgressBar) audioRootView.findViewById(R.id.pbar_progress);
    TextView tvDownloadFailTips = (TextView) audioRootView.findViewById(R.id.tv_download_fail_tips);

    SimpleMap params = chatBean.getMessageBody();
    // Assigned here, before initMessageData runs, so the timer and the progress bar maximum both
    // use the voice length.
    mTotalSeconds = (int) params.getFloat("voicelength");

    ProgressListener<File> listener = new ProgressListener<File>() {
      @Override
      public void onProgress(long bytesRead, long contentLength) {
        pbarProgress.setProgress((int) (100 * bytesRead / contentLength));
        if (pbarProgress.getVisibility() != View.VISIBLE) {
          pbarProgress.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onResponse(File file) {
        pbarProgress.setVisibility(View.GONE);
        if (!file.exists() || !file.isFile()) {
          // Clearing the handle lets a later tap on the play button start a fresh download.
          mCancelable = null;
          showDownloadFailTips(tvDownloadFailTips, "语音");
        } else {
          setStartImage(imageView);
          playAudio(file);
          // playAudio leaves the player null when setup throws, so a null here means playback
          // failed: the image is reset and the retry tip is shown.
          if (mAudioPlayer != null) {
            //语音开始播放，开始倒计时
            burnResultAndCountdown();
          } else {
            setPauseImage(imageView);
            mCancelable = null;
            showDownloadFailTips(tvDownloadFailTips, "语音");
          }
        }
      }

      @Override
      public void onFailure(Throwable throwable) {
        pbarProgress.setVisibility(View.GONE);
        mCancelable = null;
        showDownloadFailTips(tvDownloadFailTips, "语音");
      }
    };
    imageView.setOnClickListener((View v) -> {
      // With a player, a tap toggles pause and play. Without one, a download starts only when no
      // load is held or the held one has not been executed yet.
      if (mAudioPlayer != null) {
        if (mAudioPlayer.isPlaying()) {
          mAudioPlayer.pause();
          setPauseImage(imageView);
        } else {
          mAudioPlayer.start();
          setStartImage(imageView);
        }
      } else if (mCancelable == null || !mCancelable.isExecuted()) {
        // A load started here uses the same listener as retries, so any success plays the audio
        // and starts the countdown.
        mCancelable = FileManager.get().loadAudio(chatBean.getChatId(), params, listener);
      }
    });

    //点击进行重新下载
    tvDownloadFailTips.setOnClickListener((View v) -> {
      tvDownloadFailTips.setVisibility(View.GONE);
      mCancelable = FileManager.get().loadAudio(chatBean.getChatId(), params, listener);
    });

    mFLMessageContent.addView(audioRootView, getDefaultContentLayoutParams(true));
    setCountdownWaitingTips("语音");
  }

  /**
   * The playing image must be an AnimationDrawable; it is started by hand because setting it does
   * not run it.
   */
  private void setStartImage(ImageView iv) {
    iv.setImageResource(R.drawable.anim_voicechat_receiver_playing);
    AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
    animationDrawable.start();
  }

  /**
   * Stops the running animation, if there is one, before switching to the still image, so the old
   * frames stop cycling.
   */
  private void setPauseImage(ImageView iv) {
    Drawable currentDrawable = iv.getDrawable();
    if (currentDrawable != null && currentDrawable instanceof AnimationDrawable) {
      AnimationDrawable currentAnimation = (AnimationDrawable) currentDrawable;
      currentAnimation.stop();
    }
    iv.setImageResource(R.drawable.item_voicechat_receiver_playing3);
  }

  /**
   * Chooses earpiece or speaker output from the earphone setting before creating the player.
   * prepare is synchronous, so start follows at once.
   */
  private void playAudio(File file) {
    try {
      mAudioManager = VoiceManager.getManager(this);
      boolean isReceiver = SettingStatus.get().isEarphoneModeOpen();
      if (isReceiver) {
        mAudioManager.enterToReceiver();
      } else {
        mAudioManager.exitFromReceiver();
      }
      mAudioPlayer = new MediaPlayer();
      mAudioPlayer.setDataSource(file.getAbsolutePath());
      mAudioPlayer.setLooping(true);
      mAudioPlayer.prepare();
      mAudioPlayer.start();
    } catch (IOException e) {
      e.printStackTrace();
      if (mAudioPlayer != null) {
        mAudioPlayer.release();
        mAudioPlayer = null;
      }
    }
  }

  /**
   * Content is always centred. Pass true to wrap it, or false to fill the frame as the map and
   * image do.
   */
  private FrameLayout.LayoutParams getDefaultContentLayoutParams(boolean wrapContent) {
    int size = wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
    FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(size, size);
    flParams.gravity = Gravity.CENTER;
    return flParams;
  }

  /**
   * targetType fills the placeholder in the retry message. The same view is later clicked to
   * retry.
   */
  private void showDownloadFailTips(TextView tv, String targetType) {
    tv.setVisibility(View.VISIBLE);
    tv.setText(getString(R.string.download_fail_click_to_retry, targetType));
  }

  /**
   * Shown until startCountDown replaces it with the seconds-left text.
   */
  private void setCountdownWaitingTips(String targetType) {
    mTVTips.setText(getString(R.string.waiting_xx_download_complete, targetType));
  }

  /**
   * Runs once, after the content builder, so mTotalSeconds already holds the value chosen for this
   * message type.
   */
  private void initMessageData() {
    mPBarProgress.setMax(mTotalSeconds);//设置pbar的最大值为阅读总秒数.
    // One tick per second over the whole reading time. Ten seconds gives a 10000 ms timer.
    mTimer = new CountDownTimer(mTotalSeconds * 1000, COUNTDOWN_TIME_INTERVAL) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Rounds the remaining time to the nearest second. 9987 ms gives 9.987 + 0.5 = 10.487,
        // which becomes 10, so the first tick still shows the full count.
        int remainingSeconds = (int) (millisUntilFinished / 1000f + 0.5);
        update(remainingSeconds);
      }

      @Override
      public void onFinish() {
        // Shows zero before closing. Because the result was already set when the countdown
        // started, the caller receives OK on finish.
        update(0);
        finishActivity();
      }

      // Fills the bar downward from its maximum, mTotalSeconds, to 0. From Android N on the change
      // is animated.
      private void update(int progress) {
        if (mTVTips != null) {
          mTVTips.setText(getString(R.string.seconds_will_burn, progress));
        }
        if (mPBarProgress != null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mPBarProgress.setProgress(progress, true);
          } else {
            mPBarProgress.setProgress(progress);
          }
        }
      }
    };

    // True only if a builder asked for the countdown before the timer existed, which the text and
    // fallback paths do.
    if (mNeedToCountdown) {
      burnResultAndCountdown();
    } else {
      // The burn flag is still false here, so this makes no setResult call and the activity keeps
      // its default result.
      setBurnResult(false);
    }
  }

  /**
   * Both steps always go together: marking the message as burned and starting the timer. The
   * result is set even when the timer is not ready yet.
   */
  private void burnResultAndCountdown() {
    setBurnResult(true);
    startCountDown();
  }

  /**
   * 设置阅后即焚的结果
   *
   * @param needToBurn 是否需要阅后即焚
   */
  private void setBurnResult(boolean needToBurn) {
    // Comparing with the current flag means repeat calls with the same value do not set the result
    // again.
    if (mNeedToBurn != needToBurn) {//状态已经改变的时候才需要设定setResult
      if (needToBurn) {
        // The original intent is returned so the caller can read the ChatBean back through
        // getChatBeanInData.
        setResult(Activity.RESULT_OK, getIntent());
      } else {
        setResult(Activity.RESULT_CANCELED);
      }
      mNeedToBurn = needToBurn;
    }
  }

  /**
   * Starts the timer at most once. Before the timer exists it only records the request for
   * initMessageData to act on.
   */
  private void startCountDown() {
    if (!mIsStartedCountdown) {
      // A null timer means a builder called this before initMessageData ran; the flag defers the
      // start.
      if (mTimer == null) {
        mNeedToCountdown = true;
      } else {
        mPBarProgress.setProgress(mTotalSeconds);
        mTVTips.setText(getString(R.string.seconds_will_burn, mTotalSeconds));
        mTimer.start();
        mIsStartedCountdown = true;
      }
    }
  }

  /**
   * Wraps the ChatBean in the intent under CHAT_BEAN and starts this screen for a result with the
   * given request code.
   */
  public static void startActivityForResult(BaseActivity activity, ChatBean chatBean, int requestCode) {
    Intent intent = new Intent(activity, BurnReadingActivity.class);
    intent.putExtra(CHAT_BEAN, chatBean);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Reads back the bean from the OK result intent, which is the launch intent passed to setResult.
   */
  public static ChatBean getChatBeanInData(Intent intent) {
    return (ChatBean) intent.getSerializableExtra(CHAT_BEAN);
  }
}
