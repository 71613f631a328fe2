/*
 * Supplies the factory for the shared VoiceRecordManager lazy, which runs it once and builds one
 * manager through the marker constructor.
 */
package app.voice;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LazyInstanceFactory extends Lambda<VoiceRecordManager> implements Function0<VoiceRecordManager> {

    public static final LazyInstanceFactory INSTANCE = new LazyInstanceFactory();

    public LazyInstanceFactory() {
        super(0);
    }

    @Override
    public VoiceRecordManager invoke() {
        return new VoiceRecordManager(null);
    }
}
