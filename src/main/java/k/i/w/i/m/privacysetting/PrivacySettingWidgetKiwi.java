/*
 * Privacy settings panel with four switches. Each switch is checked when the matching item is
 * hidden or, for the cupid switch, when chat matching is closed. onAfterCreate copies the
 * presenter's user flags onto the switches. The presenter's set*Hidden callbacks update them
 * later, always through setCheckedImmediatelyNoEvent, so syncing never fires the change listener.
 * A real toggle goes through checkChangeListener to the matching presenter update. The panel also
 * opens the about page and handles logout.
 */
package k.i.w.i.m.privacysetting;

import PresenterContract.Presenter;

import privacy.PrivacySettingPresenter;
import privacy.PrivacySettingView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import app.api.ApiFactory;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.kyleduo.switchbutton.SwitchButton;

import k.i.w.i.m.mysetting.R;

import listener.ClickListener;

/**
 * 隐私设置
 */
public class PrivacySettingWidgetKiwi extends BaseWidget implements PrivacySettingView {

    /**
     * Created lazily by getPresenter. It supplies the user whose flags seed the switches and
     * receives every toggle.
     */
    public PrivacySettingPresenter presenter;

    public SwitchButton charmSwitch;
    public SwitchButton giftSwitch;        // 礼物墙
    public SwitchButton myGuardSwitch;     // 我的守护
    //丘比特
    public SwitchButton cupidSwitch;

    public PrivacySettingWidgetKiwi(Context context) {
        super(context);
    }

    public PrivacySettingWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacySettingWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.rl_about_me, clickListener);
        setViewOnClick(R.id.tv_logout, clickListener);
        // One shared listener serves all four switches. Because every programmatic change uses
        // setCheckedImmediatelyNoEvent, it runs only for real toggles and does not send a synced
        // value back.
        charmSwitch.setOnCheckedChangeListener(checkChangeListener);
        giftSwitch.setOnCheckedChangeListener(checkChangeListener);
        myGuardSwitch.setOnCheckedChangeListener(checkChangeListener);
        cupidSwitch.setOnCheckedChangeListener(checkChangeListener);
    }

    @Override
    public Presenter getPresenter() {
        if (null == presenter) {
            presenter = new PrivacySettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showProgress(boolean isShow) {

    }

    @Override
    public void showEmpty(boolean isShow) {
    }

    @Override
    public void setCharmHidden(boolean isShow) {
        // The switch shows the opposite of the argument. setCharmHidden(true) leaves it unchecked,
        // and false checks it. The gift and guard setters below follow the same inversion.
        charmSwitch.setCheckedImmediatelyNoEvent(!isShow);
    }

    @Override
    public void setGiftHidden(boolean isShow) {
        giftSwitch.setCheckedImmediatelyNoEvent(!isShow);
    }

    @Override
    public void setMyGuardHidden(boolean isShow) {
        myGuardSwitch.setCheckedImmediatelyNoEvent(!isShow);
    }


    @Override
    public void setMyGuardTipVisible(boolean isShow) {
        // Shown for true and removed from layout for false.
        setVisibility(R.id.ll_hide_my_guard_tip, isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Switch states come straight from the current user without firing update requests. For
        // example, getClose_chat_matching() of 1 checks the cupid switch, and any other value
        // leaves it unchecked.
        charmSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isHiddenFraction());
        giftSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isHiddenGift());
        myGuardSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isHiddenMyGuard());
        cupidSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().getClose_chat_matching() == 1);
        // The guard tip is visible only while the guard list is not hidden. For example,
        // isHiddenMyGuard false makes the tip visible.
        if (!presenter.getUser().isHiddenMyGuard()) {
            findViewById(R.id.ll_hide_my_guard_tip).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_hide_my_guard_tip).setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_privacy_setting_kiwi);
        charmSwitch = (SwitchButton) findViewById(R.id.sb_hide_charm);
        giftSwitch = (SwitchButton) findViewById(R.id.sb_hide_gift);
        myGuardSwitch = (SwitchButton) findViewById(R.id.sb_hide_my_guard);
        cupidSwitch = (SwitchButton) findViewById(R.id.sb_hide_cupid);
    }

    /**
     * The view id picks the presenter call, and isChecked is passed as the new hidden or closed
     * value. The cupid switch uses the generic updateSetting with the field name
     * close_chat_matching.
     */
    public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.sb_hide_charm) {
                presenter.updateCharmHidden(isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_gift) {
                presenter.updateGiftHidden(isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_my_guard) {
                presenter.updateMyGuardHidden(isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_cupid) {
                presenter.updateSetting("close_chat_matching",isChecked);
            }
        }
    };

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.rl_about_me) {
                presenter.getRouter().toAboutMe();
            } else if (v.getId() == R.id.tv_logout) {
                // The logout request is sent first with a null argument, and then the login screen
                // opens at once without waiting for a result.
                ApiFactory.getInstance().logout(null);
                presenter.getRouter().toLogin();
            }
        }
    };

    @Override
    public void onChatMatchingChanged(String fieldName,boolean value,boolean isNet) {
        // Calls flagged isNet are ignored. Otherwise the cupid switch is reset from the user's
        // stored close_chat_matching, for example value 0 leaves it unchecked.
        if(isNet){
            return;
        }
        User user = presenter.getUser();
        cupidSwitch.setCheckedImmediatelyNoEvent(user.getClose_chat_matching() == 1);
    }
}
