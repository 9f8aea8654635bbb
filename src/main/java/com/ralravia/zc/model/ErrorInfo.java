/*
 * Holds an error result whose message is read from a JSON key named message; toString prints code,
 * message and ts but not success.
 */
package com.ralravia.zc.model;

import com.google.gson.annotations.SerializedName;

public class ErrorInfo {

	public boolean success = false;
	public int errorcode = 0;
    @SerializedName("message")
	public String errormsg = "";
	public String ts = "";

	@Override
	public String toString() {
		return "ErrorInfo [errorCode=" + errorcode
				+ ", errorMsg=" + errormsg + ", ts=" + ts + "]";
	}

	public ErrorInfo(){
		
	}

	public ErrorInfo(int errorCode, String errorMsg) {
		this.errorcode = errorCode;
		this.errormsg = errorMsg;
	}

}
