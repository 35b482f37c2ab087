/*
 * Encrypts a string with the RSA public key held in KeyProxy's config and returns one Base64
 * string without line breaks.
 */
package com.callalin.tools;

import android.content.Context;
import android.util.Base64;

import com.callalin.proxy.KeyProxy;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    /**
     * Encrypts data with the config's public_key (Base64 X.509), block by block, and gives Base64.
     */
    public static String encryptByPublic(Context context, String data) throws Exception {
        byte[] keyBytes = Base64.decode(KeyProxy.INSTANCE.public_key, Base64.DEFAULT);
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding takes 11 bytes of each block.
        int blockSize = key.getModulus().bitLength() / 8 - 11;
        byte[] input = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each plaintext chunk becomes one modulus-sized block: a 1024-bit key takes 128 - 11 =
        // 117 bytes per chunk, so 327 bytes split 117, 117, 93 into 384 bytes of cipher text,
        // which a reader must decrypt 128 bytes at a time.
        for (int offset = 0; offset < input.length; offset += blockSize) {
            out.write(cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
