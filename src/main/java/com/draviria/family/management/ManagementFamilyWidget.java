/*
 * Reads the Family from the widget parameter and closes when there is none. It then shows the
 * name, shows the transfer and dissolve rows only to the patriarch, and routes each tap. Members
 * and applications go by the family or its id. Edits and the transfer go through a copy of the
 * family tagged with an update type or an action. Each copy is a Gson round trip, so tagging it
 * leaves this widget's family object untouched.
 */
package com.draviria.family.management;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Family;
import com.draviria.family.R;
import com.google.gson.Gson;

import PresenterContract.BasePresenter;
import PresenterContract.Presenter;
import mvp.BaseView;

/**
 * A family's management for its patriarch (its parameter is the Family): the members, the join
 * applications, the name and description, handing the patriarch role over, and dissolving.
 */
public class ManagementFamilyWidget extends BaseWidget {

    /** Request code of the edits, whose answer is the new text. */
    public static final int REQUEST_UPDATE = 50;

    /**
     * Set from the widget parameter in onCreateContent; every click handler and onAfterCreate read
     * it.
     */
    public Family family;
    private final BasePresenter presenter = new BasePresenter() {
        @Override
        public BaseView getView() {
            return ManagementFamilyWidget.this;
        }
    };

    public ManagementFamilyWidget(Context context) {
        super(context);
    }

    public ManagementFamilyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManagementFamilyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_management_family);
        // The cast expects the parameter to be a Family; any other type throws ClassCastException.
        family = (Family) getParam();
        if (family == null) {
            finish();
        }
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_members, v -> presenter.getRouter().toFamilyMembers(family));
        setViewOnClick(R.id.tv_applies, v -> presenter.getRouter().toFamilyApply(String.valueOf(family.getId())));
        setViewOnClick(R.id.tv_update_name, v -> update("update_name"));
        setViewOnClick(R.id.tv_update_desc, v -> update("update_desc"));
        setViewOnClick(R.id.tv_dissolve, v -> update("family_dissolve"));
        // Opens the member list on a copy marked with action "transfer", so the member screen
        // receives the action while this widget's family stays unmarked.
        setViewOnClick(R.id.tv_transfer, v -> {
            Family transfer = new Gson().fromJson(new Gson().toJson(family), Family.class);
            transfer.setAction("transfer");
            presenter.getRouter().toFamilyMembers(transfer);
        });
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setText(R.id.tv_family_name, family.getName());
        // Only the patriarch hands the role over or dissolves the family.
        setVisibility(R.id.tv_transfer, family.isPatriarch() ? View.VISIBLE : View.GONE);
        setVisibility(R.id.tv_dissolve, family.isPatriarch() ? View.VISIBLE : View.GONE);
    }

    /**
     * The name, description and dissolve rows all go to the update screen with REQUEST_UPDATE as
     * request code. For example, update("update_name") sends a copy whose update_type is
     * "update_name".
     */
    private void update(String type) {
        Family update = new Gson().fromJson(new Gson().toJson(family), Family.class);
        update.setUpdate_type(type);
        presenter.getRouter().toFamilyUpdate(update, REQUEST_UPDATE);
    }
}
