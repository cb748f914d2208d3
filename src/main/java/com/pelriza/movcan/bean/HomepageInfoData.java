/*
 * Carries a server reply whose result is a list of vehicle records. HomePageActivity checks the
 * inherited status for "0" and a non-null result, then copies the list into the vehicles list its
 * adapter shows.
 */
package com.pelriza.movcan.bean;

import java.util.List;

/**
 * 用户连接过的车辆
 */
public class HomepageInfoData extends BaseResponse {

    /**
     * Null when the reply has no result; HomePageActivity tests for that before copying the list.
     */
    private List<ResultList> result;

    public List<ResultList> getResult() {
        return result;
    }

    public void setResult(List<ResultList> result) {
        this.result = result;
    }

    /**
     * One vehicle record. Every field is a String, including mileage and timelog, so any caller
     * that computes with them must parse them itself.
     */
    public static class ResultList {
        private String mac;
        private String version;
        private String model;
        private String bluetooth;
        private String bleuuid;
        private String mileage;
        private String timelog;

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getBluetooth() {
            return bluetooth;
        }

        public void setBluetooth(String bluetooth) {
            this.bluetooth = bluetooth;
        }

        public String getBleuuid() {
            return bleuuid;
        }

        public void setBleuuid(String bleuuid) {
            this.bleuuid = bleuuid;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getTimelog() {
            return timelog;
        }

        public void setTimelog(String timelog) {
            this.timelog = timelog;
        }
    }
}
