/*
 * Runs a screen for composing a post from text, pictures or one video, plus an optional voice
 * clip, and publishing it through the presenter. onCreateContent inflates the layout and builds
 * the media grid. onAfterCreate creates the presenter, loads its config, takes the topic from the
 * param and reads the recorder's minimum length. Picker results arrive in onActivityResult, go
 * into the presenter's media list, and the grid is redrawn. The widget keeps recordingFilePath and
 * recordingTime, which the voice listener, onPause, submitDynamic and hasVoiceContent all read or
 * write. The presenter reports the outcome through onPublished or onPublishFailed.
 */
package z.albert.dynamic_auth_f.create;

import voice.FamilyChatView;

import PresenterContract.Presenter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.AudioManager;

import clickguard.FastClickHelper;

import com.app.activity.BaseWidget;
import com.app.dialog.MenuDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.bravatro.kiwi.view.VoiceRecordViewAuth;

import java.util.ArrayList;
import java.util.List;

import app.forms.RingPopupForm;
import menu.MenuItem;

import dynamiccreate.CreateDynamicAdapter;
import dynamiccreate.CreateDynamicPresenter;
import dynamiccreate.CreateDynamicView;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

import z.albert.dynamic_auth_f.R;

public class CreateDynamicWidgetAuth extends BaseWidget implements CreateDynamicView {

    /**
     * Created lazily by getPresenter, which also stores it here, so callers after initPresenter
     * can use it without a null check.
     */
    private CreateDynamicPresenter presenter;
    public EditText contentEditText;
    private TextView wordLengthView;


    private VoiceRecordViewAuth voiceRecordView;
    private RecyclerView recyclerView;
    private CreateDynamicAdapter adapter;
    /**
     * Path of the voice clip to publish; empty or null means no voice. onRecordFinish, onPause and
     * submitDynamic set it, and onRecordCancel clears it.
     */
    private String recordingFilePath;

    /**
     * Clip length in whole seconds; values read from voiceRecordView are milliseconds divided by
     * 1000.
     */
    private long recordingTime;
    /**
     * Minimum clip length as returned by getShortTime, compared after dividing by 1000, so 2500
     * becomes 2 and a 2-second clip passes.
     */
    private int minRecordTime;



    public CreateDynamicWidgetAuth(Context context) {
        super(context);
    }

    public CreateDynamicWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CreateDynamicWidgetAuth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * getPresenter assigns the field, so presenter is non-null when loadConfig runs.
     */
    private void initPresenter() {
        if (presenter == null) {
            getPresenter();
        }
        presenter.loadConfig();

    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new CreateDynamicPresenter(this);
        }
        return presenter;
    }


    /**
     * Runs for the publish action and also from onRecordFinish. When the presenter allows posts
     * without media, the trimmed text goes out at once and any voice is ignored. Otherwise an
     * empty media list shows a toast and stops. An active recording is then finished and measured;
     * with minRecordTime 3000 and a 2400 ms clip, 2 < 3 and nothing is published.
     */
    public void submitDynamic() {
        if (contentEditText == null) return;

        if (FastClickHelper.isFastClick()) return;

        String content = contentEditText.getText().toString().trim();

        if (presenter.canPublishWithoutMedia()) {
            presenter.publishDynamic(content);

        } else {
            if (presenter.getMediaList().size() == 0) {
                showToast("发动态需图片哦～");
                return;
            }
            if (voiceRecordView != null) {
                if (voiceRecordView.isRecording()) {
                    voiceRecordView.finishRecording();
                    recordingTime = voiceRecordView.getRecordingTime() / 1000;
                    if (recordingTime < (minRecordTime / 1000)) {
                        return;
                    }
                }
                // A stored clip shorter than the minimum is dropped (length 1, minimum 3, path
                // set: both cleared). In every other case the path and length are read again from
                // the view.
                if (recordingTime < (minRecordTime / 1000) && !TextUtils.isEmpty(recordingFilePath)) {
                   recordingTime = 0;
                   recordingFilePath = "";
                }else {
                    recordingFilePath = voiceRecordView.getRecordingFilePath();
                    recordingTime = voiceRecordView.getRecordingTime() / 1000;
                }

            }
            // hasVoiceContent picks voice publishing over plain text publishing.
            if (hasVoiceContent()) {
                //发送动态
                presenter.publishVoiceDynamic(content, recordingFilePath, recordingTime);
            } else {
                presenter.publishDynamic(content);
            }
        }
    }


    /**
     * Needs contentEditText and voiceRecordView, which onCreateContent looks up.
     */
    @Override
    public void addViewAction() {
        contentEditText.addTextChangedListener(textWatcher);
        voiceRecordView.setVoiceListener(voiceListener);

    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Media cells are laid out three per row, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        adapter = new CreateDynamicAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    private void selectImage() {
        // Asks only for the remaining slots: a maximum of 9 with 4 already chosen lets the picker
        // return 5.
        PictureSelectUtil.selectImage(presenter.getMaxImageCount() - presenter.getMediaList().size(), false, false);
    }

    private void selectVideo() {
        // Does nothing until the presenter's config has loaded; a single video is requested,
        // bounded by the config minimum and the presenter's maximum duration.
        if (
                presenter != null
                        && null != presenter.getConfig()
        ) {
            PictureSelectUtil.selectVideo(1, false, presenter.getConfig().getMin_video_duration(), presenter.getMaxVideoDuration(), 15);
        }
    }


    public void openCamera() {
        PictureSelectUtil.openCamera();
    }

    /**
     * Positions follow buildMenuItems order: 0 camera, 1 pictures, 2 video. The camera is refused
     * while AudioManager is busy, and a denied permission does nothing. Video is refused, with a
     * toast, when pictures or voice are already present.
     */
    private MenuDialog.MenuClickListener dialogListener = new MenuDialog.MenuClickListener() {
        @Override
        public void onMenuClick(int position, MenuItem item) {
            if (position == 0) {
                //拍照
                if (AudioManager.getInstance().isBusy()) {
                    return;
                }
                PermissionManager.getInstance().requestCameraPermission(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        openCamera();
                    }

                    @Override
                    public void onForceDenied(int requestCode) {

                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {

                    }
                }, true);


            } else if (position == 1) {
                //照片
                selectImage();
            } else if (position == 2) {
                //视频
                if (presenter.hasImages()) {
                    showToast("视频和图片不能同时发布");
                    return;
                }
                if (hasVoiceContent()) {
                    showToast("视频和语音不能同时发布");
                    return;
                }
                selectVideo();
            }
        }
    };

    /**
     * Always starts with camera and pictures, adds video only when there is neither voice nor
     * pictures (its label shows the maximum duration), and always ends with cancel, so the list
     * has 3 or 4 items.
     */
    public List<MenuItem> buildMenuItems() {
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem("拍照", getContext().getResources().getColor(R.color.black_color)));
        menuItems.add(new MenuItem("照片", getContext().getResources().getColor(R.color.black_color)));
        if (!hasVoiceContent()) {
            //如果没有语音 可以发布视频
            if (!presenter.hasImages()) {
                //如果图片不存在 可以发布视频
                menuItems.add(new MenuItem("视频", getContext().getResources().getColor(R.color.black_color),
                        "(小于" + presenter.getMaxVideoDuration() + "s)"));
            }
        }
        menuItems.add(
                new MenuItem(
                        "取消"
                        , getContext().getResources().getColor(R.color.other_color)
                )
        );

        return menuItems;
    }

    private boolean hasVoiceContent() {
        // && binds tighter than ||: voice counts when a stored path has a nonzero length, or when
        // the view is recording or has recorded.
        return !TextUtils.isEmpty(recordingFilePath) && recordingTime != 0 ||
                voiceRecordView != null && (voiceRecordView.isRecording() || voiceRecordView.hasRecorded());
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Counts the trimmed text, so spaces at either end do not add to the count.
            String contentString = contentEditText.getText().toString().trim();
            // The counter follows every change, so clearing the field shows 0 again.
            if (null != wordLengthView)
                wordLengthView.setText(String.format("%d/100字", contentString.length()));
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public FamilyChatView voiceListener = new FamilyChatView() {
        @Override
        public boolean canRecord() {
            // Recording may not start while AudioManager reports that it is busy.
            return !AudioManager.getInstance().isBusy();
        }

        @Override
        public void onRecordStart() {
            //录音启动
            recordingTime = 0;
        }

        @Override
        public void onRecordFinish(String filePath, long recordTimeSecond) {
            //录音结束
            recordingFilePath = filePath;
            // Store the clip first, because submitDynamic reads these fields; finishing a
            // recording therefore publishes straight away.
            recordingTime = recordTimeSecond;
            submitDynamic();
        }

        @Override
        public void onRecordError(String error) {
            //录音启动失败
        }

        @Override
        public void onRecordTooShort(int minTimeSecond) {
            //录音时间过短返回过短时间
            showToast("请录制" + minTimeSecond + "秒以上的语音");
            // The length is reset but the path is kept; with length 0, hasVoiceContent cannot
            // count the stored path as voice.
            recordingTime = 0;
        }

        @Override
        public void onRecordCancel() {
            //录音取消
            recordingFilePath = "";
            // Clearing both fields removes the clip from hasVoiceContent and from publishing.
            recordingTime = 0;
        }
    };

    @Override
    public void refreshMediaList(boolean hasAdd) {

        if (null != adapter) {
            // The whole grid is redrawn, whatever hasAdd holds.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void applyRecordLimits() {
        // Config durations are multiplied by 1000 for the recorder (60 becomes 60000). Nothing
        // changes until the config has loaded.
        if (voiceRecordView != null && presenter.getConfig() != null) {
            voiceRecordView.setMaxAudioTime(presenter.getMaxAudioDuration() * 1000);
            voiceRecordView.setMinAudioTime(presenter.getConfig().getMin_audio_duration() * 1000);

        }
    }

    @Override
    public void showRecordContainer(int type) {
        // onActivityResult hides this container again after a request-code 14 result.
        setVisibility(R.id.cl_record_container, VISIBLE);
    }

    @Override
    public void onPublished(Dynamic dynamic) {
        finish();
    }

    @Override
    public void onPublishFailed() {
        // The network error toast appears 200 ms later through postDelayed.
        postDelayed(this::showNetworkErrorToast, 200);
    }

    private void showNetworkErrorToast() {
        showToast("呀！网络不稳定，发布失败了呢！稍后再试试吧～");
    }

    @Override
    public void onCreateContent() {
        // Views must be looked up here, before onAfterCreate reads getShortTime and addViewAction
        // attaches listeners.
        loadLayout(R.layout.widget_create_dynamic_auth);
        contentEditText= (EditText) findViewById(R.id.et_content);
        wordLengthView = (TextView) findViewById(R.id.tv_word_length);
        voiceRecordView = (VoiceRecordViewAuth) findViewById(R.id.voice_record_view);
        setupRecyclerView();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The presenter must exist before setTopicId runs; setTopicId is called only when the
        // param is a RingPopupForm.
        initPresenter();
        if (getParam() instanceof RingPopupForm) {
            presenter.setTopicId(((RingPopupForm) getParam()).getRingType());
        }
        minRecordTime = voiceRecordView.getShortTime();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 equals Activity.RESULT_OK; any other result returns early, so the list and grid stay
        // as they were.
        if (resultCode != -1) { // 如果没有选择图片，创建页面图片不变推出
            return;
        }
        // Request 14 appends every result, sets media type 1 and hides the record container.
        // Request 15 only appends. Request 909 appends just the first result.
        if (requestCode == 14) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia localMedia : selectList) {
                presenter.getMediaList().add(localMedia);
            }
            presenter.setMediaType(1);
            setVisibility(R.id.cl_record_container, GONE);
        } else if (requestCode == 15) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia localMedia : selectList) {
                presenter.getMediaList().add(localMedia);
            }
        } else if (requestCode == 909) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList != null && selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                presenter.getMediaList().add(media);
            } else {
                // An empty 909 result returns before the refresh below.
                return;
            }

        }

        // All accepted branches end here, so the grid reflects the appended media.
        refreshMediaList(presenter.getMediaList().isEmpty());
    }

    @Override
    public void onMediaClick(int position) {
        // The index one past the last media item opens the add menu; with 3 items, position 3
        // shows the dialog.
        if (position == presenter.getMediaList().size()) {
            MenuDialog dialog = new MenuDialog(getContext(), buildMenuItems());
            dialog.setMenuClickListener(dialogListener);
            dialog.show();
            return;
        }

        LocalMedia media = presenter.getMedia(position);
        if (media != null) {
            // Only media whose getMimeType() equals "video/mp4" goes to the player. Everything else uses
            // the picture preview.
            if (TextUtils.equals(media.getMimeType(), "video/mp4")) {
                // Playback is skipped while the app controller is busy.
                if (presenter.getAppController().isBusy()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), PictureVideoPlayActivity.class);
                intent.putExtra("videoPath", media.getPath());
                intent.putExtra("isExternalPreviewVideo", true);
                getActivity().startActivity(intent);
            } else {
                PictureSelectUtil.preview(position, presenter.getMediaList());
            }
        }


    }



    @Override
    public void onPause() {
        super.onPause();

        // An active recording is paused, then the path and length are copied into the fields so a
        // later submit or hasVoiceContent sees the clip.
        if (voiceRecordView != null) {
            if (voiceRecordView.isRecording()) {
                voiceRecordView.pauseRecording();
            }
            recordingFilePath = voiceRecordView.getRecordingFilePath();
            recordingTime = voiceRecordView.getRecordingTime() / 1000;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder is released after the base teardown.
        if (voiceRecordView != null) {
            voiceRecordView.release();
        }
    }
}
