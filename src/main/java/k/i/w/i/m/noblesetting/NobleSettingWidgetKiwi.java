/*
 * Shows a panel of privacy switches for the current user and sends each toggle to the presenter as
 * a named setting. onCreateContent inflates the layout, finds the seven switches and sets them
 * from the presenter's User, where a field value of 1 means on. addViewAction then attaches one
 * shared listener, which maps the toggled switch's view id to a setting key and calls
 * updateSetting with the new state. When the presenter reports a failed update through
 * onDataChanged, every switch is reset from the User again, which undoes the toggle on screen.
 */
package k.i.w.i.m.noblesetting;

import noblesettingmvp.NobleSettingPresenter;
import noblesettingmvp.NobleSettingView;

import PresenterContract.Presenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.kyleduo.switchbutton.SwitchButton;

import k.i.w.i.m.mysetting.R;

/** * 包名 k.i.w.i.m.noblesetting */
public class NobleSettingWidgetKiwi extends BaseWidget implements NobleSettingView {

    /** * 隐藏距离 */
    public SwitchButton hideLocationSwitch;

    /** * 停止收到缘分速配 */
    public SwitchButton closeChatMatchingSwitch;

    /** * 停止访问记录 */
    public SwitchButton hideVisitSwitch;

    /** * 隐藏守护 */
    public SwitchButton hideGuardSwitch;

    /** * 入场特效 */
    public SwitchButton hideEnterSwitch;

    /** * 停止收到球球 */
    public SwitchButton closeReceiveBallSwitch;

    public SwitchButton hideRankingSwitch;

    /**
     * Created lazily by getPresenter. onCreateContent, onAfterCreate and the listener read it
     * without a null check, so getPresenter must have run before them.
     */
    public NobleSettingPresenter presenter;

    public NobleSettingWidgetKiwi(Context context) {
        super(context);
    }

    public NobleSettingWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NobleSettingWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        // All seven switches share one listener, which tells them apart by view id. These calls
        // assume onCreateContent has already assigned the fields.
        hideLocationSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideVisitSwitch.setOnCheckedChangeListener(checkedChangeListener);
        closeChatMatchingSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideGuardSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideEnterSwitch.setOnCheckedChangeListener(checkedChangeListener);
        closeReceiveBallSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideRankingSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public Presenter getPresenter() {
        if(presenter == null){
            presenter = new NobleSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The live-room entry row is always shown. The ball row is shown only when the User's sex
        // value is 1 and is set to GONE for any other value.
        setVisibility(R.id.rl_hide_living_enter, View.VISIBLE);
        User user = presenter.getUser();
        if (user.getSex() == 1){
            setVisibility(R.id.rl_throw_ball, View.VISIBLE);
        } else {
            setVisibility(R.id.rl_throw_ball, View.GONE);
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_noble_setting_kiwi);
        hideLocationSwitch = findViewById(R.id.sb_hide_distance);
        hideVisitSwitch = findViewById(R.id.sb_hide_access_record);
        closeChatMatchingSwitch = findViewById(R.id.sb_hide_cupid);
        hideGuardSwitch = findViewById(R.id.sb_hide_guardian);
        hideEnterSwitch = findViewById(R.id.sb_hide_living_enter);
        closeReceiveBallSwitch = findViewById(R.id.sb_hide_throw_ball);
        hideRankingSwitch = findViewById(R.id.sb_hide_ranking);


        User user = presenter.getUser();

        // setCheckedImmediatelyNoEvent sets the state without firing the change listener, so
        // loading stored values never sends an update back. For example, a hidden_location of 0
        // leaves the distance switch off.
        hideLocationSwitch.setCheckedImmediatelyNoEvent(user.getHidden_location() == 1);
        hideVisitSwitch.setCheckedImmediatelyNoEvent(user.getHidden_visit() == 1);
        closeChatMatchingSwitch.setCheckedImmediatelyNoEvent(user.getClose_chat_matching() == 1);
        hideGuardSwitch.setCheckedImmediatelyNoEvent(user.getHidden_guard() == 1);
        hideEnterSwitch.setCheckedImmediatelyNoEvent(user.getHidden_enter() == 1);
        closeReceiveBallSwitch.setCheckedImmediatelyNoEvent(user.getClose_receive_ball() == 1);
        hideRankingSwitch.setCheckedImmediatelyNoEvent(user.getHidden_ranking() == 1);
    }

    @Override
    public void onDataChanged(String key, boolean disable, boolean success) {
        // A successful save changes nothing, since the switch already shows the new state.
        if (success) return;

        // On failure each switch is set back from the User without events, so the toggled switch
        // shows what the User holds and no further updateSetting call is made.
        User user = presenter.getUser();

        hideLocationSwitch.setCheckedImmediatelyNoEvent(user.getHidden_location() == 1);
        hideVisitSwitch.setCheckedImmediatelyNoEvent(user.getHidden_visit() == 1);
        closeChatMatchingSwitch.setCheckedImmediatelyNoEvent(user.getClose_chat_matching() == 1);
        hideGuardSwitch.setCheckedImmediatelyNoEvent(user.getHidden_guard() == 1);
        hideEnterSwitch.setCheckedImmediatelyNoEvent(user.getHidden_enter() == 1);
        closeReceiveBallSwitch.setCheckedImmediatelyNoEvent(user.getClose_receive_ball() == 1);
        hideRankingSwitch.setCheckedImmediatelyNoEvent(user.getHidden_ranking() == 1);
    }

    /**
     * Sends the key matching the switch's view id together with the new checked state. An id not
     * listed here sends nothing.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(buttonView.getId() == R.id.sb_hide_distance) {
                presenter.updateSetting("hidden_location", isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_access_record) { // 停止访问记录
                presenter.updateSetting("hidden_visit", isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_cupid) { // 停止收到缘分速配
                presenter.updateSetting("close_chat_matching", isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_guardian) {
                presenter.updateSetting("hidden_guard", isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_living_enter) {
                presenter.updateSetting("hidden_enter", isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_throw_ball) {
                presenter.updateSetting("close_receive_ball", isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_ranking) {
                presenter.updateSetting("hidden_ranking", isChecked);
            }
        }
    };
}
