/*
 * Shows a full-screen dialog in which the user picks one age option from groups loaded from the
 * server, then saves it. The presenter loads the options, and onOptionsLoaded hands the groups to
 * FilterGroupAdapter. A tap in a nested item list reaches itemListener, which stores the title in
 * selectedAge. Confirm sends that value to presenter.saveFilter. After the server accepts it,
 * onFilterSaved passes it to the caller's callback and closes the dialog. Cancel and view_line
 * only dismiss.
 */
package app.userfilter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.dialog.ConfirmDialog;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.UserFilter;

import lanvono.yuanfen.R;
import callback.ItemSelectListener;

public class FilterConditionDialog extends BaseDialog implements View.OnClickListener, FilterView {

    public FilterPresenter presenter;
    public RecyclerView recyclerView;
    public FilterGroupAdapter adapter;
    /**
     * This stays null until an item is selected, either by a tap or by a preselected item being
     * bound. Confirm refuses to save while it is empty.
     */
    public String selectedAge;
    public ConfirmDialog.TextInputCallback listener;

    public ItemSelectListener itemListener = new ItemSelectListener() {
        @Override
        public void onItemEvent(Object message) {

        }

        @Override
        public boolean onItemSelected(Object message) {
            // Whatever the item adapters report lands here. Only the title is kept, and the return
            // value is false.
            UserFilter.UserFilterItem item = (UserFilter.UserFilterItem) message;
            if (item != null) {
                selectedAge = item.getTitle();
            }
            return false;
        }
    };

    public FilterConditionDialog(Context context, ConfirmDialog.TextInputCallback listener) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_filtrate_condition);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Both dimensions are set to MATCH_PARENT so the dialog window fills the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.listener = listener;
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new FilterGroupAdapter(context, itemListener);
        recyclerView.setAdapter(adapter);
        // Options are requested once, after the adapter exists, so onOptionsLoaded has somewhere
        // to put the groups.
        presenter.loadFilterOptions();

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.view_line).setOnClickListener(this);
    }

    @Override
    public FilterPresenter createPresenter() {
        // The presenter is created lazily and reused, so repeated calls return the same one.
        if (presenter == null) {
            presenter = new FilterPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onFilterSaved() {
        if (listener != null) {
            // The first argument is always an empty string, and the second is the age that was
            // saved.
            listener.onConfirm("", selectedAge);
        }
        dismiss();
    }

    @Override
    public void onOptionsLoaded(UserOptionP userOption) {
        if (adapter != null) {
            // The groups are appended, not replaced, so a second load would add them again.
            adapter.addFilters(userOption.getUser_filter());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // An empty or null selection only shows a toast and sends no request.
            if (TextUtils.isEmpty(selectedAge)) {
                showToast("出错啦！重新选一下试试吧");
            } else {
                presenter.saveFilter(selectedAge);
            }
        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.view_line) {
            dismiss();
        }
    }
}
