/*
 * Replacement of AndroidPicker (not served by any registry): two wheels side by side (a range);
 * turning the first reports it, submit reports both indexes.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Arrays;
import java.util.List;

public class DoublePicker extends WheelPicker {
    private final List<String> firstItems;
    private final List<String> secondItems;
    private int firstIndex;
    private int secondIndex;
    private NumberPicker firstWheel;
    private NumberPicker secondWheel;
    private OnWheelListener wheelListener;
    private OnPickListener pickListener;

    public interface OnWheelListener {
        void onFirstWheeled(int index, String item);

        void onSecondWheeled(int index, String item);
    }

    public interface OnPickListener {
        void onPicked(int selectedFirstIndex, int selectedSecondIndex);
    }

    public DoublePicker(Activity activity, List<String> firstItems, List<String> secondItems) {
        super(activity);
        this.firstItems = firstItems;
        this.secondItems = secondItems;
    }

    /** Puts the wheels on these items (before or while shown). */
    public void setSelectedIndex(int first, int second) {
        firstIndex = first;
        secondIndex = second;
        if (firstWheel != null) {
            firstWheel.setValue(Math.max(0, first));
            secondWheel.setValue(Math.max(0, second));
        }
    }

    public void setOnWheelListener(OnWheelListener listener) {
        wheelListener = listener;
    }

    public void setOnPickListener(OnPickListener listener) {
        pickListener = listener;
    }

    @Override
    protected List<NumberPicker> makeWheels() {
        firstWheel = wheel(firstItems, firstIndex);
        secondWheel = wheel(secondItems, secondIndex);
        firstWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (wheelListener != null) {
                wheelListener.onFirstWheeled(newVal, firstItems.get(newVal));
            }
        });
        secondWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (wheelListener != null) {
                wheelListener.onSecondWheeled(newVal, secondItems.get(newVal));
            }
        });
        return Arrays.asList(firstWheel, secondWheel);
    }

    @Override
    protected void onSubmit() {
        if (pickListener != null) {
            pickListener.onPicked(firstWheel.getValue(), secondWheel.getValue());
        }
    }
}
