/*
 * A server reply whose result is a list of strings, alongside the status inherited from
 * BaseResponse.
 */
package com.pelriza.movcan.bean;

import java.util.List;

public class ResultListResponse extends BaseResponse {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }
}
