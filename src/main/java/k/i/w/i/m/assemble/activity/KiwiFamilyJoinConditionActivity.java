package k.i.w.i.m.assemble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.app.activity.CoreActivity;
import com.app.activity.PlainScreenActivity;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.Family;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;

/**
 * Edits who may join the family (its form): anyone at once, on approval, or no one. The family's
 * current condition is asked of the backend; the saved one goes back as the result, in the family.
 */
public class KiwiFamilyJoinConditionActivity extends PlainScreenActivity {

    private static final int[] OPTIONS = {R.id.rb_join_free, R.id.rb_join_apply, R.id.rb_join_closed};
    public RadioGroup conditionGroup;
    private Family family;

    public KiwiFamilyJoinConditionActivity() {
        super(R.layout.activity_kiwi_family_join_condition, R.string.family_join_condition_title);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        family = (Family) getParam();
        conditionGroup = findViewById(R.id.rg_condition);
        findViewById(R.id.tv_commit).setOnClickListener(v -> save());
        ApiFactory.getFamilyApi().getFamilyDetail(BaseRuntimeData.getInstance().getUserId(), String.valueOf(family.getId()),
                answer(false, result -> conditionGroup.check(OPTIONS[result.getJoin_condition()])));
    }

    private void save() {
        int checked = conditionGroup.getCheckedRadioButtonId();
        final int condition = checked == R.id.rb_join_free ? 0 : checked == R.id.rb_join_closed ? 2 : 1;
        ApiFactory.getFamilyApi().setJoinCondition(family.getId(), condition, answer(true, result -> {
            family.setJoin_condition(condition);
            setResult(RESULT_OK, new Intent().putExtra(CoreActivity.PARAM, family));
            finish();
        }));
    }
}
