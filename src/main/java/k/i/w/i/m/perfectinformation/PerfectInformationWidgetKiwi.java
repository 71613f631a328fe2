/*
 * Builds the profile-completion screen where the user sets an avatar, a nickname, an age, a sex
 * and an optional invitation code. The presenter holds the user being edited, and every edit is
 * written onto presenter.getUser(). The presenter and imageLoader are created only in
 * getPresenter, so that call must come before onAfterCreate or any click. onAfterCreate copies the
 * runtime user into the views, and one clickListener sends each tap to its handler by view id.
 * submitInfo checks the input and then either updates the user directly or uploads the avatar
 * first. A successful update moves on to the presenter's next page.
 */
package k.i.w.i.m.perfectinformation;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import screen.ScreenAdapter;

import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import perfectinfo.PerfectInfoPresenter;
import perfectinfo.PerfectInfoView;

import listener.ClickListener;

import textstyle.TextStyler;

public class PerfectInformationWidgetKiwi extends BaseWidget implements PerfectInfoView {

    /**
     * Assigned only in getPresenter; it shows both a freshly picked local image and the user's
     * stored avatar URL.
     */
    public ImageLoader imageLoader;

    public ImageView avatarView;
    public EditText nicknameInput;
    public TextView ageText;
    public ImageView manIcon, womanIcon;
    public TextView manLabel, womanLabel;
    public LinearLayout containerLayout;

    /**
     * Shared holder of the edited user: the sex toggles, the age picker, the avatar result and
     * submitInfo all read and write presenter.getUser().
     */
    public PerfectInfoPresenter presenter;
    /**
     * Replaced with a new dialog each time showSexDialog runs.
     */
    public ConfirmDialog confirmDialog = null;
    public EditText invitationCodeInput;
    public TextView uploadHintText;

    public PerfectInformationWidgetKiwi(Context context) {
        super(context);
    }

    public PerfectInformationWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PerfectInformationWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        // The avatar and sex icons are wired by view reference and the rest by id, but all of them
        // go to the same clickListener, which dispatches on getId().
        setViewOnClick(avatarView, clickListener);
        setViewOnClick(manIcon, clickListener);
        setViewOnClick(womanIcon, clickListener);
        setViewOnClick(R.id.tv_select_age, clickListener);
        setViewOnClick(R.id.tv_change_another_one, clickListener);
        setViewOnClick(R.id.iv_finish, clickListener);

    }

    @Override
    public Presenter getPresenter() {
        // The presenter is created once, but imageLoader is made anew on every call.
        if (presenter == null)
            presenter = new PerfectInfoPresenter(this);
        imageLoader = new ImageLoader(-1);

        return presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored, so the avatar and the user's avatar_url stay
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 15:
                    List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(intent);

                    // Each picked item prefers its cropped path. If several are returned, the last
                    // one wins because each pass overwrites the avatar.
                    for (LocalMedia media : selectList) {
                        String path = media.getPath();
                        if (!TextUtils.isEmpty(media.getCutPath())) {
                            path = media.getCutPath();
                        }
                        MLog.i("ansen", "图片路径:" + path);
                        imageLoader.displayImage(path, avatarView);
                        presenter.getUser().setAvatar_url(path);
                        uploadHintText.setText("点击更改头像");

                    }

                    break;
            }
        }

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        User user = BaseRuntimeData.getInstance().getUser();
        // Without a runtime user the screen closes and skips the setup below, which would
        // dereference it.
        if (user == null) {
            finish();
            return;
        }
        // Needs the presenter from getPresenter, and this user becomes the object every later edit
        // mutates.
        presenter.setUser(user);
        nicknameInput.setText(user.getNickname());
        nicknameInput.requestFocus();
        // Puts the cursor after the existing nickname.
        nicknameInput.setSelection(nicknameInput.getText().toString().length());
        // The stored age text has its "岁" removed and is shown again with "  岁" as a separately
        // styled suffix, so "25岁" is shown as "25" plus the suffix. The age picker callback uses
        // the same styling.
        ageText.setText(TextStyler.buildStyledText(user.getAge_text().replace("岁",""), "  岁", "#333333", "#333333", 18, 12, false, false));
        setSexAndAvatar(user.getSex(), user.getAvatar_url());
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_perfect_information_kiwi);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        ageText = (TextView) findViewById(R.id.tv_select_age);
        manIcon = (ImageView) findViewById(R.id.iv_man);
        womanIcon = (ImageView) findViewById(R.id.iv_woman);
        manLabel = (TextView) findViewById(R.id.tv_man);
        womanLabel = (TextView) findViewById(R.id.tv_woman);
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        invitationCodeInput = (EditText) findViewById(R.id.et_invitation_code);
        uploadHintText = (TextView) findViewById(R.id.tv_upload_avatar);

        ScreenAdapter.getInstance().adapt(getActivity(), containerLayout);

    }

    /**
     * Sex 1 selects the man views and sex 0 the woman views, each with its own placeholder. Any
     * other value leaves the selection states untouched and keeps the neutral default placeholder.
     */
    public final void setSexAndAvatar(int sex, String avatar) {
        int defaultAvatar = R.mipmap.icon_upload_avatar_default;
        if (sex == 1) {
            manIcon.setSelected(true);
            manLabel.setSelected(true);
            womanIcon.setSelected(false);
            womanLabel.setSelected(false);
            defaultAvatar = R.mipmap.icon_upload_avatar_man;
        } else if (sex == 0) {
            manIcon.setSelected(false);
            manLabel.setSelected(false);
            womanIcon.setSelected(true);
            womanLabel.setSelected(true);
            defaultAvatar = R.mipmap.icon_upload_avatar_woman;
        }
        imageLoader.displayImage(avatar, avatarView, defaultAvatar);
    }

    @Override
    public void showNickname(String nickName) {
        // A null or empty nickname from the presenter leaves the current input as it is.
        if (!TextUtils.isEmpty(nickName)) {
            nicknameInput.setText(nickName);
            nicknameInput.setSelection(nicknameInput.getText().toString().length());
        }
    }

    @Override
    public void onUpdateSuccess() {
        // Clearing the task means Back cannot return to this screen.
        mActivity.goTo(presenter.getNextPage(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.finish();
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_change_another_one) {
                presenter.requestRandomNickname();
            } else if (v.getId() == R.id.tv_select_age) {
                showAgePicker();
            } else if (v.getId() == R.id.iv_avatar) {
               pickAvatar();
            } else if (v.getId() == R.id.iv_finish) {
                submitInfo();
            } else if (v.getId() == R.id.iv_man) {
                // Tapping the sex that is already chosen does nothing. Otherwise the views update,
                // the user is changed, and the dialog then reads the new value.
                if (presenter.getUser().getSex() == 1) {
                    return;
                }
                setSexAndAvatar(1, presenter.getUser().getAvatar_url());
                presenter.getUser().setSex(1);
                showSexDialog();
            } else if (v.getId() == R.id.iv_woman) {
                if (presenter.getUser().getSex() == 0) {
                    return;
                }
                setSexAndAvatar(0, presenter.getUser().getAvatar_url());
                presenter.getUser().setSex(0);
                showSexDialog();
            }
        }
    };

    public void pickAvatar() {
        PictureSelectUtil.selectAvatar();
    }

    public final void showSexDialog() {
        // The label comes from the sex just written to the user, so it names the new choice.
        String sex = presenter.getUser().getSex() == 1 ? getString(R.string.perfectinfo_sex_man) : getString(R.string.perfectinfo_sex_woman);
        if (getContext() == null)
            return;
        confirmDialog = new ConfirmDialog(getContext(), null, sex, getString(R.string.confirm), "");
        confirmDialog.setConfirmColor(getContext().getResources().getColor(R.color.confirm_button_color));
        confirmDialog.show();
    }

    public final void submitInfo() {
        String nickName = nicknameInput.getText().toString().trim();
        // A negative sex means none has been chosen yet. It is checked before the nickname, so at
        // most one toast appears.
        if (presenter.getUser().getSex() < 0) {
            showToast(R.string.please_check_sex);
            return;
        }
        if (TextUtils.isEmpty(nickName)) {
            showToast(R.string.nickname_not_null);
            return;
        }
        presenter.getUser().setNickname(nickName);
        // A blank invitation code leaves any code the user already had.
        if (!TextUtils.isEmpty(invitationCodeInput.getText().toString().trim())) {
            presenter.getUser().setInvitation_code(invitationCodeInput.getText().toString().trim());
        }

        // An empty avatar or an http(s) URL is sent as it is. Anything else, such as a path picked
        // in onActivityResult, is uploaded first by uploadAvatarAndUpdate.
        if (TextUtils.isEmpty(presenter.getUser().getAvatar_url())) {
            presenter.updateUserInfo();
        } else {
            if (presenter.getUser().getAvatar_url().startsWith("http://")
                    || presenter.getUser().getAvatar_url().startsWith("https://")) {
                presenter.updateUserInfo();
            } else {
                presenter.uploadAvatarAndUpdate();
            }
        }

    }

    public final void showAgePicker() {
        // Picker positions map to ages as index + 18, so position 0 is 18. A stored age of "25"
        // preselects index 7, and the stored age must parse as an integer.
        final String ages[] = getResources().getStringArray(R.array.array_age_string);
        List<String> agelist = new ArrayList<String>(Arrays.asList(ages));
        SinglePicker<String> agePicker = new SinglePicker<>(mActivity, agelist);
        if (!TextUtils.isEmpty(presenter.getUser().getAge())) {
            agePicker.setSelectedIndex(Integer.parseInt(presenter.getUser().getAge()) - 18);
        } else {
            agePicker.setSelectedIndex(0);
        }
        agePicker.setLineSpaceMultiplier(3.0f);
        agePicker.setDividerColor(0xffaeaeae);
        agePicker.setCancelTextColor(0xff999999);
        agePicker.setCancelVisible(false);
        agePicker.setSubmitTextColor(0xff0071fb);
        agePicker.setTextColor(0xff333333);
        agePicker.setTopLineVisible(true);
        agePicker.setTopLineColor(0xff999999);
        agePicker.setDividerConfig(new WheelView.DividerConfig().setThick(1).setColor(0xff999999).setRatio(0));

        agePicker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String o) {
                // The same +18 mapping in reverse: picking index 7 stores "25" and shows it with
                // the "  岁" suffix.
                int age = index + 18;
                presenter.getUser().setAge(age + "");
                ageText.setText(TextStyler.buildStyledText(age + "", "  岁", "#333333", "#333333", 18, 12, false, false));
            }
        });
        agePicker.show();
    }

}
