/*
 * Album editor: shows the user's photos in a four-column grid that can be reordered by drag.
 * Tapping a photo opens a preview/delete menu; tapping the slot after the last photo opens the
 * image picker. All album data lives in AlbumPresenter, whose getAlbums list is shared by the
 * adapter and this widget, and picked images are appended to that list marked as selected.
 * selectedPosition carries the tapped index from onItemClick to the menu and delete callbacks.
 * Request code 188 links selectImage to onActivityResult.
 */
package k.i.w.i.m.album;

import app.album.select.AlbumAdapter;
import app.album.select.AlbumPresenter;
import album.AlbumView;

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
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import drag.DragCallback;

import java.util.ArrayList;
import java.util.List;

import menu.MenuItem;

import textstyle.TextStyler;

import listener.ClickListener;

public class KiwiMyAlbumWidget extends BaseWidget implements AlbumView {

    public RecyclerView albumList;
    public AlbumAdapter adapter;
    public AlbumPresenter presenter;
    public int selectedPosition;

    public KiwiMyAlbumWidget(Context context) {
        super(context);
    }

    public KiwiMyAlbumWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiwiMyAlbumWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_my_album_kiwi);

        albumList = findViewById(R.id.recyclerview);
        albumList.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        // Dragging is switched on unconditionally for this grid through the callback attached
        // below.
        DragCallback callback = new DragCallback() {
            @Override
            public boolean isDragEnabled() {
                return true;
            }
        };
        //相册排序
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(albumList);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Uses the presenter field, which is non-null only after getPresenter has run, and then
        // triggers the first data load.
        albumList.setAdapter(adapter = new AlbumAdapter(presenter));
        // 加载相册数据
        presenter.loadAlbums();
        setText(R.id.tv_example_title, TextStyler.buildStyledText("示例", "\t\t照片高清,背景明亮,本人靓照", "#333333", "#7E6F8F", 15, 11));
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_save) {
                // Newly picked images take priority and are uploaded. Otherwise the screen just
                // closes if nothing changed or the id string is empty. If only the order changed,
                // e.g. after a drag with no new picks, only the id list is saved.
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
    public void onItemClick(int position) {
        selectedPosition = position;
        // 选择图片
        if (position == presenter.getAlbums().size()) {
            selectImage();
        } else {
            List<MenuItem> list = new ArrayList<>();
            // Item order must match menuListener: index 0 previews, 1 deletes, 2 cancels.
            list.add(new MenuItem(getString(R.string.find_big_image)));
            list.add(new MenuItem(getString(R.string.delete_image)));
            list.add(new MenuItem(getString(R.string.cancel)));
            MenuDialog dialog = new MenuDialog(getContext(), list);
            dialog.setMenuClickListener(menuListener);
            dialog.show();
        }
    }

    public final void showDeleteDialog() {
        new ConfirmDialog(getContext(), getString(R.string.confirm_delete_this_image), "delete", deleteListener).show();
    }

    public ConfirmDialog.TextInputCallback deleteListener = new ConfirmDialog.TextInputCallback() {
        @Override
        public void onConfirm(String textInput, String tag) {
            // Shows progress and deletes the album at the index remembered from the last
            // onItemClick.
            showProgress();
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
        // Allows only as many picks as slots remain, e.g. max 9 with 6 in the list gives 3. Picks
        // not yet uploaded count too, since they sit in the same list. 188 is the request code
        // checked in onActivityResult.
        PictureSelectUtil.selectImage(presenter.getMaxAlbumNum() - presenter.getAlbums().size(), true, false, true, 188);
    }

    @Override
    public void refresh(boolean isSelect) {
        List<Album> list = presenter.getSelectedAlbums();
        if (findViewById(R.id.tv_save) != null) {
            // The save button's selected state reflects whether picked images are waiting for
            // upload; the grid is redrawn afterwards.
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
    public void finish() {
        // Overridden so back and the no-change save path both go through mActivity.setResult
        // rather than the base finish.
        mActivity.setResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 188) {
            // Each picked item becomes an Album with its real path as preview URL and its path as
            // file URL. Marking it selected lets getSelectedAlbums find it for upload on save.
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia bLocalMedia : list) {
                Album album = new Album();
                album.setPreview_url(bLocalMedia.getRealPath());
                album.setFile_url(bLocalMedia.getPath());
                album.setSelected(true);
                presenter.getAlbums().add(album);
                // Runs once per picked item, so the button state and grid refresh after every
                // append.
                refresh(presenter.getAlbums().isEmpty());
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

    public MenuDialog.MenuClickListener menuListener = new MenuDialog.MenuClickListener() {
        @Override
        public void onMenuClick(int postion, MenuItem menuItem) {
            // Index 2 (cancel) falls through and does nothing.
            if (postion == 0) {
                previewPicture();
            } else if (postion == 1) {
                showDeleteDialog();
            }
        }
    };
}
