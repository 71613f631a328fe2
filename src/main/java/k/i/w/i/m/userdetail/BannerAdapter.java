/*
 * Pages a list of Album pictures in a ViewPager. Each page is a new centre-cropped ImageView that
 * the shared ImageLoader loads. It is added to the container on instantiate and removed on
 * destroy. A tap hands the page index to the AlbumListener if one is set. setAlbums and refresh
 * both call notifyDataSetChanged so the pager redraws.
 */
package k.i.w.i.m.userdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.model.protocol.bean.Album;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.ImageLoader;

/**
 * The album pictures at the top of a profile, one page each; a tap reports the page.
 */
public class BannerAdapter extends PagerAdapter {

    public interface AlbumListener {
        void onAlbumClick(int position);
    }

    private final Context context;
    private final ImageLoader imageLoader = new ImageLoader(-1);
    private List<Album> albums;
    private AlbumListener listener;

    public BannerAdapter(Context context, List<Album> albums) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getAlbumSize return 0 instead of
        // failing.
        this.albums = albums == null ? new ArrayList<>() : albums;
    }

    public void setAlbumListener(AlbumListener listener) {
        this.listener = listener;
    }

    public void setAlbums(List<Album> albums) {
        // The list is held by reference, not copied, so later edits to it show only after refresh.
        this.albums = albums;
        notifyDataSetChanged();
    }

    public int getAlbumSize() {
        return albums.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so on each notifyDataSetChanged the
        // pager destroys and re-instantiates all pages. Without it, pages whose album changed
        // would keep their old pictures.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.displayImage(albums.get(position).getFile_url(), image);
        // The position is captured when the page is made. Pages are rebuilt on every data change,
        // so the captured index stays in step with the list.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbumClick(position);
                }
            }
        });
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
