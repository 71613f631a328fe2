/*
 * Lets the user view and edit friend-matching conditions: age and height ranges through two-wheel
 * pickers, and education and income through single-wheel pickers. Each pick is written to three
 * places at once. These are the presenter's conditions map, which holds pending changes for
 * submission and tells confirmExit whether leaving needs a prompt; the on-screen text views; and
 * the ConditionFriend on the presenter's user, which seeds each picker's starting selection the
 * next time it opens. After creation the presenter loads the user, onUserLoaded fills the text
 * views, and saveFlag broadcasts the tag on EventBus and closes the widget.
 */
package k.i.w.i.m.mfcondition.auth;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DoublePicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.DialogHelper;
import com.app.model.protocol.bean.ConditionFriend;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.fennetix.FenneTixPresenter;
import app.fennetix.FenneTixView;

import listener.ClickListener;

import PresenterContract.BasePresenter;

/**
 * Implements FenneTixView so the presenter can call back onUserLoaded and saveFlag; the TextView
 * fields stay null until onCreateContent binds them.
 */
public class MakeFriendsConditionWidget extends BaseWidget implements FenneTixView {
    public TextView ageText;
    public TextView educationText;
    public TextView heightText;
    /**
     * Null until getPresenter first runs; the click and picker code reads this field directly, so
     * it depends on getPresenter having been called before any of them.
     */
    public FenneTixPresenter presenter;
    public TextView incomeText;

    public MakeFriendsConditionWidget(Context context) {
        super(context);
    }

    public MakeFriendsConditionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeFriendsConditionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Dispatches on the clicked view's id; ids not matched here do nothing, and save submits even
     * when no condition was changed.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View view) {
            int i = view.getId();
            if (i == R.id.rl_age) {
                MakeFriendsConditionWidget.this.showDoublePicker("condition_friend_age");
            } else if (i == R.id.rl_height) {
                MakeFriendsConditionWidget.this.showDoublePicker("condition_friend_height");
            } else if (i == R.id.rl_education) {
                MakeFriendsConditionWidget.this.showSinglePicker("condition_friend_education");
            } else if (i == R.id.rl_income) {
                MakeFriendsConditionWidget.this.showSinglePicker("condition_friend_income");
            } else if (i == R.id.tv_save) {
                MakeFriendsConditionWidget.this.presenter.submitCondition();
            }
        }
    };
    /**
     * Receives results from the dialog built in showConfirmDialog: confirming the "save_info"
     * dialog submits the conditions, while cancelling closes the widget without submitting,
     * dropping any pending picks.
     */
    public ConfirmDialog.TextInputCallback dialogListener = new ConfirmDialog.TextInputCallback() {
        @Override
        public void onConfirm(String tag, String text) {
            if (TextUtils.equals(tag, "save_info")) {
                MakeFriendsConditionWidget.this.presenter.submitCondition();
            }
        }

        @Override
        public void onCancel(String tag) {
            MakeFriendsConditionWidget.this.finish();
        }

        @Override
        public void onClose(String tag) {
            DialogHelper.onClose(this, tag);
        }
    };

    /**
     * Both wheels share the same option list, so a wheel index means the same entry on either side
     * and the two indexes can be compared directly. Returns without showing anything when the
     * presenter has no options for this key.
     */
    public final void showDoublePicker(final String option) {
        final List<String> options = this.presenter.getUserOptionField(option);
        if (options == null || options.isEmpty()) {
            return;
        }
        final DoublePicker picker = new DoublePicker(getActivity(), options, options);
        // Assumes the presenter's user is loaded; attaching a fresh ConditionFriend here gives the
        // pick listener an object to write into even when the user had none.
        ConditionFriend conditionFriend = this.presenter.getUser().getCondition_friend();
        if (conditionFriend == null) {
            conditionFriend = new ConditionFriend();
            this.presenter.getUser().setCondition_friend(conditionFriend);
        }
        int first = getMinValueIndex(options, conditionFriend, option);
        int last = getMaxValueIndex(options, conditionFriend, option);
        // Each helper returns -1 only when indexOf misses, for example when a stored value is not
        // in the list. Only the case where both miss falls back to (0, 0); a single miss is passed
        // through as -1.
        if (first == -1 && last == -1) {
            picker.setSelectedIndex(0, 0);
        } else {
            picker.setSelectedIndex(first, last);
        }
        picker.setLineSpaceMultiplier(3.0f);
        picker.setDividerColor(-5329234);
        picker.setCancelTextColor(-6710887);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(-16748037);
        picker.setTextColor(-13421773);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(-6710887);
        // Moving the first wheel resets the second. For age, landing on "不限" moves the second
        // wheel to "不限" as well, and any other entry moves it to "80岁". For height, an index at or
        // past the index of "180cm" moves the second wheel to "200cm", and a lower one moves it to
        // "180cm".
        picker.setOnWheelListener(new DoublePicker.OnWheelListener() {
            @Override
            public void onFirstWheeled(int index, String first2) {
                if (TextUtils.isEmpty(first2) || first2.equals("")) {
                    MLog.d("picker", "item值为 空");
                    return;
                }
                if (option.equals("condition_friend_age")) {
                    if (first2.equals("不限")) {
                        picker.setSelectedIndex(index, options.indexOf("不限"));
                    } else {
                        picker.setSelectedIndex(index, options.indexOf("80岁"));
                    }
                } else if (option.equals("condition_friend_height")) {
                    if (index >= options.indexOf("180cm")) {
                        picker.setSelectedIndex(index, options.indexOf("200cm"));
                    } else {
                        picker.setSelectedIndex(index, options.indexOf("180cm"));
                    }
                }
            }

            @Override
            public void onSecondWheeled(int index, String second) {
            }
        });
        final ConditionFriend friend = conditionFriend;
        picker.setOnPickListener(new DoublePicker.OnPickListener() {
            @Override
            public void onPicked(int selectedFirstIndex, int selectedSecondIndex) {
                // A negative index means nothing was selected, so the pick is ignored.
                if (selectedFirstIndex < 0 || selectedSecondIndex < 0) {
                    return;
                }
                // Choosing "不限" on both wheels stores nothing and leaves the text unchanged.
                if (((String) options.get(selectedFirstIndex)).equals("不限") && ((String) options.get(selectedSecondIndex)).equals("不限")) {
                    return;
                }
                // Rejects reversed ranges: first 3 with second 1 shows a toast and stores nothing.
                // A second index of 0 skips this check, so first 3 with second 0 is accepted.
                if (selectedFirstIndex > selectedSecondIndex && selectedSecondIndex > 0) {
                    MakeFriendsConditionWidget.this.showToast("请重新选择范围");
                    return;
                }
                String first = (String) options.get(selectedFirstIndex);
                String second = (String) options.get(selectedSecondIndex);
                // For entries A and B this stores "A,B" in the conditions map, while the label
                // shows "A-B" for age or "A~B" for height.
                String result = first + "," + second;
                if (option.equals("condition_friend_age")) {
                    MakeFriendsConditionWidget.this.presenter.getConditions().put("condition_friend_age", result);
                    MakeFriendsConditionWidget.this.setText(MakeFriendsConditionWidget.this.ageText, first + "-" + second);
                    friend.setMin_age(first);
                    friend.setMax_age(second);
                    return;
                }
                if (option.equals("condition_friend_height")) {
                    MakeFriendsConditionWidget.this.presenter.getConditions().put("condition_friend_height", result);
                    MakeFriendsConditionWidget.this.setText(MakeFriendsConditionWidget.this.heightText, first + "~" + second);
                    friend.setMin_height(first);
                    friend.setMax_height(second);
                }
            }
        });
        picker.show();
    }

    /**
     * Gives the preselected index for the second wheel. It uses the stored maximum when one is
     * present, otherwise the index of "不限" for age or "180cm" for height. It returns 0 for a null
     * ConditionFriend or any other option key.
     */
    public int getMaxValueIndex(List<String> options, ConditionFriend conditionFriend, String option) {
        int max_age = 0;
        if (conditionFriend == null) {
            return 0;
        }
        if (!option.equals("condition_friend_age")) {
            if (option.equals("condition_friend_height")) {
                if (!TextUtils.isEmpty(conditionFriend.getMax_height())) {
                    max_age = options.indexOf(conditionFriend.getMax_height());
                } else {
                    max_age = options.indexOf("180cm");
                }
            }
        } else {
            if (!TextUtils.isEmpty(conditionFriend.getMax_age())) {
                max_age = options.indexOf(conditionFriend.getMax_age());
            } else {
                max_age = options.indexOf("不限");
            }
        }
        return max_age;
    }

    /**
     * Gives the preselected index for the first wheel and, through the income and education cases,
     * for the single picker too. It returns 0 when the matching stored value is empty or the
     * ConditionFriend is null, and -1 when a stored value is missing from the list.
     */
    public int getMinValueIndex(List<String> options, ConditionFriend conditionFriend, String option) {
        int min_age = 0;
        if (conditionFriend == null) {
            return 0;
        }
        switch (option) {
            case "condition_friend_age":
                if (!TextUtils.isEmpty(conditionFriend.getMin_age())) {
                    min_age = options.indexOf(conditionFriend.getMin_age());
                }
                break;
            case "condition_friend_height":
                if (!TextUtils.isEmpty(conditionFriend.getMin_height())) {
                    min_age = options.indexOf(conditionFriend.getMin_height());
                }
                break;
            case "condition_friend_income":
                if (!TextUtils.isEmpty(conditionFriend.getIncome())) {
                    min_age = options.indexOf(conditionFriend.getIncome());
                }
                break;
            case "condition_friend_education":
                if (!TextUtils.isEmpty(conditionFriend.getEducation())) {
                    min_age = options.indexOf(conditionFriend.getEducation());
                }
                break;
            default:
                break;
        }
        return min_age;
    }

    @Override
    public void onUserLoaded(User user) {
        if (user == null) {
            finish();
            return;
        }
        ConditionFriend conditionFriend = user.getCondition_friend();
        if (conditionFriend == null) {
            return;
        }
        if (!TextUtils.isEmpty(conditionFriend.getMin_age()) && !TextUtils.isEmpty(conditionFriend.getMax_age())) {
            setText(this.ageText, conditionFriend.getMin_age() + "-" + conditionFriend.getMax_age());
        }
        if (!TextUtils.isEmpty(conditionFriend.getMin_height()) && !TextUtils.isEmpty(conditionFriend.getMax_height())) {
            setText(this.heightText, conditionFriend.getMin_height() + "~" + conditionFriend.getMax_height());
        }
        if (!TextUtils.isEmpty(conditionFriend.getIncome())) {
            setText(this.incomeText, conditionFriend.getIncome());
        }
        if (!TextUtils.isEmpty(conditionFriend.getEducation())) {
            setText(this.educationText, conditionFriend.getEducation());
        }
    }

    public void showSinglePicker(final String option) {
        final List<String> options = this.presenter.getUserOptionField(option);
        if (options == null || options.isEmpty()) {
            return;
        }
        final SinglePicker picker = new SinglePicker(this.mActivity, options);
        ConditionFriend conditionFriend = this.presenter.getUser().getCondition_friend();
        if (conditionFriend == null) {
            conditionFriend = new ConditionFriend();
            this.presenter.getUser().setCondition_friend(conditionFriend);
        }
        // A stored value missing from the list (-1) falls back to the first entry.
        int selectedIndex = getMinValueIndex(options, conditionFriend, option);
        if (selectedIndex != -1) {
            picker.setSelectedIndex(selectedIndex);
        } else {
            picker.setSelectedIndex(0);
        }
        picker.setLineSpaceMultiplier(3.0f);
        picker.setDividerColor(-5329234);
        picker.setCancelTextColor(-6710887);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(-16748037);
        picker.setTextColor(-13421773);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(-6710887);
        picker.setDividerConfig(new WheelView.DividerConfig().setThick(1.0f).setColor(-6710887).setRatio(0.0f));
        final ConditionFriend friend = conditionFriend;
        // A single value needs no range check. It goes into the conditions map, the matching label
        // and the ConditionFriend, keyed by option, and empty values are only logged.
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String value) {
                if (TextUtils.isEmpty(value)) {
                    MLog.d("picker", "item值为 空");
                    return;
                }
                if (option.equals("condition_friend_education")) {
                    MakeFriendsConditionWidget.this.presenter.getConditions().put("condition_friend_education", value);
                    MakeFriendsConditionWidget.this.setText(MakeFriendsConditionWidget.this.educationText, value);
                    friend.setEducation(value);
                } else if (option.equals("condition_friend_income")) {
                    MakeFriendsConditionWidget.this.presenter.getConditions().put("condition_friend_income", value);
                    MakeFriendsConditionWidget.this.setText(MakeFriendsConditionWidget.this.incomeText, value);
                    friend.setIncome(value);
                }
            }
        });
        picker.show();
        // The submit button is made bold after show(). Any exception is logged and swallowed, so a
        // styling failure never stops the picker from working.
        try {
            Typeface typeface = Typeface.defaultFromStyle(1);
            picker.getSubmitButton().setTypeface(typeface);
        } catch (Exception e) {
            MLog.e("e", e + "");
        }
    }

    /**
     * Wires the four picker rows and the save button to the shared click listener after the base
     * class has set up its own actions.
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.rl_age, this.clickListener);
        setViewOnClick(R.id.rl_height, this.clickListener);
        setViewOnClick(R.id.rl_education, this.clickListener);
        setViewOnClick(R.id.rl_income, this.clickListener);
        setViewOnClick(R.id.tv_save, this.clickListener);
    }

    /**
     * Leaves at once when no pick has been recorded in the conditions map; otherwise it asks
     * whether to save, and the answer is handled by dialogListener.
     */
    public void confirmExit() {
        if (this.presenter.getConditions().isEmpty()) {
            finish();
        } else {
            showConfirmDialog("", getString(R.string.confirm_saveinfo), "取消", "保存", "save_info");
        }
    }

    /**
     * Runs after the base setup: loadUser lets the presenter deliver the user to onUserLoaded,
     * which fills the labels, and loadFenneTix is called right after it.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        this.presenter.loadUser();
        this.presenter.loadFenneTix();
    }

    @Override
    public void onCreateContent() {
        // Must run before onUserLoaded or any picker, since those write into the four TextViews
        // bound here.
        loadLayout(R.layout.widget_make_friends_condtion);
        this.ageText = (TextView) findViewById(R.id.tv_age);
        this.heightText = (TextView) findViewById(R.id.tv_height);
        this.educationText = (TextView) findViewById(R.id.tv_education);
        this.incomeText = (TextView) findViewById(R.id.tv_income);
    }

    /**
     * The title is applied and shown only when non-empty, so confirmExit's empty title keeps it
     * hidden; cancel and ok set the two button labels.
     */
    public void showConfirmDialog(String title, String content, String cancel, String ok, String tag) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), content, tag, this.dialogListener);
        confirmDialog.setConfirmColor(getContext().getResources().getColor(R.color.main_button_bg_end));
        if (!TextUtils.isEmpty(title)) {
            confirmDialog.setTitleText(title);
            confirmDialog.setVisibilityById(R.id.tv_title, 0);
        }
        confirmDialog.setCancelText(cancel);
        confirmDialog.setConfirmText(ok);
        confirmDialog.show();
    }

    @Override
    public void saveFlag(String tag) {
        EventBus.getDefault().post(tag);
        showToast("保存成功");
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        if (this.presenter == null) {
            this.presenter = new FenneTixPresenter(this);
        }
        return this.presenter;
    }
}
