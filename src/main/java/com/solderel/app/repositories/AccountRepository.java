/*
 * Wraps the app's account web API as static calls that hand back the parsed response directly.
 * Some methods post to full URLs through the WebApiClient singleton. Others pass a relative path
 * to the PostByAPIResult2 or GetByAPIResult2 helpers inherited from BaseRepository. Each method
 * picks its own fallback for a failed or empty answer (null, an empty AccountSignResult, a blank
 * ThirdPartData, an empty address or list, or true), so callers must check which one applies.
 * Client IDs are the text BM plus an eight-digit zero-padded passport number, built and parsed by
 * the three helpers at the top. onAccountInfoChange runs GetThirdPartData on a new thread, then
 * updates the shared authentication object and broadcasts the change.
 */
package com.solderel.app.repositories;

import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.solderel.app.AppContext;
import com.solderel.app.models.AccountSign;
import com.solderel.app.models.AccountSignResult;
import com.solderel.app.models.DeviceInfo;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.ThirdPartData;
import com.solderel.app.models.UserAddress;
import com.solderel.app.models.UserBaseInfo;
import com.solderel.app.modules.UserAuthentication;
import com.solderel.libs.utils.JsonUtil;
import com.solderel.libs.utils.TextUtil;
import com.solderel.libs.webapi.GsonRequest;
import com.solderel.libs.webapi.WebApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountRepository extends BaseRepository {


    /**
     * 根据 converter 创建 clientId
     * @param context
     * @return
     */
    public static String BuildClientId(String context) {
        // Input already starting with BM is returned unchanged. Otherwise leading zeros are
        // stripped and the rest is parsed as a long, so "00042" becomes 42 and then BM00000042.
        String ret = context;
        if (ret.startsWith("BM")) {
            return ret;
        }
        // Removes one zero per pass; the length check ends the loop when the input was all zeros,
        // which leaves an empty string.
        while (ret.length() > 0) {
            if (ret.startsWith("0")) {
                ret = ret.substring(1);
            } else {
                break;
            }
        }
        // Stays 0 when nothing is left after stripping, and the long overload turns 0 into null.
        long passportId = 0;
        if (ret.length() > 0) {
            // Long.valueOf throws NumberFormatException for non-numeric text, and nothing here
            // catches it.
            passportId = Long.valueOf(ret);
        }
        return AccountRepository.BuildClientId(passportId);
    }

    public static String BuildClientId(long passportId){
        // Zero means no passport and yields null. Otherwise %08d pads to at least eight digits: 42
        // gives BM00000042, while 123456789 keeps all nine digits as BM123456789.
        return passportId==0?null:"BM" + String.format("%08d", passportId);
    }

    /**
     * Inverse of BuildClientId: null or empty gives 0, and BM00000042 loses its prefix and leading
     * zeros to give 42. Text without BM skips the stripping and goes straight to Long.valueOf, so
     * "007" still parses as 7.
     */
    public static long GetPassportIdFromClientId(String userId){
        if ( userId == null || userId.length() == 0 ){
            return 0;
        }
        String ret = userId;
        if ( userId.startsWith("BM")) {
            // replace removes every BM in the string, not only the leading one.
            ret = ret.replace("BM", "");
            while (ret.length() > 0) {
                if (ret.startsWith("0")) {
                    ret = ret.substring(1);
                } else {
                    break;
                }
            }
        }
        // A BM followed only by zeros has been reduced to an empty string here, which returns 0.
        return ret==null||ret.length()==0?0:Long.valueOf(ret);
    }

    public static AccountSignResult signInByToken(){
        // Posts with no body; on a successful response the cast result's data is returned,
        // otherwise null.
        String url = "http://api.appserver.example/ys2/account/signInByToken";
        Response<?> responseResult = WebApiClient.getSingleton().http(Request.Method.POST, url, null, ResultModel.AccountSignResultAPIResult.class);
        return responseResult.isSuccess()?((ResultModel.AccountSignResultAPIResult) responseResult.result).data:null;
    }

    /**
     * 注册游客账号
     * @return
     */
    public static AccountSignResult createNew(){
        // The device description, serialized to JSON, is the entire request body.
        DeviceInfo di = DeviceInfo.BuildDeviceInfo();
        String postBody = JsonUtil.ToJson(di);
        String url = "http://api.appserver.example/ys2/account/createnew";
        AccountSignResult result = null;
        //创建可以自定义Header的POST请求
        final GsonRequest<ResultModel.AccountSignResultAPIResult> request = new GsonRequest<ResultModel.AccountSignResultAPIResult>(Request.Method.POST, url, postBody, ResultModel.AccountSignResultAPIResult.class, null, null) {
            @Override
            public Map<String, String> getHeaders() {
                // Only DeviceKey is put in the map, and it is read from AppContext each time the
                // request asks for headers.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("DeviceKey", AppContext.getCurrent().getDeviceKey());
                return headers;
            }
        };
        // The response comes back on this thread; when it is not a success, result stays null.
        Response<ResultModel.AccountSignResultAPIResult> responseResult = WebApiClient.getSingleton().performRequest(request);
        if ( responseResult.isSuccess() ) {
            try {
                ResultModel.AccountSignResultAPIResult apiResult = responseResult.result;
                result = apiResult.data;
            }catch (Exception e){
                // Any exception while reading the payload is logged at debug level and swallowed,
                // so the method returns null.
                Log.d("xxx", e.getMessage());
            }
        }
        return result;
    }

    /**
     * 登录
     * @param loginName
     * @param password
     * @return
     */
    public static AccountSignResult signIn(String loginName, String password) {
        // Only login name and password are filled; the other AccountSign fields stay at their
        // defaults.
        AccountSign item = new AccountSign();
        item.LoginName = loginName;
        item.Password = password;

        String url = "http://api.appserver.example/ys2/account/signin";
        Response<?> responseResult = WebApiClient.getSingleton().http(Request.Method.POST, url, item, ResultModel.AccountSignResultAPIResult.class);
        AccountSignResult result = null;
        if (responseResult.isSuccess()) {
            ResultModel.AccountSignResultAPIResult apiResult = (ResultModel.AccountSignResultAPIResult) responseResult.result;
            result = apiResult.data;
        } else {
            // Unlike signInByToken, failure yields a new empty AccountSignResult instead of null,
            // so callers must inspect its fields rather than test for null.
            result = new AccountSignResult();
        }
        return result;
    }

    /**
     * 完善第三方信息并返回
     * @return
     */
    public static  ThirdPartData GetThirdPartData() {
        // Posts with no body; a null result or a missing data payload both lead to the placeholder
        // below.
        ResultModel.ThirdPartDataAPIResult r = PostByAPIResult2(ResultModel.ThirdPartDataAPIResult.class, "/Account/GetThirdPartData", null);
        ThirdPartData data = r == null ? null : r.data;
        if (data == null) {
            // The placeholder has empty ClientId and RongToken, so this method never returns null
            // and onAccountInfoChange reads an empty ClientId as nothing to update.
            data = new ThirdPartData();
            data.ClientId = "";
            data.RongToken = "";
        }
        return data;
    }

    /**
     * 用户读取个人信息
     */
    public static UserBaseInfo GetUserBaseInfo(String userId) {
        ResultModel.UserBaseInfoAPIResult r = GetByAPIResult2(ResultModel.UserBaseInfoAPIResult.class, "/Account/GetUserBaseInfo?userId=%s", userId);
        // Returns the data payload, or null when the helper gives back no result.
        return r == null ? null : r.data;
    }


    /**
     * 绑定第三方账号
     * @return
     */
    public static ResultModel.AccountSignResultAPIResult bindThirdAccount(String Platform,String PlatformPassportId,
                                                                          String Nickname,String PhotoUrl){
        AccountSign account = new AccountSign();
        account.Platform = Platform;
        account.PlatformPassportId = PlatformPassportId;
        account.Nickname = Nickname;
        account.PhotoUrl = PhotoUrl;
        String url = "http://api.appserver.example/ys2/account/bindThirdPassport";
        Response<?> responseResult = WebApiClient.getSingleton().http(Request.Method.POST, url, account, ResultModel.AccountSignResultAPIResult.class);
        // Returns the whole result object on success, so callers can read its flags and message; a
        // non-success response gives null.
        return responseResult.isSuccess()?(ResultModel.AccountSignResultAPIResult) responseResult.result:null;
    }

    /**
     * 手机注册
     * @param phone
     * @param password
     * @param code
     */
    public static AccountSignResult signUp(String phone, String password, String code,String Token) {
        // Phone number, password, verification code and token travel together in one AccountSign
        // body.
        AccountSign item = new AccountSign();
        item.MobilePhone = phone;
        item.Password = password;
        item.IdentifyingCode = code;
        item.Token = Token;
        String url = "http://api.appserver.example/ys2/account/signup";
        Response<?> responseResult = WebApiClient.getSingleton().http(Request.Method.POST, url, item, ResultModel.AccountSignResultAPIResult.class);
        AccountSignResult result = null;
        if (responseResult.isSuccess()) {
            ResultModel.AccountSignResultAPIResult apiResult = (ResultModel.AccountSignResultAPIResult) responseResult.result;
            result = apiResult.data;
        } else {
            // Same fallback as signIn: failure yields an empty AccountSignResult, never null.
            result = new AccountSignResult();
        }
        return result;
    }

    /**
     * 登出
     * @return
     */
    public static ResultModel.BooleanAPIResult signOut() {
        // Posts with no body and returns the helper's result as is.
        return PostByAPIResult2(ResultModel.BooleanAPIResult.class, "/account/signout", null);
    }

    /**
     * 判断手机号码是否存在
     * @param mobilePhone
     * @return
     */
    public static Boolean existsMobilePhone(String mobilePhone) {
        // Blank input counts as already existing without any request; a null or unsuccessful
        // response also gives true. Only a successful answer returns the server's data.
        if (TextUtil.isNullOrEmpty(mobilePhone)) {
            return true;
        }
        ResultModel.BooleanAPIResult data = GetByAPIResult2(ResultModel.BooleanAPIResult.class, "/account/ExistsMobilePhone?mobilePhone=%s", mobilePhone);
        return data != null && data.success?data.data:true;
    }

    /**
     * 直接修改头像
     * @param avatarStream
     * @return
     */
    public static ResultModel.StringAPIResult changeAvatar(String avatarStream) {
        if (TextUtil.isNullOrEmpty(avatarStream)) {
            // Empty image text is rejected locally with a result that carries only an error
            // message, and no request is sent.
            ResultModel.StringAPIResult errResult = new ResultModel.StringAPIResult();
            errResult.message = "参数错误，缺少图片内容";
            return errResult;
        }
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("avatar", avatarStream);
        return PostByAPIResult2(ResultModel.StringAPIResult.class, "/account/ChangeAvatar", data);
    }

    /**
     * 第一步上传图片
     * @param avatarStream
     */
    public static Boolean uploadAvatar(String avatarStream) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("avatar", avatarStream);
        // Goes to a full URL with the image under the avatar key, unlike changeAvatar, which uses
        // the helper and a relative path.
        Response<?> responseResult = WebApiClient.getSingleton().http(Request.Method.POST, "http://api.appserver.example/ys2/account/UploadAvatar", params, ResultModel.StringAPIResult.class);
        Boolean result = false;
        if (responseResult.isSuccess()) {
            String text = ((ResultModel.StringAPIResult) responseResult.result).data;
            // True only when the response succeeded and its data string is non-empty; an empty or
            // null string counts as failure.
            result = text != null && text.length() > 0;
        }
        return result;
    }


    /**
     * 获取用户的信息
     * @return
     */
    public static ResultModel.AccountSignResultAPIResult GetAccountInfo(){
        // GET with no query arguments; the helper's result is returned unchanged.
        return GetByAPIResult2(ResultModel.AccountSignResultAPIResult.class,"/Account/GetAccountInfo");
    }

    /**
     * 获取用户的打赏信息
     * @return
     */
    public static ResultModel.UserActionAPIResult GetUserAction(){
        return GetByAPIResult2(ResultModel.UserActionAPIResult.class,"/Account/GetUserAction");
    }


    /**
     * 开通VIP
     * @return
     */
    public static ResultModel.StringAPIResult Openvip(long Price) {
        Map<String,String> data = new HashMap<>();
        // Price is sent as decimal text, so 600 becomes "600"; recharge below sends it the same
        // way.
        data.put("Price",Price+"");
        ResultModel.StringAPIResult result = PostByAPIResult2(ResultModel.StringAPIResult.class, "/account/OpenVIP",data);
        return result;
    }

    /**
     * 充钻石
     * @return
     */
    public static ResultModel.StringAPIResult recharge(long Price) {
        Map<String,String> data = new HashMap<>();
        data.put("Price",Price+"");
        ResultModel.StringAPIResult result = PostByAPIResult2(ResultModel.StringAPIResult.class, "/Account/Recharge",data);
        return result;
    }

    /*
    1、用户修改昵称
    */
    public static String ChangeNickname(String Nickname) {
        String url = "/Account/ChangeNickname";
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("nickname", Nickname);
        ResultModel.StringAPIResult result = PostByAPIResult2(ResultModel.StringAPIResult.class, url, data);
        // The server's data string is returned only when a result exists and reports success,
        // otherwise null. SetAvatar, ChangeGender and ChangeBirth follow the same rule.
        if (result != null && result.success) return result.data;
        else return null;
    }

    /*
    2、设置头像
    */
    public static String SetAvatar(String avatar) {
        String url = "/Account/SetAvatar";
        HashMap<String, String> data = new HashMap<String, String>();
        // The key is Avatar with a capital A, while ChangeNickname sends a lowercase nickname; the
        // keys must match what the server expects.
        data.put("Avatar", avatar);
        ResultModel.StringAPIResult result = PostByAPIResult2(ResultModel.StringAPIResult.class, url, data);
        if (result != null && result.success) return result.data;
        else return null;
    }

    /*
    3、修改性别
     */
    public static String ChangeGender(String gander) {
        String url = "/Account/ChangeGender";
        HashMap<String, String> data = new HashMap<String, String>();
        // The parameter is spelled gander, but the value is sent under the Gender key.
        data.put("Gender", gander);
        ResultModel.StringAPIResult result = PostByAPIResult2(ResultModel.StringAPIResult.class, url, data);
        if (result != null && result.success) return result.data;
        else return null;
    }

    /*
    4、修改生日
   */
    public static String ChangeBirth(String Birthdate) {
        String url = "/Account/ChangeBirth";
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("Birthdate", Birthdate);
        ResultModel.StringAPIResult result = PostByAPIResult2(ResultModel.StringAPIResult.class, url, data);
        if (result != null && result.success) return result.data;
        else return null;
    }

    /**
     * 修改用户地址
     * @param a
     * @return
     */
    public static boolean UpdateUserAddress(UserAddress a) {
        String url = "/Account/AddressUpdate";
        // A null result reads as false; otherwise the data flag is returned without checking
        // success. AddUserAddress does the same.
        ResultModel.BooleanAPIResult result = PostByAPIResult2(ResultModel.BooleanAPIResult.class, url, a);
        return result == null ? false : result.data;
    }
    /**
     * 添加用户地址
     * @param a
     * @return
     */
    public static boolean AddUserAddress(UserAddress a) {
        String url = "/Account/AddressCreate";
        ResultModel.BooleanAPIResult result = PostByAPIResult2(ResultModel.BooleanAPIResult.class, url, a);
        return result == null ? false : result.data;
    }

    /**
     * 获取默认用户地址
     * @return
     */
    public static UserAddress getDefaultAddressByUserId() {
        String url = "/Account/GetDefaultAddressByUserId";
        ResultModel.UserAddressAPIResult result = GetByAPIResult2(ResultModel.UserAddressAPIResult.class, url, (Object) null);
        // Falls back to a new empty UserAddress, so callers never get null and must detect a
        // missing default from its fields.
        UserAddress ret = new UserAddress();
        if (result != null && result.success && result.data != null) {
            ret = result.data;
        }
        return ret;
    }

    /**
     * 获取绑定的地址列表
     * @return
     */
    public static List<UserAddress> getAddressByUserId() {
        String url = "/Account/GetAddressByUserId";
        ResultModel.UserAddressListAPIResult result = GetByAPIResult2(ResultModel.UserAddressListAPIResult.class, url, (Object) null);
        // Any failure yields an empty list, so a failed call looks the same as having no saved
        // addresses.
        List<UserAddress> ret = new ArrayList<UserAddress>();
        if (result != null && result.success && result.data != null) {
            ret = result.data;
        }
        return ret;
    }

    /**
     * 获取验证码
     * @param MobilePhone
     * @return
     */
    public static ResultModel.GenCodeAPIResult getCode(String MobilePhone) {
        String url = "/Account/GenValidCode";
        HashMap<String, String> data = new HashMap<String, String>();
        // The phone number is the only field; the code's type and contents are whatever the
        // GenCodeAPIResult holds.
        data.put("MobilePhone", MobilePhone);
        return PostByAPIResult2(ResultModel.GenCodeAPIResult.class, url, data);
    }

    /**
     * 忘记密码，查询验证码
     * @param MobilePhone
     * @return
     */
    public static ResultModel.GenCodeAPIResult getForgetValid(String MobilePhone) {
        String url = "/Account/GetForgetValid";
        HashMap<String, String> data = new HashMap<String, String>();
        // Same body as getCode but a different path; the result type is also GenCodeAPIResult.
        data.put("MobilePhone", MobilePhone);
        return PostByAPIResult2(ResultModel.GenCodeAPIResult.class, url, data);
    }


    /**
     * 忘记密码，修改密码
     * @param MobilePhone
     * @param IdentifyingCode
     * @param Password
     * @return
     */
    public static ResultModel.BooleanAPIResult ResetPassword(String MobilePhone,String IdentifyingCode,String Password) {
        String url = "/Account/ResetPassword";
        // All three fields go in one map posted to ResetPassword; the result is returned
        // unchanged.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("MobilePhone", MobilePhone);
        data.put("IdentifyingCode", IdentifyingCode);
        data.put("Password", Password);
        return PostByAPIResult2(ResultModel.BooleanAPIResult.class, url, data);
    }

    public static ResultModel.AccountSignResultAPIResult BindThirdPassport_Signin(String phone, String password,String Platform,String PlatformPassportId,
            String Nickname,String PhotoUrl) {
        // Sends phone credentials and the third-party profile in one AccountSign body, through the
        // helper rather than a full URL.
        AccountSign account = new AccountSign();
        account.MobilePhone = phone;
        account.Password = password;
        account.Platform = Platform;
        account.PlatformPassportId = PlatformPassportId;
        account.Nickname = Nickname;
        account.PhotoUrl = PhotoUrl;
        return PostByAPIResult2(ResultModel.AccountSignResultAPIResult.class,"/Account/BindThirdPassport_Signin", account);
    }

    /**
     * 第三方注册绑定
     * @param phone
     * @param password
     * @param Token
     * @param IdentifyingCode
     * @param Platform
     * @param PlatformPassportId
     * @param Nickname
     * @param PhotoUrl
     * @return
     */
    public static ResultModel.AccountSignResultAPIResult BindThirdPassport_Signup(String phone, String password,String Token,String IdentifyingCode,
                                                                                  String Platform,String PlatformPassportId,String Nickname,String PhotoUrl) {
        AccountSign account = new AccountSign();
        account.MobilePhone = phone;
        account.Password = password;
        account.Platform = Platform;
        account.PlatformPassportId = PlatformPassportId;
        account.Nickname = Nickname;
        account.PhotoUrl = PhotoUrl;
        // Besides the fields of BindThirdPassport_Signin, this body also carries the verification
        // code and token.
        account.IdentifyingCode = IdentifyingCode;
        account.Token = Token;
        // Writes the platform name to standard output before the request.
        System.out.println("Platform:"+Platform);
        return PostByAPIResult2(ResultModel.AccountSignResultAPIResult.class,"/Account/BindThirdPassport_Signup", account);
    }
    /**
     * 反馈信息
     * @param contact
     * @param content
     * @return
     */
    public static boolean Feedback(String contact,String content){
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("contact", contact);
        data.put("contents", content);
        ResultModel.BaseAPIResult result = PostByAPIResult2(ResultModel.BaseAPIResult.class, "/Account/Feedback", data);
        // Only the success flag is returned; any message in the result is dropped.
        return result.success;
    }

    /**
     * 第一次获取好友列表数据
     */
    public static <T> ResultModel.AccountGoldListAPIResult GetFriendByPassportId(long maxid, int top) {
        // maxid and top fill the two query placeholders in that order.
        return GetByAPIResult2(ResultModel.AccountGoldListAPIResult.class, "/AccountGold/GetByPassportId?maxid=%s&top=%s", maxid, top);
    }

    /**
     * 获取下一页好友列表数据
     */
    public static <T> ResultModel.AccountGoldListAPIResult NextFriendByPassportId(long minid, int top) {

        // Differs from GetFriendByPassportId only in the endpoint and in sending minid instead of
        // maxid.
        return GetByAPIResult2(ResultModel.AccountGoldListAPIResult.class, "/AccountGold/GetNextPageByPassportId?minid=%s&top=%s", minid, top);
    }


    /********************************************业务函数***********************************************/

    /**
     * 在账号发生变化时调用（登录，账号信息变化）
     */
    public static void onAccountInfoChange() {
        // The network call runs on a new thread so it stays off the caller's thread; the method
        // returns at once, before any update happens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ThirdPartData data = AccountRepository.GetThirdPartData();
                // An empty or null ClientId, including the placeholder GetThirdPartData returns on
                // failure, means nothing is stored and no broadcast is sent.
                if (data != null && data.ClientId != null && data.ClientId.length() != 0) {
                    AppContext context = AppContext.getCurrent();
                    // The cast requires the app's authentication object to be a
                    // UserAuthentication; any other type throws ClassCastException on this thread.
                    UserAuthentication authentication = (UserAuthentication) context.getAuthentication();
                    // Both values are stored before the broadcast, so receivers that read the
                    // authentication object see the new ones.
                    authentication.setClientId(data.ClientId);
                    authentication.setRongToken(data.RongToken);

                    Intent intent = new Intent();
                    // Receivers match the action OnAccountStateChange and must use these extra
                    // names. The passport id is sent as text and Update is always the string
                    // "true".
                    intent.setAction("OnAccountStateChange");
                    intent.putExtra("AccessToken", authentication.getAccessToken());
                    intent.putExtra("PassportId", authentication.getPassportId() + "");
                    intent.putExtra("ClientId", data.ClientId);
                    intent.putExtra("RongToken", data.RongToken);
                    intent.putExtra("Update","true");
                    context.sendBroadcast(intent);
                }
            }
        }).start();
    }

    /**
     * 刷新活动提醒对话框是否能弹出
     */
    public static ResultModel.BooleanAPIResult shoudShowHuoDongDialog() {
        // Posts an empty map instead of null as the body; the result is returned unchanged.
        return PostByAPIResult2(ResultModel.BooleanAPIResult.class, "/Account/CheckShowTip", new HashMap<String,String>());
    }
}
