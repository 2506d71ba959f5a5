/*
 * Hashes the UTF-8 bytes of a text with the algorithm a Digest constant names, then hex-encodes
 * the result in lowercase.
 */
package com.velnotix.framework.base.utils;

import com.google.common.io.BaseEncoding;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具, 结果为小写十六进制
 */
public class DigestUtils {

    public enum Digest {
        MD5_32("MD5", 32);

        private String algorithm;

        /**
         * Length of the hex text: MD5 yields 16 bytes, and each byte becomes two hex digits,
         * giving 32.
         */
        private int length;

        Digest(String algorithm, int length) {
            this.algorithm = algorithm;
            this.length = length;
        }

        public int getLength() {
            return length;
        }
    }

    public static String digest(String text, Digest digest) {
        try {
            byte[] bytes = MessageDigest.getInstance(digest.algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return BaseEncoding.base16().lowerCase().encode(bytes);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected for the constants
            // defined here.
            throw new IllegalStateException(e);
        }
    }
}
