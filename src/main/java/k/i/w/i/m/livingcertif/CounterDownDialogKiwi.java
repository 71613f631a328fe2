/*
 * Shows a centred, full-width modal that back presses and outside touches cannot cancel, and
 * counts down ten seconds. show starts the timer, each tick rewrites the seconds label, and when
 * the timer finishes the dialog dismisses itself and then calls the close listener. dismiss
 * cancels the timer and drops it, so a later show after the first dismissal starts no countdown.
 */
package k.i.w.i.m.livingcertif;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.dialog.BaseDialog;

public class CounterDownDialogKiwi extends BaseDialog {

    public TextView timeText;

    public CounterDownDialogKiwi(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_counter_down_kiwi);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        timeText = findViewById(R.id.tv_time);
        // The label starts at "10s" so the full time shows before the first tick arrives.
        timeText.setText("10s");
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public synchronized void show() {
        super.show();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    // Ten-second countdown; when it ends the dialog closes and the listener is notified
    public CountDownTimer countDownTimer = new CountDownTimer(10 * 1000, 1000) {
        // Integer division floors the remaining time: with 9,400 ms left the label reads "9s".
        @Override
        public void onTick(long millisUntilFinished) {
            if (timeText != null){
                timeText.setText(String.format("%ds",millisUntilFinished / 1000));
            }
        }

        // dismiss runs first and already clears the timer field; the listener is called only after
        // the dialog has closed.
        @Override
        public void onFinish() {
            dismiss();
            if (countDownTimer != null){
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (closeListener != null){
                closeListener.close();
            }
        }
    };

    public CloseListener closeListener;

    public interface CloseListener{
        void close();
    }
}
