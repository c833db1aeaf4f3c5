/*
 * Mutable holder of five text fields that describe a deleted income or expense entry; every field
 * starts as null and each setter stores its argument unchanged, so any parsing of the amount or
 * time is left to the code that reads it.
 */
package com.brameto.Android2020.bean;

/**
 * 回收站里的一条被删除的流水
 */
public class RecycleBean {
    private String spend;    // 收入/支出
    private String money;    // 金额
    private String remarks;  // 备注
    private String time;     // 流水时间
    private String describe; // 谁在何时删除了流水

    public String getSpend() {
        return spend;
    }

    public void setSpend(String spend) {
        this.spend = spend;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
