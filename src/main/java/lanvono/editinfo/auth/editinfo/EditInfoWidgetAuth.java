/*
 * Runs a profile-editing screen: a RecyclerView shows the presenter's items through an
 * EditInfoAdapter, and a tap on a row opens a picker, a dialog or another screen chosen by the
 * item's type. Each new value, whether from a picker listener, a dialog callback or
 * onActivityResult, is written into the item, recorded in the presenter's changed-params map, and
 * marked as filled, and then the row is redrawn. The shared state lives in the presenter: the
 * current item and position, the changed-params map and a temp store that carries values to and
 * from other screens. onCreateContent must set up the RecyclerView before onAfterCreate attaches
 * the adapter and loads data. Saving goes through the presenter and is locked by isSaving until
 * requestDataFinish runs.
 */
package lanvono.editinfo.auth.editinfo;

import PresenterContract.Presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.app.activity.BaseWidget;
import com.app.dialog.DialogHelper;
import com.app.dialog.ConfirmDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.User;
import com.app.util.KiwiAddressPicker;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.views.WLinearLayoutManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.bravatro.kiwi.dialog.AvatarTipDialogAuth;

import lanvono.editinfo.auth.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.ApiFactory;

import dialog.FamilyChatView;
import dialog.TextListenerHelper;

import profile.EditInfoAdapter;
import profile.EditInfoPresenter;
import profile.WidgetListener;

import listener.ConfirmCallback;

public class EditInfoWidgetAuth extends BaseWidget implements WidgetListener {
    /**
     * Created lazily by getPresenter; every other method dereferences it without a null check, so
     * it must exist before any callback runs.
     */
    public EditInfoPresenter presenter;
    public EditInfoAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Set by save and cleared only in requestDataFinish, so a request that never finishes keeps
     * later saves blocked.
     */
    public boolean isSaving = false;
    /**
     * Set when the cover-video screen is opened and consumed in onResume, which then redraws the
     * whole list once.
     */
    public boolean pendingCoverRefreshOnResume = false;

    /**
     * Always writes the submitted text into the current item, but records a change only when the
     * item has a key and the text differs from the user's nickname; resubmitting the same nickname
     * leaves the changed-params map untouched.
     */
    public FamilyChatView.TextListener nicknameListener = new FamilyChatView.TextListener() {
        @Override
        public void onSubmit(String content) {
            presenter.getCurrentItem().setContent(content);
            if (!TextUtils.isEmpty(presenter.getCurrentItem().getKey()) && !TextUtils.equals(content, presenter.getUser().getNickname())) {
                presenter.getChangedParams().put(presenter.getCurrentItem().getKey(), content);
                presenter.markFilled(presenter.getCurrentItem().getKey());
                adapter.notifyItemChanged(presenter.getCurrentPosition());
            }
        }

        @Override
        public void onCancel(String tip) {
            TextListenerHelper.onCancel(this, tip);
        }
    };

    public EditInfoWidgetAuth(Context context) {
        super(context);
    }

    public EditInfoWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditInfoWidgetAuth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addViewAction() {

    }

    @Override
    public void onDataUpdated(String str) {

    }

    /**
     * The presenter is told before the dialog appears; confirming it leads to pickAvatar, whose
     * result comes back through onActivityResult with request code 15.
     */
    public final void showAvatarTipDialog() {
        presenter.onShowAvatarTip();
        AvatarTipDialogAuth avatarTipDialog = new AvatarTipDialogAuth(mActivity);
        avatarTipDialog.setListener(avatarTipListener);
        avatarTipDialog.show();
    }

    /**
     * Both values go into the temp store before the router call, so they are already there when
     * the edit screen opens.
     */
    public void cacheEditInfo(int position, EditInfoB editInfoB) {
        presenter.getTempStore().putTemp("edit_info_tmp", editInfoB);
        presenter.getTempStore().putTemp("edituser_option_tmp", presenter.getUserOption());

        presenter.getRouter().openEditItem();
    }

    public ConfirmCallback avatarTipListener = new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
            pickAvatar();
        }
    };

    /**
     * Confirming a dialog tagged "save_info" saves. Cancelling saves only for the tag
     * "redpaket_info" and otherwise closes the widget, so cancelling the "save_info" prompt from
     * handleBackPress leaves without saving.
     */
    public ConfirmDialog.TextInputCallback saveInfoListener = new ConfirmDialog.TextInputCallback() {
        @Override
        public void onConfirm(String tag, String text) {
            if (TextUtils.equals(tag, "save_info")) {
                save();
            }
        }

        @Override
        public void onCancel(String tag) {
            if (TextUtils.equals(tag, "redpaket_info")) {
                save();
            } else {
                finish();
            }
        }

        @Override
        public void onInput(String content) {
            DialogHelper.onInput(this, content);
        }
    };

    /**
     * The title view is made visible only for a non-empty title; with an empty title it keeps
     * whatever visibility the dialog layout gives it.
     */
    public void showConfirmDialog(String title, String content, String cancel, String confirm, String tag) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), content, tag, saveInfoListener);
        confirmDialog.setConfirmColor(Color.parseColor("#F5766E"));
        if (!TextUtils.isEmpty(title)) {
            confirmDialog.setTitleText(title);
            confirmDialog.setVisibilityById(R.id.tv_title, View.VISIBLE);
        }
        confirmDialog.setCancelText(cancel);
        confirmDialog.setConfirmText(confirm);
        confirmDialog.show();
    }

    public void pickAvatar() {
        PictureSelectUtil.selectAvatar();
    }

    /**
     * Returns without showing anything when the item cannot be selected or its key has no options.
     * A value that is not in the list gives index -1 and falls back to the first entry.
     */
    public void showSinglePicker(final int position, final EditInfoB editInfoB) {
        if (!editInfoB.canSelect()) {
            return;
        }
        List<String> list = presenter.getOptions(editInfoB.getKey());
        if (list == null || list.isEmpty()) {
            return;
        }
        SinglePicker<String> picker = new SinglePicker<>(mActivity, list);
        int selectIndex = findSelectedIndex(list, editInfoB);
        if (selectIndex != -1) {
            picker.setSelectedIndex(selectIndex);
        } else {
            picker.setSelectedIndex(0);
        }
        picker.setLineSpaceMultiplier(3f);
        picker.setDividerColor(0xFFAEAEAE);
        picker.setCancelTextColor(0xFF999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xFF0071FB);
        picker.setTextColor(0xFF333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xFF999999);
        WheelView.DividerConfig config = new WheelView.DividerConfig()
                .setThick(1f)
                .setColor(0xFF999999)
                .setRatio(0f);
        picker.setDividerConfig(config);
        // On a pick, the item content, the changed-params entry under the item's key and the
        // filled mark are all updated, and the row is redrawn.
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                editInfoB.setContent(item);
                adapter.notifyItemChanged(position);
                presenter.getChangedParams().put(editInfoB.getKey(), item);
                presenter.markFilled(editInfoB.getKey());
            }
        });
        picker.show();
        // The submit button is styled only after show(); any failure here is logged and the picker
        // stays open.
        try {
            picker.getSubmitButton().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } catch (Exception e) {
            MLog.e("e", e + "");
        }
    }

    /**
     * Synchronized together with the isSaving check, so a second call made while a save is running
     * returns at once. When the presenter reports pending uploads, it uploads first; otherwise it
     * saves the fields directly.
     */
    public synchronized void save() {
        if (isSaving) {
            return;
        }
        isSaving = true;
        showProgress();

        if (presenter.needUpload()) {
            presenter.uploadAndSave();
        } else {
            presenter.saveInfo();
        }
    }

    /**
     * Looks up the current content first and the default value second. It returns 0 when both are
     * empty and -1 when the value is absent. Example: with list [A, B, C], content "B" gives 1,
     * while content "D" gives -1.
     */
    public int findSelectedIndex(List<String> list, EditInfoB editInfoB) {
        int selectIndex = 0;
        if (!TextUtils.isEmpty(editInfoB.getContent())) {
            selectIndex = list.indexOf(editInfoB.getContent());
        } else if (!TextUtils.isEmpty(editInfoB.getDefaultValue())) {
            selectIndex = list.indexOf(editInfoB.getDefaultValue());
        }
        return selectIndex;
    }

    /**
     * Does nothing until the user options have loaded.
     */
    public final void showHometownPicker(final int position, final EditInfoB editInfoB) {
        UserOptionP option = presenter.getUserOption();
        if (option == null) {
            return;
        }
        KiwiAddressPicker picker = new KiwiAddressPicker(getActivity(), option.getHometown());
        picker.setLineSpaceMultiplier(3f);
        picker.setDividerColor(0xFFAEAEAE);
        picker.setCancelTextColor(0xFF999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xFF0071FB);
        picker.setTextColor(0xFF333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xFF999999);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                String content = "";
                if (province != null) {
                    content = province.getName();
                    presenter.getChangedParams().put("home_province_name", province.getName());
                }
                if (city != null) {
                    content += " " + city.getName();
                    presenter.getChangedParams().put("home_city_name", city.getName());
                }
                editInfoB.setContent(content.trim());
                adapter.notifyItemChanged(position);
                presenter.markFilled(editInfoB.getKey());
            }
        });
        picker.show();
    }

    public User getOtherUser() {
        return presenter.getOtherUser();
    }

    /**
     * Builds the presenter on the first call and returns that same instance afterwards.
     */
    @Override
    public Presenter getPresenter() {
        if (null == presenter) {
            presenter = new EditInfoPresenter(this);
        }
        return this.presenter;
    }

    /**
     * True when any of the four sub-title fields is non-empty; handleBackPress then prompts to
     * save even if nothing was edited.
     */
    public final boolean hasSubTitle() {
        if (!TextUtils.isEmpty(presenter.getUser().getSub_avatar_title())
                || !TextUtils.isEmpty(presenter.getUser().getSub_album_title())
                || !TextUtils.isEmpty(presenter.getUser().getSub_audio_title())
                || !TextUtils.isEmpty(presenter.getUser().getSub_base_profile_title())) {
            return true;
        }
        return false;
    }

    /**
     * Each branch needs RESULT_OK and its own request code, and reads its value from the "str"
     * extra. Every branch except 27 falls through to redraw the current row at the end, and
     * nothing runs when there is no current item.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter.getCurrentItem() == null) {
            return;
        }

        // Interests arrive comma-separated. Example: "a,b" becomes the list [a, b] with param
        // "a,b"; an empty string gives an empty list, param "" and a filled count of 0. Nothing is
        // recorded when the item has no tag data.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            String interestStr = data.getStringExtra("str");
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(interestStr)) {
                list.addAll(Arrays.asList(interestStr.split(",")));
            }
            if (presenter.getCurrentItem().getTagData() != null) {
                presenter.getCurrentItem().getTagData().setList(list);
                presenter.getChangedParams().put(presenter.getCurrentItem().getKey(), list.isEmpty() ? "" : interestStr.trim());
                if (list.size() == 0) {
                    presenter.setFilledCount(presenter.getCurrentItem().getKey(), 0);
                } else {
                    presenter.markFilled(presenter.getCurrentItem().getKey());
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 19) {
            String city = data.getStringExtra("str");
            presenter.getCurrentItem().setContent(city);
            if (!TextUtils.isEmpty(presenter.getCurrentItem().getKey())) {
                presenter.getChangedParams().put(presenter.getCurrentItem().getKey(), city);
                presenter.markFilled(presenter.getCurrentItem().getKey());
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 16) {
            String sign = data.getStringExtra("str");
            presenter.getCurrentItem().setContent(sign);
            if (!TextUtils.isEmpty(presenter.getCurrentItem().getKey())) {
                presenter.getChangedParams().put(presenter.getCurrentItem().getKey(), sign);
                presenter.markFilled(presenter.getCurrentItem().getKey());
                // An empty signature then sets the item's filled count to zero.
                if (TextUtils.isEmpty(sign)) {
                    presenter.setFilledCount(presenter.getCurrentItem().getKey(), 0);
                } else {
                    presenter.markFilled(presenter.getCurrentItem().getKey());
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            String nickname = data.getStringExtra("str");
            presenter.getCurrentItem().setContent(nickname);
            // Uses the same rule as nicknameListener: a change is recorded only when the new
            // nickname differs from the user's current one.
            if (!TextUtils.isEmpty(presenter.getCurrentItem().getKey()) && !TextUtils.equals(nickname, presenter.getUser().getNickname())) {
                presenter.getChangedParams().put(presenter.getCurrentItem().getKey(), nickname);
                presenter.markFilled(presenter.getCurrentItem().getKey());
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 15) {

            // When several media come back, each pass overwrites the item, so the last one wins;
            // the cut path is used over the path whenever it is non-empty.
            List<LocalMedia> localMediaList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia number : localMediaList) {
                String imgUrl = number.getPath();

                if (!TextUtils.isEmpty(number.getCutPath())) {
                    imgUrl = number.getCutPath();
                }

                MLog.i("ansen", "图片路径:" + imgUrl);
                MLog.i("ansen", "原图路径:" + number.getPath());

                presenter.getCurrentItem().setContent(imgUrl);
                // The path is kept under its own key next to the item value, and only when it is
                // non-empty.
                if (!TextUtils.isEmpty(number.getPath())) {
                    presenter.getChangedParams().put("avatar_original_oss_url", number.getPath());
                }
                // A failure here is printed and the loop goes on to the next media entry.
                try {
                    presenter.getChangedParams().put(presenter.getCurrentItem().getKey(), imgUrl);
                    presenter.markFilled(presenter.getCurrentItem().getKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 27) {
            // For the album screen, the user is fetched again, and 50 ms after a non-null result
            // the albums filled count is set to the album size (0 when there are none) and the row
            // is redrawn. The early return skips the redraw at the end, because the callback does
            // it.
            ApiFactory.getUserController().fetchUser(new RequestDataCallback<User>() {
                @Override
                public void dataCallback(User user) {
                    if (user != null) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List list = presenter.getAlbums();
                                MLog.d("shizhe", "size " + list.size());
                                if (list.size() == 0) {
                                    presenter.setFilledCount("albums", 0);
                                } else {
                                    presenter.setFilledCount("albums", list.size());
                                }
                                adapter.notifyItemChanged(presenter.getCurrentPosition());
                            }
                        }, 50);
                    }
                }
            });
            return;
        }
        adapter.notifyItemChanged(presenter.getCurrentPosition());
    }

    /**
     * The widget parameter is cast to the other user, and a cast failure calls finish.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        try {
            User user = (User) getParam();
            presenter.setOtherUser(user);
        } catch (Exception e) {
            finish();
        }
        // The adapter and loadData rely on recyclerView, which onCreateContent has already set.
        adapter = new EditInfoAdapter(presenter);
        recyclerView.setAdapter(adapter);
        presenter.loadData();
        // The list scrolls to the saved position only when the temp flag is true and the position
        // is past the first row.
        Boolean autoScroll = (Boolean) presenter.getTempStore().getTemp("AutoScroolPosition", true);
        if (autoScroll != null && autoScroll && presenter.getScrollPosition() > 0) {
            recyclerView.scrollToPosition(presenter.getScrollPosition());
        }
    }

    @Override
    public void onCreateContent() {
        // The list uses a WLinearLayoutManager; the view must be found here because onAfterCreate
        // uses recyclerView.
        loadLayout(R.layout.widget_editinfo_auth);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WLinearLayoutManager(getContext()));
        TextView tvComplete = (TextView) findViewById(R.id.tv_complete_percent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so leaving the widget goes through the save prompt in
        // handleBackPress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The adapter is null if the widget pauses before onAfterCreate has built it.
        if (adapter != null) {
            adapter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A temp "type" of "avatar" opens the avatar tip dialog after a 300 ms delay.
        if (TextUtils.equals("avatar", (String) presenter.getTempStore().getTemp("type", true))) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAvatarTipDialog();
                }
            }, 300);
        }
        // The flag is cleared before redrawing, so the full refresh runs once for each visit to
        // the cover-video screen.
        if (adapter != null && pendingCoverRefreshOnResume) {
            pendingCoverRefreshOnResume = false;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Reopens save() for the next attempt after any request finishes.
        isSaving = false;
    }

    @Override
    public void onItemClick(int position) {
        // A position with no item is ignored.
        EditInfoB editInfoB = presenter.getItem(position);
        if (editInfoB == null) {
            return;
        }
        // Type 3 opens the nickname dialog, the monologue or occupation screen, the hometown
        // picker or the option picker. Types 4 to 7 open the edit screen, the avatar tip, the
        // album or the cover video, and type 2 opens the audio screen. Any other type does
        // nothing.
        if (editInfoB.getType() == 3) {
            if (editInfoB.isNickName()) {
                new FamilyChatView(getActivity(), nicknameListener).show();
            } else if (editInfoB.isMonologue()) {
                presenter.getRouter().openMonologue(editInfoB.getContent());
            } else if (editInfoB.isOccupation()) {
                presenter.getTempStore().putTemp("edituser_occupation_tmp", presenter.getUserOption());
                presenter.getRouter().openOccupation();
            } else if (editInfoB.isHomeTown()) {
                showHometownPicker(position, editInfoB);
            } else {
                showSinglePicker(position, editInfoB);
            }
        } else if (editInfoB.getType() == 4) {
            cacheEditInfo(position, editInfoB);
        } else if (editInfoB.getType() == 5) {
            showAvatarTipDialog();
        } else if (editInfoB.getType() == 2) {
            // The audio screen opens only when the audio status is non-zero.
            if (presenter.getUser().getAudio_status() == 0) {
                return;
            }
            presenter.getRouter().openAudio();
        } else if (editInfoB.getType() == 6) {
            presenter.getRouter().openAlbum();
        } else if (editInfoB.getType() == 7) {
            // The cover video screen opens only when the cover status is non-zero; otherwise a
            // toast is shown.
            if (presenter.getUser().getCover_status() != 0) {
                pendingCoverRefreshOnResume = true;
                presenter.getRouter().openCoverVideo();
            } else {
                showToast("封面视频审核中");
            }
        }
    }

    public void handleBackPress() {
        // Prompts only when sub-titles exist, or when the changed-params map is non-empty and the
        // presenter reports a change. When another user is set, the widget closes at once without
        // prompting.
        if (hasSubTitle() ||
                (!presenter.getChangedParams().isEmpty() && presenter.isChanged())) {
            if (getOtherUser() != null) {
                finish();
                return;
            }
            showConfirmDialog("", getString(R.string.confirm_saveinfo), "取消", "保存", "save_info");
        } else {
            finish();
        }
    }

    @Override
    public void finishWithResult() {
        // Sets the result only while the widget is still attached to an activity.
        if (null != mActivity) {
            mActivity.setResult();
        }
    }
}
