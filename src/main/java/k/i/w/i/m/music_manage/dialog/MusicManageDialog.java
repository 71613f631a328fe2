/*
 * Shows a bottom sheet for managing and playing local music, with playback run by the
 * MusicManageUtil singleton and seeking and engine volume sent to SurfaceManager.instance().
 * show() registers the dialog as the singleton's AudioStatusChange callback and reloads the track
 * list from storage; dismiss() unregisters it and stops the progress loop. Playback callbacks
 * drive the UI: onMusicPlay starts progressUpdater, a 200 ms Handler loop that advances
 * currentPosition locally and paints the progress bar, and pause, stop and error cancel it. Row
 * taps in the adapter come back through adapterListener as play or delete requests.
 */
package k.i.w.i.m.music_manage.dialog;

import adapter.PkContributionAdapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.LocalMusic;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.MusicManageUtil;

import engine.UserApi;

import videoengine.SurfaceManager;

import java.util.List;

import k.i.w.i.m.music_manage.R;
import k.i.w.i.m.music_manage.activity.AudioListSelectDialog;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

/**
 * Gets playback events from MusicManageUtil only between show() and dismiss(), since those are
 * where the callback is set and cleared.
 */
public final class MusicManageDialog extends BaseDialog implements MusicManageUtil.AudioStatusChange {

    public AnsenImageView ivVolumeMin;
    public TextView tvEdit;
    public RecyclerView rvMusics;

    public TextView tvDuration;
    public ImageView ivList;


    public ImageView ivChangePlay;
    public TextView tvMaxTime;
    public ImageView ivPlayModel;

    public SeekBar pbVolume;
    public SeekBar pbPlayProgress;

    /**
     * Created once in initViews; each use is null-checked.
     */
    public PkContributionAdapter musicAdapter;

    /**
     * Null until show() creates it and set back to null by releaseHandler(); progressUpdater keeps
     * reposting itself only while this is non-null.
     */
    public Handler handler;
    /**
     * Playback position in milliseconds, advanced by progressUpdater and reset by callbacks or
     * seeks.
     */
    public int currentPosition = 0;
    /**
     * Track length in milliseconds from onMusicPlay; 0 means unknown, and computeProgress and the
     * seek handler test for 0 before dividing.
     */
    public int totalDuration = 0;
    /**
     * True while the user drags the progress bar, so progressUpdater does not repaint the bar
     * under the finger.
     */
    public boolean isSeeking = false;

    public MusicManageDialog(@NonNull Context context) {
        // Full-width, content-height dialog pinned to the bottom of the screen.
        super(context, R.style.bottom_dialog, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void initViews() {
        super.initViews();
        ivVolumeMin = (AnsenImageView) findViewById(R.id.iv_volume_min);
        TextView tvEmpty = findViewById(R.id.tv_empty);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        rvMusics = (RecyclerView) findViewById(R.id.rv_musics);
        tvDuration = (TextView) findViewById(R.id.tv_count_time);
        ivList = (ImageView) findViewById(R.id.iv_list);
        ivChangePlay = (ImageView) findViewById(R.id.iv_change_play);
        tvMaxTime = (TextView) findViewById(R.id.tv_max_time);
        ivPlayModel = (ImageView) findViewById(R.id.iv_play_model);
        AnsenImageView ivVolumeMax = (AnsenImageView) findViewById(R.id.iv_volume_max);
        pbVolume = (SeekBar) findViewById(R.id.pb_play_volume);
        pbPlayProgress = (SeekBar) findViewById(R.id.pb_play_progress);


        rvMusics.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        PkContributionAdapter adapter = new PkContributionAdapter();

        adapter.setAdapterListener(adapterListener);

        this.musicAdapter = adapter;

        // The low-volume icon is selected whenever volume is above zero, so it reflects muted
        // versus audible.
        ivVolumeMin.setSelected(pbVolume.getProgress() > 0 ? true : false);
        rvMusics.setAdapter(musicAdapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_music_manage;
    }

    @Override
    public void setListeners() {
        super.setListeners();
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PkContributionAdapter adapter = musicAdapter;
                if (adapter != null) {
                    // Toggles between normal and edit mode; the full refresh lets every row redraw
                    // its controls for the new mode.
                    adapter.setEditMode(!adapter.isEditMode());
                    adapter.notifyDataSetChanged();
                }
            }
        });

        ivList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionManager permissionManager = PermissionManager.getInstance();
                // The picker dialog opens only when storage access is granted; both denial
                // callbacks do nothing, so the dialog stays as it was.
                permissionManager.requestStorage(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        // 权限获取成功
                        AudioListSelectDialog dialog = new AudioListSelectDialog(getContext());
                        dialog.setMusicSelectedListener(new AudioListSelectDialog.OnMusicSelectedListener() {
                            @Override
                            public void onMusicSelected(List<LocalMusic> data) {
                                MusicManageUtil musicManageUtil = MusicManageUtil.Companion.getInstance();
                                // The picked list replaces the whole current list; the loop below
                                // finds the new index of the track that is playing.
                                musicManageUtil.setLocalMusics(data);
                                int position = 0;
                                for (LocalMusic item : musicManageUtil.getLocalMusics()) {
                                    String selectMusicId = item.getPath();
                                    LocalMusic playingMusic = MusicManageUtil.Companion.getInstance().getPlayingMusic();
                                    String playingMusicPid = playingMusic != null ? playingMusic.getPath() : null;
                                    // Matches by file path. If several entries share the playing
                                    // path, the last one wins because each match overwrites the
                                    // playing position. If nothing plays, playingMusicPid is null
                                    // and no path matches.
                                    if (TextUtils.equals(selectMusicId, playingMusicPid)) {
                                        PkContributionAdapter musicAdapter = MusicManageDialog.this.musicAdapter;
                                        if (musicAdapter != null) {
                                            musicAdapter.setPlayingPosition(position);
                                        }
                                    }
                                    position++;
                                }
                                // Also turns edit mode off, as refreshAdapter passes false.
                                refreshAdapter();
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onForceDenied(int requestCode) {
                        // 强制拒绝
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {
                        // 权限获取失败
                    }


                }, true);

            }
        });

        pbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(@NonNull SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made in code, such as the sync in onMusicPlay, update the icon here;
                // drags by the user are applied only once the finger lifts, in
                // onStopTrackingTouch.
                if (!fromUser)
                    ivVolumeMin.setSelected(seekBar.getProgress() > 0 ? true : false);
            }

            @Override
            public void onStartTrackingTouch(@NonNull SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(@NonNull SeekBar seekBar) {
                MLog.d("rkane", "pbVolume onStopTrackingTouch");
                // The new volume goes both to MusicManageUtil, which later feeds pbVolume in
                // onMusicPlay, and to the engine, which changes the sound you hear.
                MusicManageUtil.Companion.getInstance().setVolume(seekBar.getProgress());
                MLog.d("rkane", "seekBar.progress =" + seekBar.getProgress() + "}");
                SurfaceManager.instance().setMusicVolume(seekBar.getProgress());
                ivVolumeMin.setSelected(seekBar.getProgress() > 0 ? true : false);

            }
        });


        pbPlayProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(@NonNull SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(@NonNull SeekBar seekBar) {
                isSeeking = false;
                // Maps bar progress to milliseconds, e.g. progress 50 of max 100 on a 180000 ms
                // track gives 90000.
                currentPosition = totalDuration * seekBar.getProgress() / seekBar.getMax();
                // With no known duration there is nothing to seek to, so the bar snaps back to
                // zero instead.
                if (totalDuration != 0)
                    SurfaceManager.instance().seekMusic((int) ((double) seekBar.getProgress() * totalDuration / seekBar.getMax()));
                else
                    seekBar.setProgress(0);

            }

            @Override
            public void onProgressChanged(@NonNull SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        ivChangePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManageUtil musicManageUtil = MusicManageUtil.Companion.getInstance();
                // Pause or resume only; when playback is neither playing nor paused, for example
                // stopped, a tap does nothing.
                if (musicManageUtil.isPlaying()) {
                    musicManageUtil.pauseMusic();
                    ivChangePlay.setImageResource(R.mipmap.icon_music_is_stop);

                } else {
                    if (musicManageUtil.isPaused()) {
                        musicManageUtil.resumeMusic();
                        ivChangePlay.setImageResource(R.mipmap.icon_music_is_start);
                    }
                }
            }
        });
        ivPlayModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicManageUtil musicManageUtil = MusicManageUtil.Companion.getInstance();
                // Toggles between order cycle and single cycle; the icon set shows the mode being
                // switched to.
                if (musicManageUtil.isOrderCycle()) {
                    ivPlayModel.setImageResource(R.mipmap.icon_music_cycle_play);
                    musicManageUtil.setSingleCycle();
                } else {
                    ivPlayModel.setImageResource(R.mipmap.icon_music_order_play);
                    musicManageUtil.setOrderCycle();
                }
            }
        });
    }


    /**
     * Deletes the entry at position from the shared list, saves it, redraws rows outside edit
     * mode, and then fixes which track plays using the playing index that MusicManageUtil reports
     * after the change. Trace with four tracks, playing index 2: removing 3 returns early;
     * removing 2 plays whatever now sits at index 2; removing 1 marks row 1 without replaying. If
     * the reported index equals the removed position and is past the new end, playback wraps to
     * the first track.
     */
    public final void removeMusic(int position) {
        MusicManageUtil musicManageUtil = MusicManageUtil.Companion.getInstance();

        MLog.d("rkane", "removeLocalSP position = " + position + "  / getLocalMusics().size = " + musicManageUtil.getLocalMusics().size());
        List<LocalMusic> allLocalMusic = musicManageUtil.getLocalMusics();
        // An out-of-range position is ignored entirely, so nothing is saved or redrawn.
        if (position < allLocalMusic.size()) {
            allLocalMusic.remove(position);
            musicManageUtil.setLocalMusics(allLocalMusic);
            musicManageUtil.putMusicToSP();
            updateAdapter(true);
            MLog.d("rkane", "removeLocalSP position = " + position + "  / ,playingMusicPosition = " + musicManageUtil.getPlayingMusicPosition());

            // Removing the last remaining track stops playback.
            if (allLocalMusic.size() <= 0) {
                MusicManageUtil.Companion.getInstance().stopMusic();
            } else {
                if (position > musicManageUtil.getPlayingMusicPosition()) {
                    return;
                } else if (position == musicManageUtil.getPlayingMusicPosition()) {
                    if (musicManageUtil.getPlayingMusicPosition() >= allLocalMusic.size()) {
                        if (musicAdapter != null) {
                            musicAdapter.setPlayingPosition(0);
                        }
                        playMusic2(allLocalMusic.get(0));
                    } else {
                        if (musicAdapter != null) {
                            musicAdapter.setPlayingPosition(musicManageUtil.getPlayingMusicPosition());
                        }
                        playMusic2(allLocalMusic.get(musicManageUtil.getPlayingMusicPosition()));
                    }
                } else {
                    if (allLocalMusic.size() < 1) {
                        MusicManageUtil.Companion.getInstance().stopMusic();
                        return;
                    }
                    // A playing index below 1 restarts from the first track; otherwise the
                    // highlighted row moves up by one to follow the shifted list.
                    if (musicManageUtil.getPlayingMusicPosition() < 1) {
                        playMusic2(allLocalMusic.get(0));
                    } else {
                        if (musicAdapter != null) {
                            musicAdapter.setPlayingPosition(musicManageUtil.getPlayingMusicPosition() - 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * true shows the playing icon and false the stopped icon, matching the toggle in ivChangePlay.
     */
    public final void updatePlayIcon(boolean isPlaying) {
        if (isPlaying)
            ivChangePlay.setImageResource(R.mipmap.icon_music_is_start);
        else
            ivChangePlay.setImageResource(R.mipmap.icon_music_is_stop);
    }


    /**
     * 播放音频的逻辑
     */
    public final void playMusic2(LocalMusic music) {

        MusicManageUtil musicManageUtil = MusicManageUtil.Companion.getInstance();
        // The UI updates later, when MusicManageUtil reports back through onMusicPlay or
        // onMusicError.
        musicManageUtil.playMusic(music);

    }

    /**
     * 停止进度更新
     */
    public final void stopProgressUpdate() {
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }


    /**
     * Estimates progress locally by adding 200 ms per tick instead of asking the engine each time.
     * Once the estimate reaches or passes the bar's max, currentPosition is resynced from the
     * engine's reported position.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            currentPosition += 200; // 每200ms更新一次
            // While seeking, currentPosition still advances, but the bar and elapsed-time text are
            // left alone so the drag is not overwritten.
            if (!isSeeking) {
                if (computeProgress() >= pbPlayProgress.getMax()) {
                    UserApi eagle = SurfaceManager.instance();
                    currentPosition = eagle.getMusicPosition();
                }
                pbPlayProgress.setProgress(computeProgress());
                // Elapsed text is formatted from whole seconds, e.g. 65400 ms becomes 65.
                tvDuration.setText(BaseUtil.getDuration((long) currentPosition / 1000));
            }
            if (handler != null) {
                handler.postDelayed(this, 200); // 每200ms更新一次
            }
        }
    };


    //region 播放状态回调
    @Override
    public void onMusicPlay(int position, int duration) {
        // Seeds the local clock from the reported position and duration so the loop continues from
        // there.
        this.currentPosition = position;
        this.totalDuration = duration;

        pbPlayProgress.setProgress(computeProgress());
        // Removing before posting keeps exactly one progressUpdater loop running, even if play is
        // reported several times.
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }

        if (handler != null) {
            handler.post(progressUpdater);
        }
        LocalMusic playingMusic = MusicManageUtil.Companion.getInstance().getPlayingMusic();
        if (playingMusic != null)
            tvMaxTime.setText(BaseUtil.getDuration(playingMusic.getDuration() / 1000));

        // Setting this in code fires the volume listener with fromUser false, which also refreshes
        // the low-volume icon.
        pbVolume.setProgress(MusicManageUtil.Companion.getInstance().getVolume());

        updatePlayIcon(true);

    }

    @Override
    public void onMusicPaused() {
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        updatePlayIcon(false);
    }

    @Override
    public void onMusicStop(boolean isNatural) {
        updatePlayIcon(false);
        stopProgressUpdate();
        // A natural end clears the highlight and timers; any other stop keeps the row that
        // MusicManageUtil reports as playing highlighted.
        if (isNatural)
            resetPlayback();
        else {
            if (musicAdapter != null) {
                musicAdapter.setPlayingPosition(MusicManageUtil.Companion.getInstance().getPlayingMusicPosition());
            }
        }
    }

    @Override
    public void onMusicError() {
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        resetPlayback();
        updatePlayIcon(false);
        showToast( "播放失败");
    }

    @Override
    public void onMusicListChange(List<LocalMusic> localMusics) {
        // Runs the interface's default behavior first, then greys out and disables the edit button
        // when the list is null or empty.
        MusicManageUtil.AudioStatusChange.DefaultImpls.onMusicListChange(this, localMusics);
        if (localMusics == null || localMusics.isEmpty()) {
            tvEdit.setClickable(false);
            tvEdit.setTextColor(Color.parseColor("#999999"));
        } else {
            tvEdit.setClickable(true);
            tvEdit.setTextColor(Color.parseColor("#333333"));
        }
    }
    //endregion

    public final int computeProgress() {
        // Scales position to the bar's range, e.g. 30000 of 120000 ms on a bar with max 100 gives
        // 25; zero duration yields 0 instead of dividing by zero.
        int progress = totalDuration == 0 ? 0 : (int) ((double) currentPosition / totalDuration * pbPlayProgress.getMax());
        return progress;
    }

    /**
     * 重置播放状态
     */
    public final void resetPlayback() {
        // Clears the playing highlight and zeroes both counters and labels, so later
        // computeProgress calls return 0 until onMusicPlay supplies a new duration.
        if (musicAdapter != null) {
            musicAdapter.clearPlaying();
        }
        RecyclerView.Adapter adapter = musicAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        pbPlayProgress.setProgress(0);
        currentPosition = 0;
        totalDuration = 0;
        tvMaxTime.setText(BaseUtil.getDuration(0L));
        tvDuration.setText(BaseUtil.getDuration(0L));

        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public void onAutoPlay(int position) {
        // Runs the interface's default behavior first, then highlights the row that auto-play
        // moved to.
        MusicManageUtil.AudioStatusChange.DefaultImpls.onAutoPlay(this, position);
        if (musicAdapter != null) {
            musicAdapter.setPlayingPosition(position);
        }

    }


    public final PkContributionAdapter.OnMusicActionListener adapterListener = new PkContributionAdapter.OnMusicActionListener() {
        @Override
        public void onDelete(final int position) {
            removeMusic(position);
        }


        @Override
        public void onPlay(int position) {
            try {//查看播放的音频对象
                // An index outside the list throws, which is caught and logged, so a stale tap is
                // ignored.
                LocalMusic localMusicEntity = (LocalMusic) MusicManageUtil.Companion.getInstance().getLocalMusics().get(position);
                playMusic2(localMusicEntity);
            } catch (Exception exception) {
                MLog.d("rkane", "playClick" + exception);
            }

        }


    };


    @Override
    public void show() {
        super.show();
        // Reopening reuses the existing handler after cancelling any pending tick; the first show
        // creates one on the calling thread's looper.
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        } else {
            handler = new Handler();
        }

        MusicManageUtil musicManageUtil = MusicManageUtil.Companion.getInstance();
        musicManageUtil.setCallback(this);
        // Reloads the list from stored preferences on every show, replacing whatever the singleton
        // held.
        musicManageUtil.setLocalMusics(musicManageUtil.getMusicFormSP());

        //如果之前播放的是某一个音乐
        if (musicManageUtil.getPlayingMusicPosition() != -1) {
            if (musicAdapter != null) {
                musicAdapter.setPlayingPosition(musicManageUtil.getPlayingMusicPosition());
            }

        } else {
            RecyclerView.Adapter adapter = musicAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Asks the singleton to re-report its current engine state and reason, which can fire the
        // callbacks above so the controls match playback already in progress.
        musicManageUtil.agoraStatus(56, musicManageUtil.getCurrentState(), musicManageUtil.getCurrentReason());
        refreshAdapter();
    }

    @Override
    public void dismiss() {
        // After this the dialog no longer gets callbacks; playback itself keeps running in
        // MusicManageUtil.
        super.dismiss();
        releaseHandler();
    }


    /**
     * 刷新adapter界面
     */
    public final void refreshAdapter() {
        // Leaves edit mode and reloads the rows.
        updateAdapter(false);
    }


    /**
     * 更新adapter
     */
    public final void updateAdapter(boolean editMode) {
        // Sets the mode before refreshData so the reloaded rows are drawn in that mode.
        if (musicAdapter != null) {
            musicAdapter.setEditMode(editMode);
            musicAdapter.refreshData();
        }

    }

    public final void releaseHandler() {
        // Unregistering first stops callbacks such as onMusicPlay from posting the loop again.
        // Nulling the handler stops a tick that is already running, because progressUpdater
        // reposts only when the handler is non-null.
        MusicManageUtil.Companion.getInstance().setCallback(null);
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        handler = null;

    }


}
