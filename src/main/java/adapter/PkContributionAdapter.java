/*
 * Lists the music manager's kept tracks straight from its shared list, marking the row at
 * playingPosition as selected and showing delete marks only in edit mode. Taps call back to the
 * panel's listener; setPlayingPosition and a row tap redraw at once, while setEditMode and
 * clearPlaying only change state until refreshData redraws.
 */
package adapter;

import android.view.View;

import com.app.model.protocol.bean.LocalMusic;
import com.app.util.BaseUtil;
import com.app.util.MusicManageUtil;

import k.i.w.i.m.music_manage.R;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The room's kept tracks: the playing one marked, a tap plays a track, in edit mode a tap on its
 * delete mark removes it.
 */
public class PkContributionAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /** What a row asks of the music panel. */
    public interface OnMusicActionListener {
        void onDelete(int position);

        void onPlay(int position);
    }

    private OnMusicActionListener listener;
    private boolean editMode;
    /**
     * -1 marks that no track is playing, since no row index matches it.
     */
    private int playingPosition = -1;

    public void setAdapterListener(OnMusicActionListener listener) {
        this.listener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
        notifyDataSetChanged();
    }

    public void clearPlaying() {
        playingPosition = -1;
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_music_manage;
    }

    @Override
    public int getItemCount() {
        return MusicManageUtil.Companion.getInstance().getLocalMusics().size();
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        LocalMusic music = MusicManageUtil.Companion.getInstance().getLocalMusics().get(position);
        holder.setText(R.id.tv_name, music.getName());
        // The stored duration is divided by 1000 before formatting, e.g. 215000 becomes 215.
        holder.setText(R.id.tv_duration, BaseUtil.getDuration(music.getDuration() / 1000));
        holder.setSelected(R.id.tv_name, position == playingPosition);
        holder.setVisibility(R.id.iv_delete, editMode ? View.VISIBLE : View.GONE);
        holder.setOnClickListener(R.id.iv_delete, v -> listener.onDelete(position));
        // The playing row is set before onPlay runs and the list redrawn after, so the old row
        // loses its mark and the new one gains it.
        holder.itemView.setOnClickListener(v -> {
            playingPosition = position;
            listener.onPlay(position);
            notifyDataSetChanged();
        });
    }
}
