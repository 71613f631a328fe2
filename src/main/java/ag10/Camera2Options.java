/*
 * Camera2 configuration kept in an OptionStore: fixed keys for the request template type and the
 * device, session, capture and event callbacks, plus one entry for each CaptureRequest.Key, named
 * under a common prefix. Builder gathers capture request values into a mutable store, and build
 * wraps OptionBundle.copyOf of it in a new instance. The ReadableOptions methods all forward to
 * ReadableOptionsDefaults with this instance, and the typed setters write straight into the
 * options field. getCaptureOptionKeys finds the per-request entries by that shared prefix.
 */
package ag10;

import settings.MutableOptionStore;
import settings.OptionBundle;
import app.settings.OptionStore;
import settings.ReadableOptions;
import settings.ReadableOptionsDefaults;

import builder.ObjectBuilder;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;

import java.util.HashSet;
import java.util.Set;

public final class Camera2Options implements ReadableOptions {
    /**
     * None of these keys has a default, so reads should check contains first, as getTemplateType
     * does.
     */
    public static final OptionStore.OptionKey<Integer> templateTypeKey = OptionStore.OptionKey.createWithoutDefault("camera2.captureRequest.templateType", Integer.TYPE);
    public static final OptionStore.OptionKey<CameraDevice.StateCallback> deviceStateCallbackKey = OptionStore.OptionKey.createWithoutDefault("camera2.cameraDevice.stateCallback", CameraDevice.StateCallback.class);
    public static final OptionStore.OptionKey<CameraCaptureSession.StateCallback> sessionStateCallbackKey = OptionStore.OptionKey.createWithoutDefault("camera2.cameraCaptureSession.stateCallback", CameraCaptureSession.StateCallback.class);
    public static final OptionStore.OptionKey<CameraCaptureSession.CaptureCallback> sessionCaptureCallbackKey = OptionStore.OptionKey.createWithoutDefault("camera2.cameraCaptureSession.captureCallback", CameraCaptureSession.CaptureCallback.class);
    public static final OptionStore.OptionKey<CompositeRequestPart> eventCallbackKey = OptionStore.OptionKey.createWithoutDefault("camera2.cameraEvent.callback", CompositeRequestPart.class);
    public final OptionStore options;
    // Capture request keys are stored under a shared prefix followed by the key's name.
    public static OptionStore.OptionKey<Object> optionKeyOf(CaptureRequest.Key<?> key) {
        // For example, a key named android.control.aeMode becomes
        // camera2.captureRequest.option.android.control.aeMode. The CaptureRequest.Key is also
        // passed to the option key, and the value type is Object, so any value type can be stored.
        return OptionStore.OptionKey.create("camera2.captureRequest.option." + key.getName(), Object.class, key);
    }

    public Camera2Options(OptionStore optionStore) {
        this.options = optionStore;
    }

    public static final class Builder implements ObjectBuilder <Camera2Options> {
        public final MutableOptionStore values = MutableOptionStore.create();

        public Camera2Options build() {
            return new Camera2Options(OptionBundle.copyOf(this.values));
        }

        public <ValueT>Builder putOption(CaptureRequest.Key<ValueT> key, ValueT value, OptionStore.OverridePolicy policy) {
            // Inserts under the given override policy; putSimpleOption below inserts without one.
            this.values.insertWithPolicy(Camera2Options.optionKeyOf(key), policy, value);
            return this;
        }

        public <ValueT>Builder putSimpleOption(CaptureRequest.Key<ValueT> key, ValueT value) {
            this.values.insert(Camera2Options.optionKeyOf(key), value);
            return this;
        }
    }

    /**
     * Collects every key that the filter is offered for the capture option prefix. matches adds
     * each one and returns true, so the raw set holds exactly the keys that registerFilter passes
     * in.
     */
    public Set<OptionStore.OptionKey<?>> getCaptureOptionKeys() {
        final HashSet keys = new HashSet();
        registerFilter("camera2.captureRequest.option.", new OptionStore.KeyFilter() {
            @Override
            public boolean matches(OptionStore.OptionKey<?> key) {
                keys.add(key);
                return true;
            }
        });
        return keys;
    }

    @Override
    public OptionStore getOptions() {
        return options;
    }

    public CompositeRequestPart setEventCallback(CompositeRequestPart callbacks) {
        // Each setter returns whatever options.put returns for its fixed key.
        return this.options.put(eventCallbackKey, callbacks);
    }

    public CameraCaptureSession.CaptureCallback setCaptureCallback(CameraCaptureSession.CaptureCallback callback) {
        return this.options.put(sessionCaptureCallbackKey, callback);
    }

    public CameraDevice.StateCallback setStateCallback(CameraDevice.StateCallback callback) {
        return options.put(deviceStateCallbackKey, callback);
    }

    public CameraCaptureSession.StateCallback setSessionStateCallback(CameraCaptureSession.StateCallback callback) {
        return options.put(sessionStateCallbackKey, callback);
    }

    /**
     * The stored template type, or templateType when none is stored.
     */
    public int getTemplateType(int templateType) {
        // For example, with no template stored, getTemplateType(CameraDevice.TEMPLATE_PREVIEW)
        // returns that constant; a stored Integer is unboxed.
        return options.contains(templateTypeKey) ? options.get(templateTypeKey) : templateType;
    }

    @Override
    public void registerFilter(String prefix, OptionStore.KeyFilter filter) {
        // Each interface method below forwards to the matching ReadableOptionsDefaults helper,
        // passing this instance.
        ReadableOptionsDefaults.registerFilter(this, prefix, filter);
    }

    @Override
    public Object get(OptionStore.OptionKey key) {
        return ReadableOptionsDefaults.get(this, key);
    }

    @Override
    public Object getWithPolicy(OptionStore.OptionKey key, OptionStore.OverridePolicy policy) {
        return ReadableOptionsDefaults.getWithPolicy(this, key, policy);
    }

    @Override
    public OptionStore.OverridePolicy getPolicy(OptionStore.OptionKey key) {
        return ReadableOptionsDefaults.getPolicy(this, key);
    }

    @Override
    public Set getPolicies(OptionStore.OptionKey key) {
        return ReadableOptionsDefaults.getPolicies(this, key);
    }

    @Override
    public Object put(OptionStore.OptionKey key, Object value) {
        return ReadableOptionsDefaults.put(this, key, value);
    }

    @Override
    public boolean contains(OptionStore.OptionKey key) {
        return ReadableOptionsDefaults.contains(this, key);
    }

    @Override
    public Set getKeys() {
        return ReadableOptionsDefaults.getKeys(this);
    }
}
