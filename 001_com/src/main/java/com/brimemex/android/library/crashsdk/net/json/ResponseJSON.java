/*
 * Gson model of the crash server answer; toString prints the code and, when data is present, its
 * status and msw.
 */
package com.brimemex.android.library.crashsdk.net.json;

/**
 * The crash switch answer: {"code":0,"data":{"status":true,"msw":7}}.
 */
public class ResponseJSON {
    /**
     * Starts at -1 so an answer without a code is never taken as success, which traceCrash reads
     * as code 0.
     */
    private int code = -1;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean status;
        private int msw;

        public boolean getStatus() {
            return status;
        }

        public int getMsw() {
            return msw;
        }
    }

    @Override
    public String toString() {
        return "code=" + code + (data == null ? "" : " status=" + data.status + " msw=" + data.msw);
    }
}
