package app.album.select;

import mvp.BaseView;

/**
 * openPicker receives the add tile's position, which equals the current album count.
 */
public interface AlbumView extends BaseView {

    // 更新空的状态
    public void updateEmptyState(boolean isEmpty);

    /**
     * 打开选择相片工具
     */
    public void openPicker(int position);

    /**
     * The photo's menu: preview, delete.
     */
    public void showAlbumMenu(int position);
}
