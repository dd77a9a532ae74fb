/*
 * Lists cipher modes by the text placed in a transformation string; ECB is the only constant.
 */
package com.solvodor.common.serenum;

/**
 * 功能描述:加密模式
 */
public enum AlgorithmMode {

    //电子密码本模式
    ECB("ECB");

    private String algorithmType;

    AlgorithmMode(String algorithmType) {
        this.algorithmType = algorithmType;
    }

    public String getAlgorithmType() {
        return this.algorithmType;
    }
}
