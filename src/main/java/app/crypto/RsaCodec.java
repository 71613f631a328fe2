/*
 * Raises fixed numbers from RsaKeys to fixed exponents modulo a shared modulus with
 * BigInteger.modPow. Each result is kept in a public static field, so later calls skip the
 * arithmetic. A null field is the only thing that triggers a fresh computation.
 */
package app.crypto;

import java.math.BigInteger;

public class RsaCodec {
    public static byte[] firstResult;
    public static byte[] secondResult;

    // Computed once, then served from the cached field.
    public static byte[] computeFirst() {
        if (firstResult != null) {
            return firstResult;
        }
        BigInteger base = new BigInteger(RsaKeys.FIRST_BASE);
        BigInteger exponent = new BigInteger(RsaKeys.FIRST_EXPONENT);
        BigInteger modulus = new BigInteger(RsaKeys.MODULUS);
        // toByteArray gives the big-endian two's-complement form, so a result whose top bit is set
        // gains a leading zero byte.
        firstResult = base.modPow(exponent, modulus).toByteArray();
        return firstResult;
    }

    public static byte[] computeSecond() {
        if (secondResult != null) {
            return secondResult;
        }
        BigInteger base = new BigInteger(RsaKeys.SECOND_BASE);
        BigInteger exponent = new BigInteger(RsaKeys.SECOND_EXPONENT);
        BigInteger modulus = new BigInteger(RsaKeys.MODULUS);
        secondResult = base.modPow(exponent, modulus).toByteArray();
        return secondResult;
    }
}
