/*
 * Serializable holder for one message record: a user ID, message and data identifiers, two type
 * fields, title, image, content, time and a count. Every field except the numeric user ID is a
 * string, reachable directly or through getters and setters, and getNumValue turns the stored
 * count text into an int.
 */
package com.melnodor.zc.db;

import java.io.Serializable;

public class MessageEntitydto implements Serializable {

    public long PassportId;//用户ID
    public String UniqueId;//消息ID
    public String DataType;//数据类型
    public String DataId;//数据ID
    public String DataTitle;//消息标题
    public String DataImage;//消息图片
    public String DataContent;//消息内容
    public String DataTime;//消息时间
    /**
     * The count is kept as text, so callers that need arithmetic read it through getNumValue.
     */
    public String Num;//数目
    public String DataType2;//数据类型2

    /**
     * The no-argument constructor leaves every string field null and PassportId at 0 until setters
     * or direct field writes fill them.
     */
    public MessageEntitydto(){

    }

    //图片
    public String getDataImage() {
        return DataImage;
    }

    public void setDataImage(String dataImage) {
        DataImage = dataImage;
    }

    //唯一标识
    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }

    //数据类型
    public String getDataType() {
        return DataType;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    //数据ID
    public String getDataId() {
        return DataId;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    //数据标题
    public String getDataTitle() {
        return DataTitle;
    }

    public void setDataTitle(String dataTitle) {
        DataTitle = dataTitle;
    }

    //数据内容
    public String getDataContent() {
        return DataContent;
    }

    public void setDataContent(String dataContent) {
        DataContent = dataContent;
    }

    //数据时间
    public String getDataTime() {
        return DataTime;
    }

    public void setDataTime(String dataTime) {
        DataTime = dataTime;
    }

    //数量
    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    //数据类型2
    public  String  getDataType2(){return DataType2;}

    public void setDataType2(String dataType2) {
        DataType2 = dataType2;
    }
    

    /**
     * Returns 0 for a null or empty count; otherwise it parses the text, so "12" gives 12, and a
     * non-numeric value such as "abc" makes Integer.valueOf throw NumberFormatException.
     */
    public int getNumValue() {
        if (Num == null || Num.length() == 0 || Num == "0")
            return 0;
        return Integer.valueOf(Num);
    }



}
