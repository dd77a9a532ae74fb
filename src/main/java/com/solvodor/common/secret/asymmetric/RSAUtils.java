package com.solvodor.common.secret.asymmetric;

import com.solvodor.common.secret.BaseSecret;
import com.solvodor.common.util.Base64Utils;
import com.solvodor.common.util.ConvertUtils;

import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * <pre>
 *    RSA非对称加密算法主要为：生成公私钥对（公钥加密私钥解密，私钥签名公钥验签），加密解密（公钥加密私钥解密，私钥加密公钥解密），签名验签（私钥签名公钥验签）
 * </pre>
 */
public final class RSAUtils {
    /**
     * 私有构造函数，使类不能被实例化
     */
    private RSAUtils () {
    }

    /**
     * 初始化密钥
     *
     * @return Map    密钥Map key publicKeyString:公钥，privateKeyString:私钥
     */
    public static Map<String, byte[]> initKey (String keyType, int keySize, SecureRandom secrand,
                                               String algorithmType, String key) {
        KeyPairGenerator keygen = null;
        try {
            // An unknown key type is rethrown unchecked, so callers need no checked-exception
            // handling.
            keygen = KeyPairGenerator.getInstance(keyType);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        // 初始化RSA密钥生成器
        keygen.initialize(keySize, secrand);
        // 生成 RSA公钥和私钥，RSA算法要求其建议公钥和私钥均采用 X509和 PKCS#8
        KeyPair keys = keygen.genKeyPair();
        // For RSA keys these are the X.509 (public) and PKCS#8 (private) encodings, stored as raw
        // bytes, not Base64.
        byte[] pubKey = keys.getPublic().getEncoded();
        byte[] priKey = keys.getPrivate().getEncoded();
        // keyPairMap中存放密钥信息,采用X509(公钥)和PKCS#8(私钥)对密钥key转码
        Map<String, byte[]> keyPairMap = new HashMap<String, byte[]>(16);
        // Readers look keys up by these exact names, so renaming either one breaks every reader of
        // the map.
        keyPairMap.put("publicKeyString", pubKey);
        keyPairMap.put("privateKeyString", priKey);
        return keyPairMap;
    }


    public static Map<String, byte[]> initKey(String keyType, int keySize) {
        // The default random source is the SUN provider's SHA1PRNG, with null passed as the seed
        // argument.
        SecureRandom secureRandom = BaseSecret.getSecureRandom("SUN", "SHA1PRNG", null);
        return initKey(keyType, keySize, secureRandom, null, null);
    }

    public static Map<String, byte[]> initKey() {
        // The default is RSA with a 2048-bit modulus.
        return initKey("RSA", 2048);
    }

    public static Map<String, byte[]> initKey(String keyType, SecureRandom secrand) {
        return initKey(keyType, 2048, secrand, null, null);
    }

    public static Map<String, byte[]> initKey(SecureRandom secrand) {
        return initKey("RSA", 2048, secrand, null, null);
    }

    /**
     * <p>
     * 公钥加密
     * </p>
     *
     * @param data      明文
     * @param publicKey 公钥
     * @return Base64编码的密文
     */
    public static String encryptByPubKey(String data, byte[] publicKey) {
        byte[] dataByte = ConvertUtils.stringToByte(data);
        byte[] encrypted = encryptByPubKey(dataByte, publicKey);
        // The cipher bytes are Base64-encoded so the result is printable, and the String decrypt
        // overloads expect that form.
        return Base64.encodeBase64String(encrypted);
    }

    /**
     * <p>
     * 公钥加密
     * </p>
     *
     * @param data   明文
     * @param pubKey 公钥
     * @return 密文
     */
    public static byte[] encryptByPubKey(byte[] data, byte[] pubKey) {
        // 取得公钥
        PublicKey publicKey = (PublicKey) BaseSecret.createKeyFactory("RSA", true, pubKey);
        // 对数据加密
        return BaseSecret.getSecretByCipher("RSA", Cipher.ENCRYPT_MODE, publicKey, data);
    }

    /**
     * <p>
     * 私钥加密.
     * </p>
     *
     * @param data       明文
     * @param privateKey 私钥
     * @return Base64编码的密文
     */
    public static String encryptByPriKey(String data, byte[] privateKey) {
        byte[] dataByte = ConvertUtils.stringToByte(data);
        byte[] encrypted = encryptByPriKey(dataByte, privateKey);
        // Same as the public-key form: the result is Base64 text that decryptByPubKey(String, ...)
        // takes back.
        return Base64.encodeBase64String(encrypted);
    }

    /**
     * <p>
     * 私钥加密
     * </p>
     *
     * @param data   明文
     * @param priKey 私钥
     * @return 密文
     */
    public static byte[] encryptByPriKey(byte[] data, byte[] priKey) {
        // 取得私钥
        PrivateKey privateKey = (PrivateKey) BaseSecret.createKeyFactory("RSA", false, priKey);
        // 对数据加密
        return BaseSecret.getSecretByCipher("RSA", Cipher.ENCRYPT_MODE, privateKey, data);
    }

    /**
     * <p>
     * 公钥解密
     * </p>
     *
     * @param data   密文
     * @param pubKey 公钥
     * @return 明文
     */
    public static byte[] decryptByPubKey(byte[] data, byte[] pubKey) {
        // 取得公钥
        PublicKey publicKey = (PublicKey) BaseSecret.createKeyFactory("RSA", true, pubKey);
        // 对数据解密
        return BaseSecret.getSecretByCipher("RSA", Cipher.DECRYPT_MODE, publicKey, data);
    }

    /**
     * <p>
     * 公钥解密
     * </p>
     *
     * @param data      Base64编码的密文
     * @param publicKey 公钥
     * @return 明文
     */
    public static String decryptByPubKey(String data, byte[] publicKey) {
        // The input must be Base64 text. The decrypted bytes become a String with the platform
        // default charset.
        byte[] decode = Base64Utils.decode(data);
        byte[] decrypted = decryptByPubKey(decode, publicKey);
        return new String(decrypted);
    }

    /**
     * <p>
     * 私钥解密
     * </p>
     *
     * @param data   密文
     * @param priKey 私钥
     * @return 明文
     */
    public static byte[] decryptByPriKey(byte[] data, byte[] priKey) {
        // 取得私钥
        PrivateKey privateKey = (PrivateKey) BaseSecret.createKeyFactory("RSA", false, priKey);
        // 对数据解密
        return BaseSecret.getSecretByCipher("RSA", Cipher.DECRYPT_MODE, privateKey, data);
    }

    /**
     * <p>
     * 私钥解密
     * </p>
     *
     * @param data       Base64编码的密文
     * @param privateKey 私钥
     * @return 明文
     */
    public static String decryptByPriKey(String data, byte[] privateKey) {

        // The input must be Base64 text. The decrypted bytes become a String with the platform
        // default charset.
        byte[] decode = Base64Utils.decode(data);
        byte[] decrypted = decryptByPriKey(decode, privateKey);
        return new String(decrypted);
    }

    /**
     * <p>
     * 签名或验证签名
     * </p>
     *
     * @param data       源数据资源：待签名数据、待验签数据
     * @param sign       签名值：验证签名待验签数据的签名值
     * @param privateKey 私钥信息 签名
     * @param publicKey  公钥信息 验签
     * @return 签名值/验签结果，签名或验签失败时为null
     */
    private static byte[] signOrVerify(byte[] data, byte[] sign, PrivateKey privateKey,
                                       PublicKey publicKey) {
        // privateKey wins: if it is set the data is signed and publicKey is ignored. With both
        // null nothing runs and null is returned.
        Signature signature = null;
        byte[] result = null;
        try {
            // Signing and verifying both use MD5withRSA, so a signature made here only checks
            // against the same algorithm.
            signature = Signature.getInstance("MD5withRSA");
            if (privateKey != null) {
                signature.initSign(privateKey);
                signature.update(data);
                result = signature.sign();
            } else if (publicKey != null) {
                // 验签过程中出现异常时视为验签失败
                signature.initVerify(publicKey);
                signature.update(data);
                boolean verifyResult = signature.verify(sign);
                if (verifyResult) {
                    // Only non-null matters to callers, and the single byte's value is never read.
                    result = new byte[] {0};
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // Errors are only printed, so the caller gets null, which verify reads as failure.
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * <p>
     * 用私钥对信息生成数字签名
     * </p>
     *
     * @param data   待签名数据
     * @param priKey 私钥信息
     * @return Base64编码的签名，签名失败时为null
     */
    public static String sign(byte[] data, byte[] priKey) {
        PrivateKey privateKey = (PrivateKey) BaseSecret.createKeyFactory("RSA", false, priKey);
        // The private key bytes must be PKCS#8, as produced by initKey.
        return Base64.encodeBase64String(signOrVerify(data, null, privateKey, null));
    }

    public static String sign(String data, byte[] priKey) {
        byte[] bytes = ConvertUtils.stringToByte(data);
        return sign(bytes, priKey);
    }

    /**
     * <p>
     * 校验数字签名
     * </p>
     *
     * @param data   待验签数据
     * @param sign   签名值
     * @param pubKey 公钥
     * @return 验证是否成功
     */
    public static boolean verify(byte[] data, byte[] sign,
                                 byte[] pubKey) {
        PublicKey publicKey = (PublicKey) BaseSecret.createKeyFactory("RSA", true, pubKey);
        byte[] bytes = signOrVerify(data, sign, null, publicKey);
        // A null result covers both a signature that does not match and any exception during
        // verification.
        if (bytes == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 验证签名
     *
     * @param dataStr
     * @param signStr 进行base64解码后的签名或者验证
     * @param pubKey  相对应的公钥
     * @return
     */
    public static boolean verify(String dataStr, String signStr, byte[] pubKey) {
        // signStr is Base64 text and is decoded to the raw signature. dataStr is encoded with the
        // platform default charset, not ConvertUtils, so its bytes must match what was signed.
        byte[] sign = ConvertUtils.stringToByte(signStr);
        sign = Base64Utils.decode(sign);
        return verify(dataStr.getBytes(), sign, pubKey);
    }

}
