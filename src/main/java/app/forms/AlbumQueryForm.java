/*
 * Carries the inputs of an album request: album id, title, liked flag, paging by page index or
 * cursor, user id, and image paths or albums. Image paths come either as a list, set directly on
 * the public field, or as the constructor's varargs array. getImagePaths prefers the list over the
 * array. isNothingSelected reports the form as empty only when both path sources and the album
 * list are null or empty.
 */
package app.forms;

import com.app.model.form.Form;
import com.app.model.protocol.bean.Album;

import java.util.List;

public class AlbumQueryForm extends Form {

    //查询相册 id
    public String albumId;

    public String title;

    public boolean liked;

    public int pageIndex;

    public int pageSize;

    public List<String> imagePathList;

    public String nextCursor;

    public int userId;

    public String[] imagePathArray;

    public List<Album> albums;

    public AlbumQueryForm(int userId, String title, int pageSize, List<Album> albums) {
        this.pageSize = 0;
        // This constructor never sets pageIndex again, so it stays -1 here.
        this.pageIndex = -1;
        this.userId = userId;
        this.title = title;
        this.pageSize = pageSize;
        this.albums = albums;
    }

    public AlbumQueryForm(int userId, String albumId, String title, boolean liked,
                          int pageIndex, String nextCursor, int pageSize, String ... imagePaths) {

        this.pageSize = 0;
        this.pageIndex = -1;
        this.title = title;
        this.nextCursor = nextCursor;
        // Stored as passed; a call with no image arguments gives an empty array, which
        // isNothingSelected and getImagePaths both treat as absent.
        this.imagePathArray = imagePaths;
        this.liked = liked;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.albumId = albumId;
        this.userId = userId;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    // True when no image paths and no albums are set
    public boolean isNothingSelected() {
        if ((imagePathList == null || imagePathList.isEmpty()) && (imagePathArray == null || imagePathArray.length < 1)
                && (albums == null || albums.isEmpty())) {
            return true;
        } else {
            return false;
        }
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public String getTitle() {
        return this.title;
    }

    public List<Album> getAlbums() {
        return this.albums;
    }

    public String getId() {
        return this.albumId;
    }

    public int getUserId() {
        return this.userId;
    }

    public String[] getImagePaths() {
        if (imagePathList != null && !imagePathList.isEmpty()) {

            // Copies the list into a new array sized to the list, so callers get an array
            // whichever source was filled.
            return imagePathList.toArray(new String[imagePathList.size()]);
        } else {
            // Reached only when the list is null or empty; an empty array also ends in null rather
            // than an empty array.
            if (imagePathArray != null && imagePathArray.length > 0) {
                return imagePathArray;
            }
        }
        return null;
    }

    public boolean isLike() {
        return this.liked;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public String getNextCursor() {
        return this.nextCursor;
    }

}
