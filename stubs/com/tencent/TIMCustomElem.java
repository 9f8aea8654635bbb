/*
 * Stand-in for the Tencent instant-messaging SDK's custom element (not served by Maven Central): a
 * description and a byte payload.
 */
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;
    private String desc;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
