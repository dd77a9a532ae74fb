/*
 * Lists padding modes, each holding a mode name that getpaddingType returns exactly as given, with
 * letter case differing between constants.
 */
package com.solvodor.common.serenum;

/**
 * 功能描述:填充模式
 */
public enum Padding {

    //PKCS5填充
    PKCS5PADDING("pkcs5padding"),
    //PKCS7填充
    PKCS7PADDING("PKCS7Padding"),
    //不填充
    NOPADDING("nopadding"),
    //0填充
    ZEROPADDING("zeropadding"),
    //ISO10126填充
    ISO10126("ISO10126PADDING"),
    //ANSIX923填充
    ANSIX923("ANSIX923");

    private String paddingType;

    Padding(String paddingType) {
        this.paddingType = paddingType;
    }

    public String getpaddingType() {
        return this.paddingType;
    }
}
