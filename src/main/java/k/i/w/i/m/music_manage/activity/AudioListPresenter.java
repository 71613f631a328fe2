/*
 * Keeps the user's chosen local music tracks for a picker screen, keyed by file path. A scan loads
 * media folders on a background task, keeps tracks longer than 20000, then reloads the stored
 * selection and pushes both to the view. selectMusic and removeMusic edit the selection and report
 * the set changed since the last scan. confirmSelection saves the selection as JSON and hands the
 * same list to the view.
 */
package k.i.w.i.m.music_manage.activity;

import mvp.BaseView;

import sdk.SdkVersionChecker;

import android.text.TextUtils;

import backgroundtask.BackgroundTaskRunner;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.LocalMusic;
import com.app.util.MusicManageUtil;
import com.app.util.SPManager;
import com.app.util.SPUtilKeyManage;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.JsonUtil;

import medialoader.LocalMediaFolderLoader;

import musiclist.FamilyChatView;

public class AudioListPresenter extends PresenterContract.BasePresenter {


    public FamilyChatView view;
    /**
     * Current selection keyed by path, so picking a second track with the same path replaces the
     * first instead of adding a duplicate.
     */
    public HashMap<String, LocalMusic> selectedMusic;
    /**
     * Holds the list read back from storage by loadSelectedFromSp, not the result of a scan.
     */
    public List<LocalMusic> scannedMusic;
    /**
     * Tracks picked since the last scan; the view enables confirm only while this is non-empty,
     * and each scan clears it.
     */
    public HashMap<String, LocalMusic> changedMusic;

    public AudioListPresenter(FamilyChatView view){
        this.view = view;
        selectedMusic = new HashMap<>();
        changedMusic = new HashMap<>();
    }

    public void confirmSelection(){
        // More than 10 entries is refused: with 11 selected, a toast is shown and nothing is saved
        // or sent to the view, while exactly 10 passes.
        if (selectedMusic.size() > 10) {
            view.showToast("列表最大储存10首音乐");
            return;
        }
        List<LocalMusic> list = getSelectedList();
        String jsonString= JsonUtil.toJSONString(list);
        // Stored under a per-user key as a JSON string, then the same list object is passed to the
        // view.
        SPManager.getInstance().putString(SPUtilKeyManage.getUserKey("_MUSIC_DATA"), jsonString);
        view.onConfirmSelected(list);
    }
    @Override
    public BaseView getView(){
        return view;
    }
    public void loadSelectedFromSp(){
        // Clearing first discards in-memory picks, so after this call the selection matches the
        // stored list exactly; a null stored list leaves it empty.
        selectedMusic.clear();
        scannedMusic = MusicManageUtil.Companion.getInstance().getMusicFormSP();
        if (scannedMusic != null) {
            for (LocalMusic music : scannedMusic) {
                selectedMusic.put(music.getPath(), music);
            }
        }
    }
    public void removeMusic(LocalMusic music){
        if (music != null) {
            // Removing from selectedMusic as well means a later confirm saves the list without
            // this track.
            selectedMusic.remove(music.getPath());
            changedMusic.remove(music.getPath());
            view.onSelectedChanged(changedMusic);
        }
    }
    public final List<LocalMusic> getSelectedList(){
        // A fresh copy of the values; its order follows HashMap iteration, not the order in which
        // tracks were picked.
        return new ArrayList(selectedMusic.values());
    }

    public void onRescan(){
        scanLocalMusic();
    }
    public void selectMusic(LocalMusic music){
        if (music != null) {
            selectedMusic.remove(music.getPath());
            selectedMusic.put(music.getPath(), music);
            changedMusic.remove(music.getPath());
            changedMusic.put(music.getPath(), music);
            view.onSelectedChanged(changedMusic);
        }
    }

    public void scanLocalMusic(){
        // Created on the calling thread but filled only later in onSuccess.
        List<LocalMusic> result = new ArrayList<>();
        PictureSelectionConfig config = PictureSelectionConfig.getCleanInstance();
        config.chooseMode = 3;
        BackgroundTaskRunner.execute(new BackgroundTaskRunner.Task<List<LocalMediaFolder>>(){

            @Override
            public List<LocalMediaFolder> doInBackground(){
                return new LocalMediaFolderLoader(RuntimeData.getInstance().getContext(), config).loadFolders();
            }

            @Override
            public void onSuccess(List<LocalMediaFolder> folders){
                if (folders != null && folders.size() > 0) {
                    LocalMediaFolder localFolder;
                    // Only the first folder the loader returns is read; any others are ignored.
                    localFolder = folders.get(0);
                    boolean SDK_Q = SdkVersionChecker.isAndroidQ();
                    List<LocalMedia> mediaList = localFolder.getData();
                    for (LocalMedia media : mediaList) {
                        // skip short tracks
                        if (media.getDuration() <= 20000L) {
                            continue;
                        }
                        if (SDK_Q) {
                            // The Q-specific path is used when non-empty, else the real path; the
                            // resulting path is the key used for selection.
                            if (!TextUtils.isEmpty(media.getAndroidQToPath())){
                                media.setPath(media.getAndroidQToPath());
                            } else {
                                media.setPath(media.getRealPath());
                            }
                        }
                        result.add(new LocalMusic(media.getFileName(),media.getDuration(), media.getPath()));
                    }
                } else {
                    view.showToast("手机上没有扫描到可以用的音乐哦～");
                }
                // Order matters: picks are dropped and storage reloaded before the view gets the
                // empty change set, which disables confirm, and then the new list.
                changedMusic.clear();
                loadSelectedFromSp();
                view.onSelectedChanged(changedMusic);
                view.onScanResult(result);
            }
        });
    }

}
