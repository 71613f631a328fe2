/*
 * Shows a bottom sheet of effect settings. Two switches turn gift and mount animations on or off,
 * and two labels choose the dim (smooth) or vivid (HD) effect type. Each user action is passed
 * straight to the presenter. refreshState and the presenter callbacks then copy the user's stored
 * settings back onto the views. Switches are updated with setCheckedNoEvent, so syncing them does
 * not fire checkedChangeListener and send the same value back.
 */
package com.bravatro.kiwi.dialog;

import contracts.SpecialEffectsView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.dialog.CommonDialog;
import com.app.model.protocol.bean.User;
import com.kyleduo.switchbutton.SwitchButton;
import com.bravatro.kiwi.R;

import presenters.SpecialEffectsPresenter;

/**
 * desc   : 特效管理
 */
public class SpecialEffectsManagementDialog extends CommonDialog implements SpecialEffectsView {

    public SwitchButton giftSwitch;
    public SwitchButton mountSwitch;
    public SpecialEffectsPresenter presenter;
    public TextView smoothModeView;
    public TextView hdModeView;

    public SpecialEffectsManagementDialog(Context context) {
        this(context, R.style.bottom_dialog);
    }

    /**
     * Takes a theme so callers can override the bottom_dialog style that the one-argument
     * constructor uses.
     */
    public SpecialEffectsManagementDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_special_popup_list);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, content height, pinned to the bottom of the window.
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        giftSwitch = findViewById(R.id.gift_svga_status);
        mountSwitch = findViewById(R.id.mount_svga_status);
        smoothModeView = findViewById(R.id.tv_smooth_mode);
        hdModeView = findViewById(R.id.tv_hd_mode);


        giftSwitch.setOnCheckedChangeListener(checkedChangeListener);
        mountSwitch.setOnCheckedChangeListener(checkedChangeListener);
        smoothModeView.setOnClickListener(clickListener);
        hdModeView.setOnClickListener(clickListener);


        // Needs the presenter to be non-null already. If it has no user, nothing is synced and the
        // views keep their layout defaults.
        refreshState();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap only sends the requested type; the labels change later, in
            // onSpecialEffectChanged.
            if (view.getId()==R.id.tv_smooth_mode){
                presenter.setSpecialEffectType("dim");
            }else if (view.getId()==R.id.tv_hd_mode){
                presenter.setSpecialEffectType("vivid");
            }
        }
    };

    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (compoundButton.getId() == R.id.gift_svga_status){
                // The switch's new checked state is passed as is, under a key that matches the
                // switch's id name.
                presenter.setShieldingClosed("gift_svga_status",isChecked);
            }else if (compoundButton.getId()==R.id.mount_svga_status){
                presenter.setShieldingClosed("mount_svga_status",isChecked);
            }
        }
    };

    @Override
    public SpecialEffectsPresenter createPresenter() {
        if (presenter == null){
            presenter = new SpecialEffectsPresenter(this);
        }
        return presenter;
    }

    public final void refreshState(){
        User user = presenter.getUser();
        if (user == null){
            return;
        }
        // Each switch shows the inverse of its shielding-close flag. For example,
        // isGiftSpecialEffectShieldingClose() returning true leaves the gift switch off.
        giftSwitch.setCheckedNoEvent(!user.isGiftSpecialEffectShieldingClose());
        mountSwitch.setCheckedNoEvent(!user.isMountSpecialEffectShieldingClose());

        if ("vivid".equals(user.getSpecial_effects_type())){
            smoothModeView.setSelected(false);
            hdModeView.setSelected(true);
        }else if ("dim".equals(user.getSpecial_effects_type())){
            smoothModeView.setSelected(true);
            hdModeView.setSelected(false);
        }else {
            presenter.setSpecialEffectType("vivid");
            smoothModeView.setSelected(false);
            hdModeView.setSelected(true);
        }
    }

    @Override
    public void onSpecialEffectChanged(String type, boolean enable) {
        // Only calls with enable true move the selection; type strings other than vivid and dim
        // change nothing.
        if (enable){
            if (type.equals("vivid")){
                smoothModeView.setSelected(false);
                hdModeView.setSelected(true);
            }else if (type.equals("dim")){
                smoothModeView.setSelected(true);
                hdModeView.setSelected(false);
            }
        }
    }

    @Override
    public void onSpecialEffectUpdated(String type, boolean isSuccess, boolean enable) {
        // When enable is true nothing changes. Otherwise both switches are resynced from the
        // presenter's user whether or not the update succeeded, without firing the listener.
        if (enable){
            return;
        }
        User user = presenter.getUser();
        giftSwitch.setCheckedNoEvent(!user.isGiftSpecialEffectShieldingClose());
        mountSwitch.setCheckedNoEvent(!user.isMountSpecialEffectShieldingClose());
    }
}
