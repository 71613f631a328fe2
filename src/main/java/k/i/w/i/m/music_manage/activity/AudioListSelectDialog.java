/*
 * Full-screen bottom dialog that lists scanned local music and lets the user confirm a selection
 * through AudioListPresenter. The constructor wires the list adapter and the three header buttons,
 * loads the stored selection and starts a scan. The presenter calls back into the view methods
 * here to toggle the confirm button, fill the list and report the confirmed tracks. A confirmed
 * list reaches the registered listener after a short delay, and the dialog then closes itself.
 */
package k.i.w.i.m.music_manage.activity;

import PresenterContract.Presenter;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.LocalMusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import k.i.w.i.m.music_manage.R;

import musiclist.MusicListAdapter;

import threadpool.ThreadPoolManager;

public class AudioListSelectDialog extends BaseDialog implements musiclist.FamilyChatView {
    public RecyclerView recyclerView;
    public AudioListPresenter presenter;
    public MusicListAdapter adapter;
    public listener.ClickListener clickListener;
    public AnsenTextView confirmButton;
    /**
     * True until the first scan result arrives and again after each show, so the completion toast
     * appears only for later rescans.
     */
    public boolean firstScan = true;

    /**
     * Nulled on every dismiss, so it has to be set again before each confirmation is meant to be
     * delivered.
     */
    public OnMusicSelectedListener listener;

    public AudioListSelectDialog(Context   context){
        super( context, R.style.bottom_dialog   );
        setContentView(  R.layout.dialog_music_list );
        Window mWindow = getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes( params );
        // Neither back nor an outside touch closes the dialog; closing is left to the top-left
        // button and the confirm path.
        this.setCancelable( false );
        this.setCanceledOnTouchOutside( false );
        new ArrayList<>();
        new HashMap<>();
        recyclerView = findViewById( R.id.recyclerview );
        adapter = new MusicListAdapter(presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(  new LinearLayoutManager(getContext() ) );
        clickListener = new listener.ClickListener(){
            @Override
            public void onNormalClick(View v){
                if (v.getId() == R.id.view_top_left) {
                    dismiss();
                } else if (v.getId() == R.id.view_top_right) {
                    // A rescan also discards picks made since the last scan, because the presenter
                    // reloads the stored selection when results arrive.
                    presenter.onRescan();
                }else if (v.getId() == R.id.tv_confirm) {
                    presenter.confirmSelection();
                }
            }
        };
        findViewById(R.id.view_top_left).setOnClickListener(clickListener);
        findViewById(R.id.view_top_right).setOnClickListener(clickListener);
        confirmButton = findViewById( R.id.tv_confirm);
        confirmButton.setOnClickListener(clickListener);
        presenter.loadSelectedFromSp();
        presenter.onRescan();
    }

    @Override
    public Presenter createPresenter(){
        // Created once and reused, so later calls return the same presenter instance.
        if (presenter == null) {
            presenter = new AudioListPresenter(this);
        }
        return presenter;
    }
    @Override
    public synchronized void dismiss(){
        super.dismiss();
        if (adapter != null) {
            adapter.resetState(0);
        }
        listener = null;
    }

    public void setMusicSelectedListener(OnMusicSelectedListener listener){
        this.listener = listener;
    }
    @Override
    public synchronized void show(){
        super.show();
        firstScan = true;
    }
    public interface OnMusicSelectedListener {
        void onMusicSelected(List<LocalMusic> list);
    }
    private void notifySelected(List<LocalMusic> list){
        if (listener != null) {
            listener.onMusicSelected(list);
            // Closes only when a listener took the list; with no listener the dialog stays open.
            dismiss();
        }
    }
    @Override
    public void onSelectedChanged(HashMap<String, LocalMusic> selectedMusic){
        if (selectedMusic != null) {
            // A null map leaves the button as it was; an empty map deselects it and makes it
            // unclickable.
            confirmButton.setSelected(!selectedMusic.isEmpty());
            confirmButton.setClickable(!selectedMusic.isEmpty());
        }
    }
    @Override
    public void onConfirmSelected(List<LocalMusic> selectedMusic){
        // Delivery waits 500 ms on the button's handler; since dismiss nulls the listener, a
        // callback firing after the dialog closed does nothing.
        confirmButton.postDelayed(() -> notifySelected(selectedMusic), 500);
    }
    @Override
    public void onScanResult(List<LocalMusic> list){
        // Null and empty lists are treated alike and both show the empty-state text.
        boolean empty = list == null || list.isEmpty();
        if (!firstScan) {
            showToast("扫描完成");
        }
        firstScan = false;
        if (empty) {
            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_empty).setVisibility(View.GONE);
        }
        // RecyclerView adapters must be changed on the main thread, so the list update is posted
        // to the main executor.
        ThreadPoolManager.getInstance()
                .getMainExecutor()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.setMusicList(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }



}
