/*
 * Wraps the Alipay binding, pay-password and wallet-history endpoints as static calls. Each passes
 * a relative path to the PostByAPIResult2 or GetByAPIResult2 helpers inherited from BaseRepository
 * and returns their result object unchanged. Form-style calls build a HashMap whose keys must
 * match the server's field names. The three history lists page by a minid and a top count.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.BindAliPay;
import com.solderel.app.models.ResultModel;

import java.util.HashMap;

public class AlipayRepository extends BaseRepository {

    //判断是否绑定过
    public static ResultModel.BooleanAPIResult checkIsBand() {
        // This and GetCheckIsBind post to the same CheckIsBind path but read the answer as
        // different result types; this one sends an empty raw map rather than null.
        return PostByAPIResult2(ResultModel.BooleanAPIResult.class,"/Alipay/CheckIsBind", new HashMap());

    }
    //绑定支付宝
    public static ResultModel.BooleanAPIResult bindAlipay(BindAliPay entity) {
        // Posts a BindAliPay object, while SetBindAlipay posts to the same path as a map of
        // separate fields.
        return PostByAPIResult2(ResultModel.BooleanAPIResult.class,"/Alipay/BindAlipay",entity);
    }

    //找回支付密码获取手机号
    public static ResultModel.AlipayAPIResult getPhone() {
        return GetByAPIResult2(ResultModel.AlipayAPIResult.class,"/Alipay/GetBindMobile");
    }
    //找回支付密码获取验证码
    public static ResultModel.AlipayAPIResult getSecurityCode() {
        // Posts with no body and returns the helper's result unchanged.
        return PostByAPIResult2(ResultModel.AlipayAPIResult.class,"/Alipay/GetResetValidCode",null);
    }
    //修改支付密码
    public static ResultModel.BooleanAPIResult SetPWD(String PayPassword,String ValidCode,String Token) {
        String url = "/Alipay/ResetPayPwd";
        // The new pay password, the verification code and the token are all required fields of one
        // form map.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("PayPassword", PayPassword);
        data.put("ValidCode", ValidCode);
        data.put("Token", Token);
        ResultModel.BooleanAPIResult result = PostByAPIResult2(ResultModel.BooleanAPIResult.class, url, data);
        return result;
    }

    //判断是否绑定过
    public static ResultModel.AlipayAPIResult GetCheckIsBind() {
        return PostByAPIResult2(ResultModel.AlipayAPIResult.class,"/Alipay/CheckIsBind", null);
    }

    //绑定支付宝
    public static ResultModel.AlipayAPIResult SetBindAlipay(String RealName,String AccountCode,String PayPassword,String ValidCode,String BindMobile) {
        String url = "/Alipay/BindAlipay";
        HashMap<String, String> data = new HashMap<String, String>();
        // Five fields, including the bound mobile number, go to the same BindAlipay path that
        // bindAlipay uses.
        data.put("RealName", RealName);
        data.put("AccountCode", AccountCode);
        data.put("PayPassword", PayPassword);
        data.put("ValidCode", ValidCode);
        data.put("BindMobile", BindMobile);
        ResultModel.AlipayAPIResult result = PostByAPIResult2(ResultModel.AlipayAPIResult.class, url, data);
        return result;
    }

    //申请提现
    public static ResultModel.BooleanAPIResult SetApplyForPay(String PayPassword,String TatalPrice) {
        String url = "/Alipay/ApplyForPay";
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("PayPassword", PayPassword);
        // The amount travels as text under the key TatalPrice, spelled as the server field is
        // named.
        data.put("TatalPrice", TatalPrice);
        ResultModel.BooleanAPIResult result = PostByAPIResult2(ResultModel.BooleanAPIResult.class, url, data);
        return result;
    }

    //获取绑定的账号
    public static ResultModel.AlipayAPIResult GetBindAccount() {
        return GetByAPIResult2(ResultModel.AlipayAPIResult.class,"/Alipay/GetBindAccount");
    }

    //获取验证码，在绑定支付宝时
    public static ResultModel.AlipayAPIResult GetBindValidCode() {
        return PostByAPIResult2(ResultModel.AlipayAPIResult.class,"/Alipay/GetBindValidCode", null);
    }

    //获取充值记录
    public static ResultModel.RechargeListAPIResult GetRecharge(long minid,int top) {
        // minid and top fill the two placeholders in that order; the withdrawal and trade record
        // calls below page the same way.
        return GetByAPIResult2(ResultModel.RechargeListAPIResult.class, "/Alipay/GetRecharge?minid=%s&top=%s",minid,top);
    }

    //获取提现记录
    public static ResultModel.DrawCashListAPIResult GetWithdrawCash(long minid,int top) {
        return GetByAPIResult2(ResultModel.DrawCashListAPIResult.class,"/Alipay/GetWithdrawCash?minid=%s&top=%s",minid,top);
    }

    //获取交易记录
    public static ResultModel.TradeRecordListAPIResult GetTradeRecord(long minid,int top){
        return GetByAPIResult2(ResultModel.TradeRecordListAPIResult.class,"/Alipay/GetTradeRecord?minid=%s&top=%s",minid,top);
    }

    //验证密码
    public static ResultModel.BooleanAPIResult checkPassword(String PayPassword) {
        String url = "/Alipay/CheckPayPassword";
        HashMap<String, String> data = new HashMap<String, String>();
        // Only the pay password is sent; the server's check comes back as a BooleanAPIResult.
        data.put("PayPassword", PayPassword);
        ResultModel.BooleanAPIResult result = PostByAPIResult2(ResultModel.BooleanAPIResult.class, url, data);
        return result;
    }
}
