/*
 * Shared voice recording controller: it holds the recording status, an optional on-screen dialog
 * and a map of keyed listeners, and turns recorder events into status changes, dialog updates and
 * listener callbacks. Start, stop, cancel, error and file-ready reach only the listener whose key
 * matches the holder's key, while pre-cancel, un-pre-cancel, time and volume reach every listener.
 * The methods here change status only through changeStatus, which also closes and drops the dialog
 * on a terminal status. The shared instance comes from a synchronized lazy, and the duration
 * checks read their limits from that instance.
 */
package app.voice;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.app.util.MLog;

import java.util.HashMap;
import java.util.Map;

import k.i.w.i.m.sendvoice.ErrorCode;
import k.i.w.i.m.sendvoice.RecordKeyHolder;
import k.i.w.i.m.sendvoice.RecordStatus;
import k.i.w.i.m.sendvoice.VoiceRecordDialog;

import util.LevelUtils;

public final class VoiceRecordManager {

    /**
     * Built once, under a lock, on the first getValue, by LazyInstanceFactory.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyInstanceFactory.INSTANCE);

    public static final Companion companion = new Companion(null);

    /**
     * 录音文件最小时长（毫秒）
     */
    public int minDuration = 1000;
    /**
     * 录音文件最大时长（毫秒）
     */
    public int maxDuration = 60 * 1000;

    /**
     * Plain constructor; the shared instance reaches it through the marker constructor.
     */
    public VoiceRecordManager() {

    }

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    /**
     * Starts at DEFAULT; the methods here change it only through changeStatus.
     */
    public RecordStatus status = RecordStatus.DEFAULT;

    /**
     * Null while no dialog is shown; showDialog sets it and changeStatus clears it on ERROR, STOP
     * or CANCEL.
     */
    public VoiceRecordDialog dialog;

    /**
     * Holds at most one listener per key, and its iteration order is not defined, so callbacks
     * reach listeners in no fixed order. Callbacks must not add or remove listeners during a
     * dispatch loop, as the HashMap iterator would then throw ConcurrentModificationException.
     */
    public final HashMap<String, VoiceRecordListenerAdapter> listeners = new HashMap<>();

    public final int getMaxDuration() {
        return maxDuration;
    }


    /**
     * Replaces any listener under the same key. The old entry is removed even when the new
     * listener is null, so passing null unregisters; a null key is never stored here, so a holder
     * with a null key matches no listener added this way.
     */
    public final void addListener(String key, VoiceRecordListenerAdapter listener) {
        MLog.d("jdoe", "key = " + key);
        if (listeners.containsKey(key)) {
            MLog.d("jdoe", "key = " + key + " is exist");
            listeners.remove(key);
        }
        if (key != null && listener != null) {
            MLog.d("jdoe", "key = " + key + " add");
            listeners.put(key, listener);
        }
    }

    public final void removeListener(String key) {
        listeners.remove(key);
    }

    /**
     * True within the last ten seconds, inclusive: with a max of 60000, 50000 gives 10000 and
     * true, while 49999 gives 10001 and false. It reads the shared instance's limit, not this
     * object's.
     */
    public final boolean isNearMaxDuration(long curDuration) {
        return (companion.getInstance().maxDuration - curDuration) <= 10 * 1000;
    }

    public final boolean isAtMaxDuration(long durationMs) {
        return durationMs >= companion.getInstance().maxDuration;
    }

    /**
     * With the default minimum of 1000, 999 is too short and 1000 is not.
     */
    public final boolean isBelowMinDuration(long durationMs) {
        return durationMs < companion.getInstance().minDuration;
    }


    /**
     * Without a dialog every point counts as allowed.
     */
    public final boolean isTouchAllowed(float x, float y) {
        if (dialog != null) {
            return dialog.isPointInside(x, y);
        }
        return true;
    }

    /**
     * The dialog sees the new status first; after that, a terminal status dismisses it and clears
     * the field, so later calls skip dialog work.
     */
    public final void changeStatus(RecordStatus status) {
        this.status = status;
        MLog.d("jdoe", "onChangeStatus = " + status.name());
        if (dialog != null) {
            dialog.setStatus(status);
        }
        if (status == RecordStatus.ERROR || status == RecordStatus.STOP || status == RecordStatus.CANCEL) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * A null holder or empty path returns without changing status. Otherwise the status becomes
     * START, and only listeners whose key equals holder.getKey() are told.
     */
    public final void startRecord(String filePath, RecordKeyHolder holder) {
        if (holder == null) return;
        if (LevelUtils.isEmpty(filePath)) {
            return;
        }
        changeStatus(RecordStatus.START);
        // The same keyed dispatch is used by stop, cancel, error and file-ready; areEqual compares
        // the holder's key and the map key with null-safe equality.
        for (Map.Entry<String, VoiceRecordListenerAdapter> item : listeners.entrySet()) {
            if (item.getValue() == null)
                continue;
            if (Intrinsics.areEqual(holder.getKey(), item.getKey())) {
                VoiceRecordListenerAdapter listener = item.getValue();
                if (listener != null) {
                    listener.onRecordStart(filePath);
                }
            }
        }
    }

    public final void stopRecord(RecordKeyHolder holder) {
        if (holder == null) return;
        // The status is set and the dialog closed before the matching listener is told.
        changeStatus(RecordStatus.STOP);
        for (Map.Entry<String, VoiceRecordListenerAdapter> item : listeners.entrySet()) {
            if (item.getValue() == null)
                continue;
            if (Intrinsics.areEqual(holder.getKey(), item.getKey())) {
                VoiceRecordListenerAdapter listener = item.getValue();
                if (listener != null) {
                    listener.onRecordStop();
                }
            }
        }
    }

    /**
     * Repeated calls while already in PRE_CANCEL do nothing; otherwise every listener is told,
     * since no holder key is given.
     */
    public final void preCancelRecord() {
        if (RecordStatus.PRE_CANCEL == status) {
            return;
        }
        changeStatus(RecordStatus.PRE_CANCEL);
        for (Map.Entry<String, VoiceRecordListenerAdapter> item : listeners.entrySet()) {
            if (item.getValue() == null)
                continue;
            VoiceRecordListenerAdapter listener = item.getValue();
            if (listener != null) {
                listener.onPreCancel();
            }
        }
    }

    public final void cancelRecord(RecordKeyHolder holder) {
        if (holder == null) return;
        changeStatus(RecordStatus.CANCEL);
        for (Map.Entry<String, VoiceRecordListenerAdapter> item : listeners.entrySet()) {
            if (item.getValue() == null)
                continue;
            if (Intrinsics.areEqual(holder.getKey(), item.getKey())) {
                VoiceRecordListenerAdapter listener = item.getValue();
                if (listener != null) {
                    listener.onRecordCancel();
                }
            }
        }
    }

    /**
     * Same guard as preCancelRecord, for UN_PRE_CANCEL.
     */
    public final void unPreCancel() {
        if (RecordStatus.UN_PRE_CANCEL == status) {
            return;
        }
        changeStatus(RecordStatus.UN_PRE_CANCEL);
        for (Map.Entry<String, VoiceRecordListenerAdapter> item : listeners.entrySet()) {
            if (item.getValue() == null)
                continue;
            VoiceRecordListenerAdapter listener = item.getValue();
            if (listener != null) {
                listener.onUnPreCancel();
            }
        }
    }

    /**
     * An empty tip is logged and dropped. The error is shown on the dialog before
     * changeStatus(ERROR) dismisses it; with a null holder the dialog keeps the error and the
     * status stays unchanged.
     */
    public final void reportError(String tip, ErrorCode errCode, RecordKeyHolder holder) {
        if (LevelUtils.isEmpty(tip)) {
            MLog.d("jdoe", "录音-失败：错误为空！！！！");
            return;
        }
        if (dialog != null) {
            dialog.showError(tip, errCode);

        }
        if (holder == null) return;
        changeStatus(RecordStatus.ERROR);
        for (Map.Entry<String, VoiceRecordListenerAdapter> item : listeners.entrySet()) {
            if (item.getValue() == null)
                continue;
            if (Intrinsics.areEqual(holder.getKey(), item.getKey())) {
                VoiceRecordListenerAdapter listener = item.getValue();
                if (listener != null) {
                    listener.onRecordError(tip, errCode);
                }
            }
        }
    }

    /**
     * The new dialog is the one that status, time and volume updates drive until a terminal status
     * clears it.
     */
    public final void showDialog(Context context) {
        dialog = new VoiceRecordDialog(context);
        dialog.show();
    }

    /**
     * Sent to every listener, then mirrored on the dialog; the status does not change.
     */
    public final void notifyVolumeLevel(int level) {

        for (Map.Entry<String, VoiceRecordListenerAdapter> item : listeners.entrySet()) {
            if (item.getValue() == null)
                continue;
            VoiceRecordListenerAdapter listener = item.getValue();
            if (listener != null) {
                listener.onVolumeLevel(level);

            }
        }

        if (dialog != null) {
            dialog.setVolumeLevel(level);
        }
    }

    /**
     * Same fan-out as notifyVolumeLevel, carrying elapsed milliseconds.
     */
    public final void notifyTime(long ms) {
        for (Map.Entry<String, VoiceRecordListenerAdapter> item : listeners.entrySet()) {
            if (item.getValue() == null)
                continue;
            VoiceRecordListenerAdapter listener = item.getValue();
            if (listener != null) {
                listener.onTimeChanged(ms);
            }
        }
        if (dialog != null) {
            dialog.updateTime(ms);
        }
    }

    /**
     * A file arriving after CANCEL or ERROR is dropped; the status is left unchanged, and the
     * duration is passed on as given, without a minimum-length check.
     */
    public final void dispatchFileReady(String filePath, long duration, RecordKeyHolder holder) {
        if (status == RecordStatus.CANCEL || status == RecordStatus.ERROR) {
            return;
        }
        if (holder == null) return;
        if (LevelUtils.isEmpty(filePath)) {
            return;
        }
        for (Map.Entry<String, VoiceRecordListenerAdapter> item : listeners.entrySet()) {
            if (item.getValue() == null)
                continue;
            if (Intrinsics.areEqual(holder.getKey(), item.getKey())) {
                VoiceRecordListenerAdapter listener = item.getValue();
                if (listener != null) {
                    listener.onFileReady(filePath, duration);
                }
            }
        }
    }

    public final RecordStatus getStatus() {
        return this.status;
    }

    /**
     * 供 LazyInstanceFactory 创建实例
     */
    public VoiceRecordManager(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {
        public Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each call returns the same manager, creating it on first use.
         */
        public final VoiceRecordManager getInstance() {
            return (VoiceRecordManager) VoiceRecordManager.getLazyInstance().getValue();
        }
    }
}
