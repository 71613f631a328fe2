package k.i.w.i.m.assemble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.Album;
import com.app.util.PictureSelectUtil;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.forms.AlbumQueryForm;
import app.picselect.PreviewGalleryAdapter;
import form.PicturePreviewForm;
import k.i.w.i.m.assemble.R;

/**
 * Pages through pictures (the router's toPicturePreview, request 25, and the album viewer of a
 * dynamic's or a profile's pictures, BaseEventHandler.openAlbum): the picture shown large,
 * swiped to the next or the previous one, over the strip of them all (PreviewGalleryAdapter), in
 * which a tap shows that one. Closing hands the dynamic row it came from back to the list
 * (result 200: ADAPTER_POSITION, LIKE_NUM, IS_LIKE).
 */
public class KiwiPicturePreviewActivity extends BaseActivity {
    /** The result the lists that open the preview read. */
    public static final int RESULT_PREVIEW = 200;
    public PicturePreviewForm form;
    public PreviewGalleryAdapter adapter;
    public int current;
    private final List<LocalMedia> medias = new ArrayList<>();

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_picture_preview);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        Object param = getParam();
        form = param instanceof AlbumQueryForm ? formOf((AlbumQueryForm) param) : (PicturePreviewForm) param;
        if (form == null || form.pictures.isEmpty()) {
            finish();
            return;
        }
        for (String picture : form.pictures) {
            medias.add(LocalMedia.parseHttpLocalMedia(picture, PictureMimeType.MIME_TYPE_IMAGE));
        }
        PictureSelectionConfig.imageEngine = PictureSelectUtil.GLIDE_ENGINE;
        adapter = new PreviewGalleryAdapter(PictureSelectionConfig.getInstance());
        adapter.setMediaList(medias);
        adapter.setOnItemClickListener((position, media, view) -> show(position));
        RecyclerView gallery = findViewById(R.id.recyclerview);
        gallery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gallery.setAdapter(adapter);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        GestureDetector swipe = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                show(velocityX < 0 ? current + 1 : current - 1);
                return true;
            }
        });
        findViewById(R.id.iv_picture).setOnTouchListener((v, event) -> swipe.onTouchEvent(event));
        show(Math.max(0, Math.min(form.index, medias.size() - 1)));
    }

    /**
     * The album viewer's form (BaseEventHandler.openAlbum) as a preview's: a dynamic's pictures or
     * a profile's album, the tapped one (its pageSize), and a dynamic's row (pageIndex, liked,
     * nextCursor the like count).
     */
    private static PicturePreviewForm formOf(AlbumQueryForm album) {
        PicturePreviewForm form = new PicturePreviewForm();
        if (album.getImagePaths() != null) {
            form.pictures.addAll(Arrays.asList(album.getImagePaths()));
        } else if (album.getAlbums() != null) {
            for (Album picture : album.getAlbums()) {
                form.pictures.add(picture.getFile_url());
            }
        }
        form.index = album.getPageSize();
        form.position = album.getPageIndex();
        form.like = album.isLike();
        form.likeNum = album.getNextCursor();
        return form;
    }

    /** Shows the picture at index, if there is one. */
    public void show(int index) {
        if (index < 0 || index >= medias.size()) {
            return;
        }
        current = index;
        for (int i = 0; i < medias.size(); i++) {
            medias.get(i).setChecked(i == index);
        }
        adapter.notifyDataSetChanged();
        ((RecyclerView) findViewById(R.id.recyclerview)).scrollToPosition(index);
        ((TextView) findViewById(R.id.tv_index)).setText((index + 1) + "/" + medias.size());
        Glide.with(this).load(medias.get(index).getPath()).error(R.mipmap.icon_home_default).into((ImageView) findViewById(R.id.iv_picture));
    }

    @Override
    public void finish() {
        if (form != null) {
            setResult(RESULT_PREVIEW, new Intent().putExtra("ADAPTER_POSITION", form.position)
                    .putExtra("LIKE_NUM", form.likeNum).putExtra("IS_LIKE", form.like));
        }
        super.finish();
    }
}
