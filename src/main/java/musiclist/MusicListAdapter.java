/*
 * Shows the scanned tracks and toggles each one in the presenter's selectedMusic map, which is
 * keyed by file path. The adapter keeps only the shown list; the selection state lives in the
 * presenter and is read again on every bind.
 */
package musiclist;

import android.view.View;

import com.app.model.protocol.bean.LocalMusic;
import com.app.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.music_manage.R;
import k.i.w.i.m.music_manage.activity.AudioListPresenter;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The scanned tracks; a tap picks a track or drops it from the presenter's selection.
 */
public class MusicListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final AudioListPresenter presenter;
    private List<LocalMusic> musicList = new ArrayList<>();

    public MusicListAdapter(AudioListPresenter presenter) {
        this.presenter = presenter;
    }

    public void setMusicList(List<LocalMusic> list) {
        // A null list becomes an empty one, so getItemCount never meets null.
        musicList = list == null ? new ArrayList<>() : list;
    }

    /** Drops the shown tracks from the given index on. */
    public void resetState(int from) {
        if (from < musicList.size()) {
            // The kept head is copied into a new list, so the list passed to setMusicList is not
            // changed. A from of 0 clears the rows; a from at or past the size does nothing and
            // sends no notify.
            musicList = new ArrayList<>(musicList.subList(0, from));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_music_select;
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        LocalMusic music = musicList.get(position);
        holder.setText(R.id.tv_name, music.getName());
        // Durations are in milliseconds and are divided down to whole seconds, so 185000 becomes
        // 185 before BaseUtil formats it.
        holder.setText(R.id.tv_duration, BaseUtil.getDuration(music.getDuration() / 1000));
        // Selection is matched by path, so two entries with the same path show and toggle
        // together.
        boolean selected = presenter.selectedMusic.containsKey(music.getPath());
        holder.setSelected(R.id.iv_select, selected);
        holder.itemView.setOnClickListener(v -> {
            if (presenter.selectedMusic.containsKey(music.getPath())) {
                presenter.removeMusic(music);
            } else {
                presenter.selectMusic(music);
            }
            // Only the tapped row is redrawn, so its check mark follows the presenter's new state.
            notifyItemChanged(position);
        });
    }
}
