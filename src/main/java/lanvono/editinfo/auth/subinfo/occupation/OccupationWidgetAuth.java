/*
 * Shows an occupation picker inside an editing screen with one list for main jobs and one for sub
 * jobs, both fed by adapters that read from the shared FamilyChatView presenter. onCreateContent
 * inflates the layout and gives each list a vertical layout manager. onAfterCreate then pulls the
 * user options from the data cache, hands them to the presenter and attaches both adapters. The
 * presenter calls back through the OccupationView methods to redraw the lists or report a pick,
 * which becomes the host activity's result.
 */
package lanvono.editinfo.auth.subinfo.occupation;

import PresenterContract.Presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserOptionP;

import lanvono.editinfo.auth.R;

import occupation.FamilyChatView;
import occupation.MainJobAdapter;
import occupation.OccupationView;
import occupation.SubJobAdapter;

public class OccupationWidgetAuth extends BaseWidget implements OccupationView {
    /**
     * Created lazily by getPresenter; onAfterCreate dereferences it, so it must already exist by
     * then.
     */
    public FamilyChatView presenter;
    public MainJobAdapter mainJobAdapter;
    public SubJobAdapter subJobAdapter;
    public RecyclerView mainJobList;
    public RecyclerView subJobList;

    public OccupationWidgetAuth(Context context) {
        super(context);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_occupation_auth);
        mainJobList = findViewById(R.id.recyclerview_mainjob);
        mainJobList.setLayoutManager(new LinearLayoutManager(getContext()));
        subJobList = findViewById(R.id.recyclerview_subjob);
        subJobList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Without cached options there is nothing to show, so the widget finishes before any
        // adapter is built; the adapter fields then stay null, which is why both notify methods
        // check them.
        UserOptionP userOptionP = (UserOptionP) presenter.getDataCache().getTempData("edituser_occupation_tmp", true);

        if (null == userOptionP) {
            finish();
            return;
        } else {
            presenter.setUserOption(userOptionP);
        }
        mainJobAdapter = new MainJobAdapter(presenter);
        mainJobList.setAdapter(mainJobAdapter);
        subJobAdapter = new SubJobAdapter(presenter);
        subJobList.setAdapter(subJobAdapter);
    }

    @Override
    public void onOptionSelected(int occupationId) {
        String value = presenter.getSelectedOccupation(occupationId);
        if (!TextUtils.isEmpty(value)) {
            mActivity.setResult(value);
        }
    }

    public OccupationWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OccupationWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    public void addViewAction() {

    }

    @Override
    public void notifyMainJobChanged(int pos) {
        if (mainJobAdapter != null) {
            mainJobAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifySubJobChanged() {
        if (subJobAdapter != null) {
            subJobAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new FamilyChatView(this);
        }
        return presenter;
    }
}
