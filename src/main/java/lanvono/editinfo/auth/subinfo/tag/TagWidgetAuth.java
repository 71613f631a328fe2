/*
 * Shows a tag picker driven by TagPresenter and returns the chosen tags to the host activity as
 * one comma-joined string. onAfterCreate needs both the edit info and the user options from the
 * data cache; if either is absent, the widget finishes without building the adapter. The presenter
 * pushes single-row updates back through notifyTagChanged. Pressing back runs submitSelectedTags
 * instead of the default key handling.
 */
package lanvono.editinfo.auth.subinfo.tag;

import PresenterContract.Presenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.EditInfoB;

import lanvono.editinfo.auth.R;

import tag.TagAdapter;
import tag.TagView;
import tag.TagPresenter;

public class TagWidgetAuth extends BaseWidget implements TagView {
    public TagPresenter presenter;
    public TagAdapter tagAdapter;
    public RecyclerView tagList;

    public TagWidgetAuth(Context context) {
        super(context);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_tag_auth);
        tagList = findViewById(R.id.recyclerview);
        LinearLayoutManager mViewLayoutManager = new LinearLayoutManager(getContext());
        tagList.setLayoutManager(mViewLayoutManager);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        EditInfoB editInfoB = (EditInfoB) presenter.getDataCache().getTempData("edit_info_tmp", true);
        UserOptionP userOptionP = (UserOptionP) presenter.getDataCache().getTempData("edituser_option_tmp", true);

        // A missing value on either side closes the widget; tagAdapter then stays null, which
        // notifyTagChanged guards against.
        if (editInfoB == null || userOptionP == null) {
            finish();
            return;
        } else {
            presenter.setEditInfo(editInfoB);
            presenter.setUserOption(userOptionP);
        }
        tagAdapter = new TagAdapter(presenter);
        tagList.setAdapter(tagAdapter);
    }

    public TagWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    public void addViewAction() {

    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new TagPresenter(this);
        }
        return presenter;
    }

    public void submitSelectedTags() {
        // Exceeding the presenter's limit shows a toast naming the maximum and returns without
        // setting any result.
        if (presenter.getSelectedTags().size() > presenter.getMaxTagCount()) {
            showToast("选中标签不能超过" + presenter.getMaxTagCount() + "个");
            return;
        }
        if (!presenter.getSelectedTags().isEmpty()) {
            StringBuilder s = new StringBuilder();
            for (String tag : presenter.getSelectedTags()) {
                s.append(tag).append(",");
            }
            // The loop leaves a trailing comma: for tags a and b the builder holds "a,b,", and
            // cutting the last character gives "a,b". The non-empty check above keeps this cut
            // from running on an empty builder.
            s = new StringBuilder(s.substring(0, s.length() - 1));
            mActivity.setResult(s.toString());
        } else {
            mActivity.setResult("");
        }
    }

    @Override
    public void notifyTagChanged(int pos) {
        if (tagAdapter != null) {
            tagAdapter.notifyItemChanged(pos);
        }
    }

    public String getTagTitle() {
        // With no user options loaded, the title is an empty string rather than null.
        if (presenter.getUserOption() == null) {
            return "";
        } else {
            return presenter.getUserOption().getTag_title();
        }
    }




        @Override
        public boolean onKeyDown ( int keyCode, KeyEvent event)
        {
            // Back is consumed here: the selection is submitted and true is returned, so the base
            // class never sees this key.
            if (keyCode == KeyEvent.KEYCODE_BACK)//返回键时提交选中的标签
            {
                submitSelectedTags();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }
