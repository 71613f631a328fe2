/*
 * Dialog that shows one user level, either charm or wealth, chosen by the isCharm flag. Callers
 * set the data with bindLevel and then call show. show asks LevelUtils.isHidden first and
 * dismisses instead of displaying when it returns true. Otherwise the flag picks the titles, the
 * accent color and the selected state of the two header images. dismiss clears the bound level, so
 * each new show needs a fresh bindLevel.
 */
package k.i.w.i.m.show;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braletia.shape.AnsenImageView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Level;

import util.ColorUtils;
import util.LevelUtils;
import util.TextSpanUtils;

import k.i.w.i.m.upgrade_remind.R;

/**
 * 财富或魅力等级详情弹框
 */
public final class FortuneOrCharmShowDialog extends BaseDialog {
    public AnsenImageView topBgView;
    public AnsenImageView headView;
    public TextView levelTitleView;
    public TextView levelView;
    public TextView valueView;
    public View lineView;
    public TextView levelNameView;

    public Level level;
    public boolean isCharm = true;

    public FortuneOrCharmShowDialog(Context context) {
        super(context, 0,0, -1, -1);
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fortune_or_charm_show;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Neither the back key nor a tap outside closes the dialog. The close icon goes through
        // dismiss, so the level is cleared there too.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        topBgView = findViewById(R.id.iv_top_bg);
        headView = findViewById(R.id.iv_head);
        levelTitleView = findViewById(R.id.tv_level_title);
        levelView = findViewById(R.id.tv_level);
        valueView = findViewById(R.id.tv_value);
        lineView = findViewById(R.id.v_line);
        levelNameView = findViewById(R.id.tv_level_name);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        setClickListenerById(R.id.iv_close, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                onCloseClick(view);
                return Unit.INSTANCE;
            }
            private void onCloseClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        level = null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void show() {
        if (LevelUtils.isHidden(level)) {
            dismiss();
            return;
        }
        super.show();
        // The null check matters if a null level gets past isHidden: the dialog then opens with
        // its views left unfilled.
        Level level = this.level;
        if (level != null) {
            topBgView.setSelected(isCharm);
            headView.setSelected(isCharm);
            levelTitleView.setText(isCharm ? "魅力等级" : "财富等级");
            levelView.setText("LV." + level.level);
            // Both text blocks use the same two-part styling. The first part gets the accent
            // color, size 25 and bold, and the part after the line break gets a fixed second
            // color, size 12, not bold. For example, a value of 1200 in charm mode reads 1200
            // above 魅力值.
            int[] fontColors = new int[]{isCharm ? ColorUtils.parseColor("#783AFF") : ColorUtils.parseColor("#B29149"), ColorUtils.parseColor("#48333333")};
            int[] fontSizes = new int[]{25, 12};
            boolean[] style = new boolean[]{true, false};
            TextSpanUtils.setSpans(valueView,
                    new String[]{"" + level.value, "\n" + (isCharm ? "魅力值" : "财富值")},
                    fontColors,
                    style,
                    fontSizes);
            TextSpanUtils.setSpans(levelNameView,
                    new String[]{level.describe, "\n" + (isCharm ? "魅力称号" : "财富称号")},
                    fontColors,
                    style,
                    fontSizes);
            lineView.setBackgroundColor(isCharm ? ColorUtils.parseColor("#783AFF") : ColorUtils.parseColor("#B29149"));
        }
    }

    public void bindLevel(Level level, boolean isCharm) {
        this.level = level;
        this.isCharm = isCharm;
    }
}
