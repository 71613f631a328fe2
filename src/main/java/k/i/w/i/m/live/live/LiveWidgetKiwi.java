package k.i.w.i.m.live.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Room;

import PresenterContract.Presenter;
import k.i.w.i.m.live.R;

/**
 * The anchor's live room: before going live the title of the room; on the air its title and an
 * end button, which closes the room.
 */
public class LiveWidgetKiwi extends BaseWidget {
    private LivePresenter presenter;
    private EditText titleEdit;

    public LiveWidgetKiwi(Context context) {
        super(context);
    }

    public LiveWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new LivePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_live);
        titleEdit = findViewById(R.id.et_live_title);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_start_live, v -> {
            String title = titleEdit.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                showToast(R.string.live_title_hint);
                return;
            }
            presenter.startLive(title);
        });
        setViewOnClick(R.id.iv_close_live, v -> presenter.closeLive());
    }

    /** On the air; without the channel the room shows no picture. */
    public void onLiveStarted(Room room, boolean joined) {
        findViewById(R.id.ll_prepare).setVisibility(View.GONE);
        findViewById(R.id.ll_on_air).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_live_title)).setText(room.getName());
        if (!joined) {
            showToast(R.string.live_video_unavailable);
        }
    }
}
