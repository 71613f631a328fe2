/*
 * Computes lowercase hex digests: MD5 of a text's UTF-8 bytes, and SHA-1 of a file read in 8 KB
 * chunks. A file that can't be opened or read is logged and gives "" instead of an exception.
 */
package com.app.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests as lowercase hex: MD5 of a text, SHA-1 of a file's bytes ("" when it can't be read).
 */
public class RSAUtil {

    public static String getMd5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String getSha1ByFileName(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                sha1.update(buffer, 0, n);
            }
            return hex(sha1.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            MLog.e("RSAUtil", "sha1 of " + path + ": " + e);
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            // Two zero-padded digits per byte, so a byte of -1 gives "ff" and an MD5 gives 32
            // characters.
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
