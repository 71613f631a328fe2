/*
 * Lays a full-screen gift-rain layer over an activity's content view, runs a whole-second
 * countdown on it and turns taps on the rain into catches. start2 refuses while a round is
 * running; otherwise setUpViews inflates the layout, wires the close button and touch handling,
 * and starts a RainRenderer thread bound to the TextureView. Renderer events return through
 * rendererListener: onStarted reveals the view and reports onReady, and onFinished ends the round
 * through release. release acts only while the activity field is set and not finishing, clears it,
 * and posts tearDown to the UI thread, which removes the layer and then reports onDismiss or
 * finishes the activity.
 */
package redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braletia.shape.AnsenTextView;
import com.app.model.RuntimeData;
import com.snn.giftrain.R;
import listener.ClickListener;

import java.io.IOException;

public class GiftRainOverlay {

    public ImageView closeButton;
    public AnsenTextView countdownText;
    public int countdownSeconds = 30;
    public CountDownTimer countDownTimer;
    public ViewGroup contentView;
    public ViewGroup rainLayout;
    public Callback listener;
    public boolean running;
    public Activity activity;
    public TextureView textureView;
    public RainRenderer renderer;
    public SoundPool soundPool;
    public Vibrator vibrator;


    public  GiftRainOverlay(Activity activity) {
        this.activity = activity;
        this.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * onShow comes from start2 before any view exists, onReady once the renderer thread has
     * started, onCatch for each caught packet, and onDismiss only when tear-down follows a
     * successful finish.
     */
    public static abstract interface Callback {
         /**
         * 准备就绪后回调
         */
        void onReady();

        /**
         * 关闭后回调
         */
         void onDismiss();

         /**
         * 领取红包后回调
         */
        void onCatch();

         /**
         * 开始显示时回调
         */
        void onShow();
    }

    public boolean start2(int level, Callback listener) {
        if (running)
            return false;

        running = true;
        countdownSeconds = level;
        this.listener = listener;
        listener.onShow();
        setUpViews();
        return true;
    }

    public final void setUpViews() {
        contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // The layout is inflated and attached only while rainLayout is null, so later calls reuse
        // it and never add it to the content view twice.
        if (rainLayout == null) {
            rainLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_giftrain_view, null);
            contentView.addView(rainLayout);
        }
        closeButton = (ImageView) rainLayout.findViewById(R.id.iv_close_top);
        countdownText = (AnsenTextView) rainLayout.findViewById(R.id.tv_time_down);
        textureView = (TextureView) rainLayout.findViewById(R.id.texture_giftrain);
        closeButton.setOnClickListener(closeClickListener);
        textureView.setOnTouchListener((v, event) -> onRainTouch(v, event));
        // A non-opaque TextureView lets the activity show through wherever the renderer clears
        // pixels to transparent.
        textureView.setOpaque(false);
        renderer = new RainRenderer(activity.getResources());
        renderer.setListener(rendererListener);
        textureView.setSurfaceTextureListener(renderer);
        // Starts the render thread; its first act is onStarted, which rendererListener turns into
        // onReady on the UI thread.
        renderer.start();

        updateCountdownText(countdownSeconds);
        startCountdown();
    }

    public final void startCountdown() {
        // Runs one second longer than countdownSeconds and ticks each second, so a level of 30
        // gives a 31000 ms timer; onTick truncates to whole seconds, so 12500 ms left shows 12.
        countDownTimer = new CountDownTimer((countdownSeconds + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownText(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Ending the rain goes through stopRendering, which reports onFinished(true) and
                // so leads to release(true).
                if (renderer != null)
                    renderer.stopRendering();
            }
        }.start();
    }

    public void updateCountdownText(long remainTime) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(String.format("倒计时: %ds", remainTime));
        // The fixed prefix before the number is five characters long, so the digits start at index
        // 5: for 12 the spans cover 5 to 7, leaving the prefix and trailing s unstyled.
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 5, 5 + String.valueOf(remainTime).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(19, true), 5, 5 + String.valueOf(remainTime).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countdownText.setText(spannableString);
    }

    /**
     * Releases the pool of the last catch and builds a fresh one of up to 20 streams, loads the catch sound from assets and plays it once
     * if loading reports status 0. Throws IOException if the asset cannot be opened.
     */
    public void loadSound() throws IOException {
        if (soundPool != null) {
            soundPool.release();
        }
        // SoundPool.Builder exists only from API 21, so older devices use the deprecated
        // constructor with the same 20 streams and music stream type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(20);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述的音频流类型
             * 第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用0作为默认值。
             */
            soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        }
        // The asset is read through the context held by RuntimeData rather than the activity
        // field, which release sets to null.
        Context context = RuntimeData.getInstance().getContext();
        AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd("redpacket_rain_sonud.mp3");
        int soundId = soundPool.load(assetFileDescriptor, 1);
        assetFileDescriptor.close();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0) {
                    try {
                        //  int play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate)
                        //  第一个参数soundID
                        //  第二个参数leftVolum为左侧音量值（范围= 0.0到1.0）
                        //  第三个参数rightVolum为右侧的音量值（范围= 0.0到1.0）
                        //  第四个参数priority 为流的优先级，值越大优先级高，影响当同时播放数量out of the limits范围时
                        //  第五个参数loop 为音频重复播放次数，0为值播放一次，-1为无限循环，其他值为播放loop+1次
                        //  第六个参数rate为播放的速率，范围0.5-2.0(0.5为一半速率，1.0为正常速率，2.0为两倍速率)
                        soundPool.play(soundId, 1, 1, 1, 0, 1.0f);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * 关闭按钮点击
     */
    public ClickListener closeClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Only the top close icon triggers close, which tears down with successful false and
            // so finishes the activity instead of reporting onDismiss.
            if (v.getId() == R.id.iv_close_top) {
                close();
            }
        }
    };

    public RainRenderer.RenderListener rendererListener = new RainRenderer.RenderListener() {
        @Override
        public void onStarted() {
            // onStarted arrives on the renderer thread, so the view work is posted to the UI
            // thread, and it is skipped once tear-down has cleared textureView or the activity is
            // gone or finishing.
            if (textureView == null || activity == null || activity.isFinishing()) return;
            activity.runOnUiThread(() -> showOverlay());
        }

        private void showOverlay() {
            textureView.setVisibility(View.VISIBLE);
            listener.onReady();
        }

        @Override
        public void onFinished(boolean successful) {
            release(successful);
        }
    };

    private boolean onRainTouch(View v, MotionEvent event) {
        // Only the initial press is tested, with raw screen coordinates; a negative id from
        // hitTest means no catchable packet was under the finger.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            int caughtRainId = renderer.hitTest(rawX, rawY);
            if (caughtRainId >= 0) {
                catchPacket(caughtRainId);
            }
        }
        return true;
    }

    public final void catchPacket(int caughtRainId) {
        if (renderer == null) return;
        listener.onCatch();
        // hitTest has already put the drop in state 2; this moves it on to state 3, where the
        // render loop plays the caught images and then pushes it off screen.
        renderer.markCaught(caughtRainId);
        // Sound and vibration failures, including an unreadable asset, are swallowed so they
        // cannot escape the touch handler.
        try {
            loadSound();
            vibrator.vibrate(100);
        } catch (Exception e) {

        }
    }

    public void close() {
        release(false);
    }

    public final void release(boolean successful) {
        // Clearing activity below makes only the first call act; a close tap after the rain has
        // ended, for example, does nothing.
        if(activity != null && !activity.isFinishing()) {
            // release can be reached from the renderer thread, so tearDown is posted; when called
            // on the UI thread, runOnUiThread runs it at once.
            activity.runOnUiThread(() -> tearDown(successful));
            activity = null;

            if(vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }
            if (soundPool != null) {
                soundPool.release();
            }
        }
    }

    private void tearDown(boolean successful) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (textureView != null) {
            textureView.setVisibility(View.GONE);
            textureView.setSurfaceTextureListener(null);
            contentView.removeView(rainLayout);
            textureView = null;
            renderer = null;
            running = false;

        }
        // onDismiss is reported only for a successful finish with a listener set; a close tap, or
        // a missing listener, finishes the activity instead.
        if (listener != null&&successful) {
            listener.onDismiss();
        }else{
            activity.finish();
        }
    }
}
