package app.voice;

import sc605.Ut9;

public final class LazyInstanceFactory extends Ut9<VoiceRecordManager> implements CM604.lL0_2<VoiceRecordManager> {

    public static final LazyInstanceFactory INSTANCE = new LazyInstanceFactory();

    public LazyInstanceFactory() {
        super(0);
    }

    /**
     * Creates a new manager on every call; the null marker only selects the delegating
     * constructor.
     */
    @Override
    public VoiceRecordManager invoke() {
        return new VoiceRecordManager(null);
    }
}
