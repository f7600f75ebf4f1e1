// Stand-in for the caller-info service's cipher factory: a javax.crypto cipher of the named transformation.
package com.calldorado.util.crypt;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptionPool {
    public interface Decryptor {
        /** The plain bytes, or null when the data does not decrypt. */
        byte[] decrypt(byte[] data);
    }

    public static Decryptor getDecryptor(final String transformation, final byte[] key, final byte[] iv, Object options) {
        return data -> {
            try {
                Cipher cipher = Cipher.getInstance(transformation);
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, transformation.split("/")[0]), new IvParameterSpec(iv));
                return cipher.doFinal(data);
            } catch (GeneralSecurityException e) {
                return null;
            }
        };
    }
}
