package k.i.w.i.m.sendvoice;

/**
 * Why a recording failed: held for less than the minimum, or the recorder failed.
 */
public enum ErrorCode {
    TOO_SHORT,
    OTHER
}
