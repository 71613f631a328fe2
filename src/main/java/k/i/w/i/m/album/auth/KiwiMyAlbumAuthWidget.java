/*
 * Album editor for the auth flow: a four-column grid with drag reordering backed by
 * AlbumPresenter's shared album list. The view callbacks showAlbumMenu and openPicker record the
 * tapped index in selectedPosition. The menu and delete callbacks then act on that index. Images
 * picked with request code 188 are appended as selected albums, and save uploads them, saves the
 * new order, or closes.
 */
package k.i.w.i.m.album.auth;

import PresenterContract.Presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.DialogHelper;
import com.app.dialog.MenuDialog;
import com.app.model.protocol.bean.Album;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Arrays;
import java.util.List;

import app.album.select.AlbumAdapter;
import app.album.select.AlbumPresenter;
import app.album.select.AlbumView;

import authdrag.AuthDragCallback;

import menu.MenuItem;

import listener.ClickListener;

public class KiwiMyAlbumAuthWidget extends BaseWidget implements AlbumView {

    public RecyclerView albumList;
    public AlbumAdapter adapter;
    public AlbumPresenter presenter;
    public int selectedPosition;

    public KiwiMyAlbumAuthWidget(Context context) {
        super(context);
    }

    public KiwiMyAlbumAuthWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiwiMyAlbumAuthWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_my_album_auth);

        albumList = findViewById(R.id.recyclerview);
        albumList.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        // Drag is enabled for every item; the helper below binds the callback to the grid.
        AuthDragCallback callback = new AuthDragCallback() {
            @Override
            public boolean isDragEnabled() {
                return true;
            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(albumList);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The adapter receives the presenter field, so getPresenter must have created it first.
        albumList.setAdapter(adapter = new AlbumAdapter(presenter));
        // 加载相册数据
        presenter.loadAlbums();
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_save) {
                // Same priority as the save button elsewhere: upload new picks first, close if
                // nothing changed or there are no ids, else save only the order.
                List<Album> list = presenter.getSelectedAlbums();
                if (list != null && list.size() > 0) {
                    // 如果新增了照片，则保存照片
                    presenter.uploadSelectedImages();
                } else if (!presenter.isAlbumListChanged() || TextUtils.isEmpty(presenter.getAlbumIds())) {
                    // 如果没有新增照片，也没有数据发生变化
                    finish();
                } else {
                    // 仅保存相册的变化
                    presenter.saveAlbumIds();
                }
            }
        }
    };

    @Override
    public void addViewAction() {
        setViewOnClick(findViewById(R.id.tv_save), clickListener);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new AlbumPresenter(this);
        }
        return presenter;
    }

    @Override
    public void finish() {
        // Back and the no-change save path both end here through mActivity.setResult.
        mActivity.setResult();
    }

    public final void showDeleteDialog() {
        new ConfirmDialog(getContext(), getString(R.string.confirm_delete_this_image), "delete", deleteListener).show();
    }

    public ConfirmDialog.TextInputCallback deleteListener = new ConfirmDialog.TextInputCallback() {
        @Override
        public void onConfirm(String textInput, String tag) {
            showProgress();
            // Deletes the album at the index last stored by showAlbumMenu or openPicker.
            presenter.deleteAlbum(selectedPosition);
        }

        @Override
        public void onClose(String tag) {
            DialogHelper.onClose(this, tag);
        }

        @Override
        public void onCancel(String tag) {
        }
    };

    public final void previewPicture() {
        PictureSelectUtil.preview(presenter.getAlbum(selectedPosition).getFile_url());
    }

    public final void selectImage() {
        // Picker limit is max minus current list size, e.g. 9 minus 7 allows 2. The 188 here must
        // match onActivityResult.
        PictureSelectUtil.selectImage(presenter.getMaxAlbumNum() - presenter.getAlbums().size(), true, false, true, 188);
    }

    @Override
    public void updateEmptyState(boolean isSelect) {
        List<Album> list = presenter.getSelectedAlbums();
        if (findViewById(R.id.tv_save) != null) {
            // The save button is selected only while picked images await upload; the grid is then
            // redrawn.
            if (list != null && list.size() > 0) {
                findViewById(R.id.tv_save).setSelected(true);
            } else {
                findViewById(R.id.tv_save).setSelected(false);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 188) {
            // Each result becomes a selected Album appended to the presenter's list, which
            // getSelectedAlbums later returns for upload.
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia bLocalMedia : list) {
                Album album = new Album();
                album.setPreview_url(bLocalMedia.getRealPath());
                album.setFile_url(bLocalMedia.getPath());
                album.setSelected(true);
                presenter.getAlbums().add(album);
                updateEmptyState(presenter.getAlbums().isEmpty());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private MenuDialog.MenuClickListener menuListener = new MenuDialog.MenuClickListener() {
        @Override
        public void onMenuClick(int postion, MenuItem menuItem) {
            // Positions follow the menu built in showAlbumMenu; index 2 (cancel) does nothing.
            if (postion == 0) {
                previewPicture();
            } else if (postion == 1) {
                showDeleteDialog();
            }
        }
    };

    @Override
    public void showAlbumMenu(int position) {
        selectedPosition = position;
        // Arrays.asList gives a fixed-size list, and its order sets the indexes menuListener
        // checks.
        MenuDialog menu = new MenuDialog(getContext(), Arrays.asList(new MenuItem(getString(R.string.album_preview)),
                new MenuItem(getString(R.string.album_delete)), new MenuItem(getString(R.string.cancel))));
        menu.setMenuClickListener(menuListener);
        menu.show();
    }

    public void setCanSelect(boolean canSelect) {
        // Uses the adapter field, which exists only after onAfterCreate.
        adapter.setSelectMode(canSelect);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openPicker(int position) {
        selectedPosition = position;
        selectImage();
        MLog.d("devuser","先注释掉，不做处理，也不改变结构，可能会回退该需求");
    }
}
