package album;

/**
 * The Kiwi album screen: the album presenter's view (app.album.select.AlbumView) in the Kiwi
 * screen's terms, refresh for a changed album and onItemClick for a tapped cell (the add tile or
 * a photo).
 */
public interface AlbumView extends app.album.select.AlbumView {

    void refresh(boolean isSelect);

    void onItemClick(int position);

    @Override
    default void updateEmptyState(boolean isEmpty) {
        refresh(isEmpty);
    }

    @Override
    default void openPicker(int position) {
        onItemClick(position);
    }

    @Override
    default void showAlbumMenu(int position) {
        onItemClick(position);
    }
}
