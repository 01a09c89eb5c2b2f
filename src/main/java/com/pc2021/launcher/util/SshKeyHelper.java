package com.pc2021.launcher.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

/** Reads the servers' public key as GenerateKeysTask writes it (X.509), and fingerprints it. */
public class SshKeyHelper {

    public PublicKey readPublicKey(InputStream in) throws IOException, GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(readAll(in)));
    }

    /** The key as SSH sends it: "ssh-rsa", the exponent and the modulus, each after its length. */
    public byte[] encodeAsSsh(RSAPublicKey key) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (byte[] field : new byte[][]{"ssh-rsa".getBytes(StandardCharsets.US_ASCII),
                key.getPublicExponent().toByteArray(), key.getModulus().toByteArray()}) {
            out.writeInt(field.length);
            out.write(field);
        }
        return bytes.toByteArray();
    }

    /** The key's digest with the given algorithm ("MD5", "SHA-256" ...) as hex pairs joined by ':'. */
    public String fingerprint(byte[] key, String algorithm) throws GeneralSecurityException {
        StringBuilder text = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(key)) {
            if (text.length() > 0) text.append(':');
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
