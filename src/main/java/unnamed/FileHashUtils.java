/*
 * Reads a file in chunks through SHA-1 and returns the digest as 40 lowercase hex characters.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件摘要
 */
public class FileHashUtils {

    /**
     * 文件的 SHA-1，小写十六进制
     */
    public static String getSHA1String(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this should not happen; it is wrapped so
            // callers deal with a single exception type.
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            // 64 KB chunks keep memory use fixed for any file size, and only the n bytes that read
            // actually filled are hashed.
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // The mask stops negative bytes from sign-extending, and the padding keeps two digits:
            // byte -1 gives "ff" and byte 10 gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
