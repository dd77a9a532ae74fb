package com.solvodor.common.secret.symmetric;

import com.solvodor.common.secret.BaseSecret;
import com.solvodor.common.serenum.AlgorithmMode;
import com.solvodor.common.util.ConvertUtils;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 对称加密算法工具类
 * <pre>
 *   说明：对称加密算法即加密跟解密是使用一个相同的秘钥。
 *   注意：对称密钥加密，安全性能好、计算量小、加密速度快，
 *   缺点：密钥必须保密，无法做到安全的密钥交换，传输前需要对密钥进行加密处理。
 * </pre>
 */
public final class SymmetricEncryptUtils {

    static {
        // Bouncy Castle is registered once at class load so that Cipher can resolve the algorithm,
        // mode and padding names it provides.
        Security.addProvider(new BouncyCastleProvider());

        //JceSecurity.isRestricted设置为false,由此取消Jce对密钥长度的验证
        try {
            // This sets a JDK-internal field by reflection. Any failure, for instance the field
            // being absent or inaccessible, is printed and class loading continues.
            Field isRestrictedField = Class.forName("javax.crypto.JceSecurity").getDeclaredField("isRestricted");
            isRestrictedField.setAccessible(true);
            isRestrictedField.set(null, Boolean.FALSE);//将该值设置为false，取消了对强加密算法使用的控制
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 私有构造函数，使类不能被实例化
     */
    private SymmetricEncryptUtils () {
    }

    /**
     * DES加密的全功能加密函数 字符串输入
     */
    public static String encrypt (String res, String spsKey, String algorithmType, String algorithmMode, String padding, String seeds, String strCoding) {
        byte[] src = ConvertUtils.stringToByte(res, strCoding);
        byte[] s = des(src, algorithmType, spsKey, Cipher.ENCRYPT_MODE, algorithmMode, padding, seeds);
        // Cipher text is returned as hex, and decrypt expects hex back. strCoding sets the
        // plain-text charset in both directions.
        return ConvertUtils.parseByte2HexStr(s);
    }

    /**
     * 无seeds参数 DES加密
     */
    public static String encrypt (String res, String spsKey, String algorithmType, String padding, String strCoding) {
        byte[] src = ConvertUtils.stringToByte(res, strCoding);
        // The overloads without seeds always use ECB and pass null seeds.
        byte[] s = des(src, algorithmType, spsKey, Cipher.ENCRYPT_MODE, AlgorithmMode.ECB.getAlgorithmType(), padding, null);
        return ConvertUtils.parseByte2HexStr(s);
    }

    /**
     * DES解密的全功能加密函数 字符串输入
     */
    public static String decrypt (String secretContent, String spsKey, String algorithmType, String algorithmMode, String padding, String seeds, String strCoding) {
        byte[] src = ConvertUtils.parseHexStr2Byte(secretContent);
        byte[] s = des(src, algorithmType, spsKey, Cipher.DECRYPT_MODE, algorithmMode, padding, seeds);
        return ConvertUtils.byteToString(s, strCoding);
    }


    /**
     * 无seeds参数 DES解密
     */
    public static String decrypt (String secretContent, String spsKey, String algorithmType, String padding, String strCoding) {
        byte[] src = ConvertUtils.parseHexStr2Byte(secretContent);
        byte[] s = des(src, algorithmType, spsKey, Cipher.DECRYPT_MODE, AlgorithmMode.ECB.getAlgorithmType(), padding, null);
        return ConvertUtils.byteToString(s, strCoding);
    }

    /**
     * DES加解密全功能集成函数
     *
     * @param src           明文字节数组
     * @param algorithmType 加密算法
     * @param key           密钥
     * @param cipherType    Cipher.ENCRYPT_MODE 加密 ， Cipher.DECRYPT_MODE 解密
     * @param algorithmMode 加密模式
     * @param padding       填充方式
     * @param seeds         算法初始化向量
     * @return algorithmMode [CBC、ECB] 字符串填充方式 [PKCS5Padding]
     */
    private static byte[] des (byte[] src, String algorithmType, String key, int cipherType,
                               String algorithmMode, String padding, String seeds) {
        SecretKey secretKey = BaseSecret.getSecretKeyBySecretKeyFactory(key, algorithmType);
        // The key string is also passed in as the seed argument of the random source.
        SecureRandom secureRandom = BaseSecret.getSecureRandom("SUN", "SHA1PRNG", key);

        // This gives a transformation such as "DES/CBC/PKCS5Padding". If padding is null, the bare
        // algorithm name is used and algorithmMode is ignored.
        if (algorithmType != null && padding != null) {
            algorithmType = algorithmType + '/' + algorithmMode + '/' + padding;
        }
        byte[] seedBytes = ConvertUtils.stringToByte(seeds);
        return BaseSecret.getSecretByCipher(algorithmType, seedBytes, cipherType, secretKey, secureRandom, src);
    }


    /*****************************AES 算法****************************************/

    /**
     * AES加密
     *
     * @param password       密码
     * @param algorithmType  AES算法
     * @param algorithmMode  算法模式:CBC、ECB等
     * @param keyLength      密钥长度
     * @param padding        自定义填充方式
     * @param seeds          算法初始化向量
     * @param strCoding      字符集
     * @return String
     */
    public static String encrypt (String res, String password, String algorithmType, String algorithmMode,
                                  String padding, int keyLength, String seeds, String strCoding) {

        byte[] bytes = ConvertUtils.stringToByte(res, strCoding);
        byte[] src = aes(algorithmType, algorithmMode, padding, seeds, Cipher.ENCRYPT_MODE, password, keyLength, bytes);
        return ConvertUtils.parseByte2HexStr(src);
    }

    /**
     * AES解密
     *
     * @param password       密码
     * @param algorithmType  AES算法
     * @param algorithmMode  算法模式:CBC、ECB等
     * @param keyLength      密钥长度
     * @param padding        自定义填充方式
     * @param seeds          算法初始化向量
     * @param strCoding      字符集
     * @return String
     */
    public static String decrypt (String secretContent, String password, String algorithmType, String algorithmMode,
                                  String padding, int keyLength, String seeds, String strCoding) {

        byte[] src = ConvertUtils.parseHexStr2Byte(secretContent);
        byte[] decryptSrc = aes(algorithmType, algorithmMode, padding, seeds, Cipher.DECRYPT_MODE, password, keyLength, src);
        return ConvertUtils.byteToString(decryptSrc, strCoding);
    }

    /**
     * @param aesAlgorithmType AES算法
     * @param aesAlgorithmMode 算法模式:CBC、ECB等
     * @param padding          填充方式
     * @param seeds            算法初始化向量
     * @param cipherType       Cipher.ENCRYPT_MODE 加密 ， Cipher.DECRYPT_MODE 解密
     * @param password         密码，直接作为密钥使用
     * @param keyLength        密钥长度
     * @param bytes            待处理的字节数组
     * @return byte[]
     */
    private static byte[] aes (String aesAlgorithmType, String aesAlgorithmMode, String padding, String seeds,
                               int cipherType, String password, int keyLength, byte[] bytes) {
        // The password bytes are the key itself, so their length must be a valid AES key size,
        // e.g. 16 bytes for AES-128.
        byte[] pwdbuf = ConvertUtils.stringToByte(password);
        SecretKeySpec keySpec = new SecretKeySpec(pwdbuf, aesAlgorithmType);

        byte[] seedBytes = ConvertUtils.stringToByte(seeds);
        if (aesAlgorithmType != null && padding != null) {
            aesAlgorithmType = aesAlgorithmType + '/' + aesAlgorithmMode + '/' + padding;
        }

        // The random source is null here, unlike des, which passes one built with the key string.
        return BaseSecret.getSecretByCipher(aesAlgorithmType, seedBytes, cipherType, keySpec, null, bytes);
    }

    /**
     * 密码算法生成函数 用户输入密码获取秘钥
     *
     * @param providerType  提供指定的Provider
     * @param secureType    产生安全随机数的方法（算法名称）
     * @param password      根密码
     * @param algorithmType 算法
     * @param keyLength     密匙长度
     * @return byte[]
     */
    private static byte[] getKey (String providerType, String secureType, String password, String algorithmType, int keyLength) {
        SecureRandom secureRandom = BaseSecret.getSecureRandom(providerType, secureType, password);
        SecretKey secretKey = BaseSecret.getSecretKeyByKeyGenerator(algorithmType, password, keyLength, secureRandom);
        return secretKey.getEncoded();
    }
}
