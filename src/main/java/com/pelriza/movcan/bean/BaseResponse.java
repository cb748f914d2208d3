/*
 * Holds the status text that every server reply shares; subclasses add a result field of their own
 * type.
 */
package com.pelriza.movcan.bean;

/**
 * 服务器应答："0" 成功，其它失败
 */
public class BaseResponse {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
