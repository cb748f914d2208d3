/*
 * A server reply whose result is a single string, alongside the inherited status.
 */
package com.pelriza.movcan.bean;

public class ResultResponse extends BaseResponse {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
