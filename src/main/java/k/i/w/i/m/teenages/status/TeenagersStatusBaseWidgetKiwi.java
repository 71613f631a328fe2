/*
 * Shows whether a per-user password is stored in SPManager and sends the user to the password
 * screen with an action type chosen from that state. The key is always the user id followed by
 * "teenages_pwd_key". onCreateContent inflates the layout and finds the views, onAfterCreate reads
 * the key and fills them, and addViewAction attaches one shared listener to the two buttons. The
 * presenter is created lazily in getPresenter, while onAfterCreate and the listener read the field
 * directly, so it has to exist before either runs.
 */
package k.i.w.i.m.teenages.status;

import teenagersstatus.TeenagersStatusContract;
import teenagersstatus.TeenagersStatusPresenter;
import teenagersstatus.TeenagersStatusView;

import mvp.BaseView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.util.SPManager;

import k.i.w.i.m.teenages.R;

import teenagersaction.TeenagersStatusAction;

import listener.ClickListener;

public class TeenagersStatusBaseWidgetKiwi extends BaseWidget implements TeenagersStatusContract{
	
	public TeenagersStatusBaseWidgetKiwi(Context context){
		super(context);
	}
	public TeenagersStatusBaseWidgetKiwi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TeenagersStatusBaseWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


    /**
     * Set only by getPresenter; it is dereferenced directly elsewhere.
     */
    public TeenagersStatusPresenter presenter;
    /**
     * Host view given through setWidgetView.
     */
    public TeenagersStatusView widgetView;

    public ImageView statusImage;
    public TextView statusText;
    public TextView switchText;
    public TextView editPwdText;

    /**
     * One listener serves both buttons and tells them apart by view id; any other id does nothing.
     */
    public View.OnClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_teenagers_status_switch) {
                TeenagersStatusAction action = new TeenagersStatusAction();
                // For example, user id 42 gives the key "42teenages_pwd_key".
                String key = presenter.getUser().getId() + "teenages_pwd_key";
                // A missing or empty stored value means no password has been set yet, so the user
                // sets one (SET_PWD); otherwise the stored one must be checked first (CHECK_PWD).
                if (TextUtils.isEmpty(SPManager.getInstance().getString(key))) {
                    action.setType(TeenagersStatusAction.SET_PWD);
                } else {
                    action.setType(TeenagersStatusAction.CHECK_PWD);
                }
                presenter.getRouter().toTeenagersPassword(action);
            } else if (v.getId() == R.id.tv_edit_pwd) {
                TeenagersStatusAction action = new TeenagersStatusAction();
                // Editing needs no stored-value lookup, so the type is always EDIT_PWD.
                action.setType(TeenagersStatusAction.EDIT_PWD);
                presenter.getRouter().toTeenagersPassword(action);
            }

        }
    };

    @Override
    public void onCreateContent() {
        // The layout must be inflated before findViewById can return these views.
        loadLayout(R.layout.teenagers_status_widget_kiwi);
        statusImage = (ImageView) findViewById(R.id.iv_teenagers_status);
        statusText = (TextView) findViewById(R.id.tv_teenagers_status);
        switchText = (TextView) findViewById(R.id.tv_teenagers_status_switch);
        editPwdText = (TextView) findViewById(R.id.tv_edit_pwd);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        String key = presenter.getUser().getId() + "teenages_pwd_key";
        // isOpen is true exactly when nothing is stored under the key; that case gets the "no"
        // image and texts.
        boolean isOpen = TextUtils.isEmpty(SPManager.getInstance().getString(key));

        if (isOpen) {
            statusImage.setImageResource(R.mipmap.icon_teenagers_status_no_kiwi);
            statusText.setText(R.string.teenagers_status_no);
            switchText.setText(R.string.teenagers_status_open);
            // INVISIBLE rather than GONE keeps the edit button's space in the layout.
            editPwdText.setVisibility(View.INVISIBLE);
            // The selected flag tracks the stored-password state, false here and true in the other
            // branch.
            switchText.setSelected(false);
        } else {
            statusImage.setImageResource(R.mipmap.icon_teenagers_status_yes_kiwi);
            statusText.setText(R.string.teenagers_status_yes);
            switchText.setText(R.string.teenagers_status_close);
            editPwdText.setVisibility(View.VISIBLE);
            switchText.setSelected(true);
        }
    }


    @Override
    public void addViewAction() {
        switchText.setOnClickListener(clickListener);
        editPwdText.setOnClickListener(clickListener);
    }

    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);
        // The cast throws a ClassCastException if the view is not a TeenagersStatusView.
        widgetView = (TeenagersStatusView) view;
    }

    @Override
    public TeenagersStatusPresenter getPresenter() {
        // Created once and reused on later calls.
        if (presenter == null) {
            presenter = new TeenagersStatusPresenter(this);
        }
        return presenter;
    }
    

}
