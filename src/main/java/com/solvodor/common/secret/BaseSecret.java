/*
 * Static wrappers around the JCA engines SecureRandom, KeyFactory, Cipher, MessageDigest, Mac,
 * SecretKeyFactory and KeyGenerator. Each method looks up an engine by name, configures it from
 * its arguments and returns the result. Text is turned into bytes with ConvertUtils.stringToByte,
 * which uses the platform default charset. Digests and MACs come back as upper-case hex from
 * ConvertUtils.parseByte2HexStr. Calls share no state. Each method rethrows a
 * GeneralSecurityException as IllegalStateException with the original as cause, so callers never
 * need to catch the checked JCA exceptions.
 */
package com.solvodor.common.secret;

import com.solvodor.common.util.ConvertUtils;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密公共方法
 * <pre>
 *   说明：JCA的受检异常（算法不存在、密钥错误、填充错误等）以IllegalStateException抛出，原异常为其cause。
 * </pre>
 */
public final class BaseSecret {

    /**
     * Compared ignoring case, so "desede" also selects DESedeKeySpec; every other algorithm name
     * gets DESKeySpec.
     */
    private static final String DESEDE = "DESede";

    /**
     * 私有构造函数，使类不能被实例化
     */
    private BaseSecret () {
    }

    /**
     * 获取安全随机数
     *
     * @param provider  提供者
     * @param algorithm 随机数算法
     * @param seed      种子，为null时不设置
     * @return SecureRandom
     */
    public static SecureRandom getSecureRandom (String provider, String algorithm, String seed) {
        try {
            // The provider is looked up by name, so an unknown provider fails here with
            // NoSuchProviderException, which reaches the caller wrapped like the other failures.
            SecureRandom secureRandom = SecureRandom.getInstance(algorithm, provider);
            if (seed != null) {
                // The seed text goes through the default charset, so the same seed string can give
                // different bytes on platforms whose default charsets differ.
                secureRandom.setSeed(ConvertUtils.stringToByte(seed));
            }
            return secureRandom;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 还原密钥：公钥采用X509，私钥采用PKCS#8
     *
     * @param algorithm 算法
     * @param isPublic  是否公钥
     * @param keyBytes  密钥
     * @return Key
     */
    public static Key createKeyFactory (String algorithm, boolean isPublic, byte[] keyBytes) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            if (isPublic) {
                // Bytes that do not parse as the chosen encoding, or that do not match isPublic,
                // raise InvalidKeySpecException, which is rethrown as IllegalStateException.
                return keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
            }
            return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Short form of the full overload with neither an IV nor a SecureRandom, so the cipher is
     * initialised from mode and key only (the last branch below).
     */
    public static byte[] getSecretByCipher (String transformation, int mode, Key key, byte[] data) {
        return getSecretByCipher(transformation, null, mode, key, null, data);
    }

    /**
     * 加解密
     *
     * @param transformation 算法/模式/填充
     * @param ivBytes        初始化向量，为null时不使用
     * @param mode           Cipher.ENCRYPT_MODE 加密 ， Cipher.DECRYPT_MODE 解密
     * @param key            密钥
     * @param secureRandom   随机数，为null时不使用
     * @param data           待处理的字节数组
     * @return byte[]
     */
    public static byte[] getSecretByCipher (String transformation, byte[] ivBytes, int mode, Key key,
                                            SecureRandom secureRandom, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            // Each null combination of ivBytes and secureRandom has its own branch, so every init
            // overload is called with non-null arguments only.
            if (ivBytes != null && secureRandom != null) {
                cipher.init(mode, key, new IvParameterSpec(ivBytes), secureRandom);
            } else if (ivBytes != null) {
                cipher.init(mode, key, new IvParameterSpec(ivBytes));
            } else if (secureRandom != null) {
                cipher.init(mode, key, secureRandom);
            } else {
                cipher.init(mode, key);
            }
            // The whole input is processed and padded in one step; a wrong decryption key surfaces
            // here as a GeneralSecurityException, as RSAUtilsTest expects.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 摘要，key不为null时作为盐先行加入
     *
     * @return 十六进制摘要
     */
    public static String getMessageDigest (String text, String key, String algorithm) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            if (key != null) {
                // The salt bytes enter the digest before the text, so key "salt" with text "abc"
                // gives the same digest as "saltabc" with no key.
                messageDigest.update(ConvertUtils.stringToByte(key));
            }
            byte[] digest = messageDigest.digest(ConvertUtils.stringToByte(text));
            // Each digest byte becomes two hex characters, so a 16-byte digest yields 32
            // characters.
            return ConvertUtils.parseByte2HexStr(digest);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 消息验证码，password为null时由KeyGenerator生成密钥
     *
     * @return 十六进制消息验证码
     */
    public static String keyGeneratorMac (String text, String algorithm, String password) {
        try {
            SecretKey secretKey;
            // With a password, its bytes are the raw MAC key; without one, a fresh random key is
            // generated, so the output changes from call to call.
            if (password != null) {
                secretKey = new SecretKeySpec(ConvertUtils.stringToByte(password), algorithm);
            } else {
                secretKey = KeyGenerator.getInstance(algorithm).generateKey();
            }
            Mac mac = Mac.getInstance(algorithm);
            // init must come before doFinal; a key unsuited to the algorithm fails here with
            // InvalidKeyException.
            mac.init(secretKey);
            return ConvertUtils.parseByte2HexStr(mac.doFinal(ConvertUtils.stringToByte(text)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 由SecretKeyFactory生成DES或DESede密钥
     */
    public static SecretKey getSecretKeyBySecretKeyFactory (String key, String algorithm) {
        try {
            byte[] keyBytes = ConvertUtils.stringToByte(key);
            // DESKeySpec needs at least 8 key bytes and DESedeKeySpec at least 24; shorter input
            // throws InvalidKeyException, and only the leading bytes are used.
            KeySpec keySpec = DESEDE.equalsIgnoreCase(algorithm) ? new DESedeKeySpec(keyBytes) : new DESKeySpec(keyBytes);
            return SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 由KeyGenerator生成密钥
     */
    public static SecretKey getSecretKeyByKeyGenerator (String algorithm, String password, int keyLength,
                                                        SecureRandom secureRandom) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
            // keyLength is in bits; an unsupported length throws InvalidParameterException, which
            // is unchecked and so passes through without the IllegalStateException wrapping.
            keyGenerator.init(keyLength, secureRandom);
            return keyGenerator.generateKey();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
