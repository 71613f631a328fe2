/*
 * Holds the album screen's state and server calls: the album list, a max count, the ids picked in
 * select mode, and two comma-joined id strings. Albums flagged isSelected are local picks that
 * have not been uploaded yet, and the rest came from the server. loadAlbums fills the list and
 * records lastAlbumIds as a baseline; each later change calls buildAlbumIds, and
 * isAlbumListChanged compares the two strings. uploadSelectedImages works on a pool thread: it
 * uploads each local pick, merges the server results onto those Album objects, rebuilds and sends
 * the id order, and then posts an empty-state refresh through refreshHandler. The view receives
 * progress, toasts, the picker and the photo menu.
 */
package app.album.select;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Album;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.album.auth.R;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.RemoteApi;
import threadpool.ThreadPoolManager;
import mvp.BaseView;

public class AlbumPresenter
        extends BasePresenter {
    private AlbumView view;
    /**
     * Last successful list response, used for the max album count; it starts as an empty
     * AlbumListP, so getMaxAlbumNum reads its default value before the load.
     */
    private AlbumListP albumList;
    /**
     * The adapter reads and reorders this same list object directly.
     */
    private List<Album> albums;

    private RemoteApi api;

    //  选中的id
    private List<String> selectedIds;

    /**
     * Comma-joined ids in the current order, rewritten by buildAlbumIds; lastAlbumIds is the
     * baseline taken right after loadAlbums.
     */
    private String albumIds;
    private String lastAlbumIds;

    /**
     * A no-arg Handler binds to the looper of the thread that builds the presenter, so the upload
     * thread's what=1 message runs updateEmptyState there.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                view.updateEmptyState(albums.isEmpty());
            }
        }
    };

    public AlbumPresenter(AlbumView view) {
        this.view = view;
        this.albumList = new AlbumListP();
        this.albums = new ArrayList<>();
        this.selectedIds = new ArrayList<>();

        this.api = ApiFactory.getRemoteApi();
    }

    /**
     * 后台接口返回的最大相册数量
     */
    public int getMaxAlbumNum() {
        // The fallback of 6 applies only if albumList is null; the constructor sets it, so
        // normally the response value is used.
        return albumList == null ? 6 : albumList.getMax_album_num();
    }

    /**
     * 删除相册
     */
    public void deleteAlbum(final int position) {
        Album album = getAlbum(position);
        if (album == null) {
            return;
        }
        view.showProgress();
        // A local pick has no server record, so it is removed locally at once; other albums are
        // deleted through the api and removed only when error is 0.
        if (getAlbum(position).isSelected()) {
            view.requestDataFinish();
            albums.remove(position);
            view.updateEmptyState(albums.isEmpty());
        } else {
            api.deleteAlbum(getAlbum(position).getId(), new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP data) {
                    view.requestDataFinish();
                    if (checkCallbackData(data, true)) {
                        if (data.getError() == 0) {
                            // Rechecked because the list may have changed while the request was
                            // pending.
                            if (position < albums.size()) {
                                albums.remove(position);
                                buildAlbumIds();
                            }
                            view.updateEmptyState(albums.isEmpty());
                        } else {
                            view.showToast(data.getError_reason());
                        }
                    }
                }
            });
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public boolean isAlbumListChanged() {
        // TextUtils.equals treats two nulls as equal, so before any load this reports no change.
        return !TextUtils.equals(lastAlbumIds, albumIds);
    }

    public List<Album> getAlbums() {
        return albums;
    }

    /**
     * 获取相册列表
     */
    public void loadAlbums() {
        view.showProgress();

        api.getAlbumsOf("", new RequestDataCallback<AlbumListP>() {
            @Override
            public void dataCallback(AlbumListP album) {
                view.requestDataFinish();
                if (checkCallbackData(album, false)) {
                    if (album.getError() == 0) {
                        albumList = album;
                        if (album.getAlbums() != null) {
                            // addAll appends to whatever the list already holds.
                            albums.addAll(album.getAlbums());
                            lastAlbumIds = buildAlbumIds();
                        }
                        view.updateEmptyState(albums.isEmpty());
                    } else {
                        view.showToast(album.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 将上传结果合并到选中的相片中
     */
    private void mergeUploadResultIntoAlbums(String ids, List<Album> selectedAlbums) {

        // Called synchronously on the caller's thread (the pool thread in uploadSelectedImages);
        // on a null result the failure toast is posted to the main executor.
        AlbumListP result = api.getUploadResult(ids);

        if (result == null) {
            ThreadPoolManager.getInstance().getMainExecutor().execute(() -> view.showToast("上传失败"));
            return;
        }
        List<Album> uploadAlbums = result.getAlbums();
        if (result.getError() == 0 && uploadAlbums != null) {
            // Results are matched by index: the i-th returned album updates the i-th uploaded
            // pick, clearing its local flag and taking the server's id and status.
            for (int i = 0; i < uploadAlbums.size(); i++) {
                Album album = selectedAlbums.get(i);
                album.setSelected(false);
                album.setStatus(uploadAlbums.get(i).getStatus());
                album.setId(uploadAlbums.get(i).getId());
            }
        }
    }

    public String getAlbumIds() {
        return albumIds;
    }

    /**
     * 保存相片id列表
     */
    public void saveAlbumIds() {
        // Sends the current albumIds as the saved order; any response that passes
        // checkCallbackData shows its error_reason as a toast.
        api.sortAlbums(albumIds, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                view.requestDataFinish();
                if (checkCallbackData(protocol, false)) {
                    protocol.isSuccess();
                    view.showToast(protocol.getError_reason());
                }
            }
        });
    }

    public boolean isIdSelected(String idSelected) {
        return selectedIds.contains(idSelected);
    }

    /**
     * Skips empty ids so local picks leave no gaps, e.g. ids "7", "", "9" give "7,9"; the result
     * is also stored in albumIds.
     */
    public String buildAlbumIds() {
        StringBuilder ids = new StringBuilder("");
        if (albums == null)
            return albumIds = ids.toString();
        for (int i = 0; i < albums.size(); i++) {
            Album album = albums.get(i);
            if (!TextUtils.isEmpty(album.getId())) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(album.getId());
            }
        }
        return albumIds = ids.toString();
    }

    /**
     * 上传选择到相册中图片到阿里云中
     */
    public void uploadSelectedImages() {
        view.showProgress(R.string.loading, false, true);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. Uploads go one by one; a failed one is logged and left
                // out of imagesUrl and of the albums the results are matched to, so it stays a
                // local pick.
                List<Album> selectedImages = getSelectedAlbums();
                List<Album> uploadedImages = new ArrayList<>();
                MLog.i("kelvo", "selectImage.size:" + selectedImages.size());
                String imagesUrl = "";
                for (int i = 0; i < selectedImages.size(); i++) {
                    Album image = selectedImages.get(i);
                    String body = ApiFactory.getUploader().uploadFile(image.getFile_url(), "album");
                    if (!TextUtils.isEmpty(body)) {
                        // Builds the comma-joined list of upload bodies, e.g. "u1", then "u1,u2".
                        imagesUrl += (imagesUrl.isEmpty() ? "" : ",") + body;
                        uploadedImages.add(image);
                    } else {
                        MLog.i("kelvo", "阿里云上传失败");
                    }
                }
                //   数据合并
                mergeUploadResultIntoAlbums(imagesUrl, uploadedImages);
                //  构造albumIds
                buildAlbumIds();
                //  存储相册排序后的ids
                saveAlbumIds();

                // what=1 makes refreshHandler update the empty state on its own thread.
                refreshHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 添加图片回调
     */
    public void onAddClick(int position) {
        view.openPicker(position);
    }

    /**
     * A photo was tapped (not in select mode).
     */
    public void onAlbumClick(int position) {
        view.showAlbumMenu(position);
    }

    public Album getAlbum(int position) {
        try {
            // Any exception, such as an out-of-range index, yields null, which callers treat as no
            // album.
            return albums.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * New list of the local picks in list order; the local variable hides the field of the same
     * name.
     */
    public List<Album> getSelectedAlbums() {
        List<Album> albums = new ArrayList<>();
        for (int i = 0; i < getAlbums().size(); i++) {
            Album album = getAlbum(i);
            if (album != null && album.isSelected()) {
                albums.add(album);
            }
        }
        return albums;
    }
}
