package com.solvodor.common.secret.hash;

import com.solvodor.common.secret.BaseSecret;

/**
 * Hash算法工具类
 * <pre>
 *   Hash计算也成为散列算法、哈希函数、杂凑函数等，将任意长度的一段信息映射成为定长的散列值，而且不可逆，也就是无法根据散列值还原原文的过程。
 *   常用：按照输出长度一般为40、56、128、160、256、384、512和1024等，输出越长，越不容易在现实上演化为具体的结果。
 *   注意：保密性不是Hash的主要指标，最好配合公私钥加密或者加盐算法使用。
 * </pre>
 */
public final class HashEncryptUtils {

    /**
     * 私有构造函数，使类不能被实例化
     */
    private HashEncryptUtils () {
    }

    /**
     * SHA1摘要<p/>
     * 输出大小 20字节
     */
    public static String sha (String res) {
        // "SHA" is the JCA name for SHA-1. This passes null where md5(res, key) passes a key.
        return BaseSecret.getMessageDigest(res, null, "SHA");
    }

    /**
     * 按指定算法计算摘要
     */
    public static String sha (String res, String algorithmType) {
        // algorithmType must be a MessageDigest name such as "SHA-256".
        return BaseSecret.getMessageDigest(res, null, algorithmType);
    }

    /**
     * HmacSHA1摘要
     * 输出大小 20字节
     */
    public static String hmacSHA1 (String res, String password) {
        return BaseSecret.keyGeneratorMac(res, "HmacSHA1", password);
    }

    public static String hmacSHA1 (String res) {
        return hmacSHA1(res, null);
    }

    /**
     * 按指定的Hmac算法计算消息验证码
     *
     * @param res
     * @param method
     * @param password
     * @return
     */
    public static String sha (String res, String method, String password) {
        // method must be a Mac algorithm name such as "HmacSHA256", not a digest name.
        return BaseSecret.keyGeneratorMac(res, method, password);
    }

    /**
     * MD5信息摘要
     * 输出大小 16字节
     */
    public static String md5 (String res) {
        return md5(res, null);
    }

    /**
     * MD5信息摘要
     * 输出大小 16字节
     */
    public static String md5 (String res, String key) {
        // The key is handed on with the text, and md5(res) is this call with key null.
        return BaseSecret.getMessageDigest(res, key, "MD5");
    }

    /**
     * 消息验证码 hash message authentication code
     *
     * @param res
     * @param password
     * @return
     */
    public static String hmacMD5 (String res, String password) {
        return BaseSecret.keyGeneratorMac(res, "HmacMD5", password);
    }
    /**
     * 消息验证码 hash message authentication code
     *
     * @param res
     * @return
     */
    public static String hmacMD5 (String res) {
        return hmacMD5(res, null);
    }
}
