package cn.lrapps.services;

import com.google.gson.JsonObject;

/** The server's JSON answer: status 1 for success, else msg tells why; datas holds the result. */
public class ReturnData {
    private int status;
    private String msg;
    private JsonObject datas;

    public ReturnData() {
    }

    ReturnData(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public JsonObject getDatas() {
        return datas;
    }
}
