/*
 * Keeps the current account along with its access token, client id and Rong token, caching each in
 * a field and writing each change through to AppConfig; getters fall back to AppConfig when the
 * field is null or empty. Sign-in, sign-up, token sign-in, third-party binding and account
 * creation all pass their AccountRepository result to authenticate, which stores or clears the ids
 * and then either replaces the account or only broadcasts. The account sits in a static field
 * shared by all instances, is written under the class lock and is restored lazily from stored
 * JSON. changeAccountState sends an "OnAccountStateChange" broadcast limited to the app's own
 * package.
 */
package com.solderel.app.modules;

import android.content.Intent;

import com.solderel.app.AppConfig;
import com.solderel.app.AppContext;
import com.solderel.app.models.AccountSignResult;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.SignResult;
import com.solderel.app.models.UserAction;
import com.solderel.app.repositories.AccountRepository;
import com.solderel.libs.IAuthentication;
import com.solderel.libs.LogManager;
import com.solderel.libs.utils.JsonUtil;

public class UserAuthentication implements IAuthentication {
    public static final String TAG = "Solderel:Authentication";
    /**
     * Null means that no account is loaded or that it was cleared; getCurrentAccount restores it
     * from AppConfig when a token exists.
     */
    public static AnonymousAccount currentAccount = null;
    private String accessToken = null;
    private String clientId=null;
    private String rongToken=null;
    private String signOutMessage;
    @Override
    public String getAccessToken() {
        // An empty string counts as missing, so a cleared field re-reads AppConfig on every call.
        if(accessToken==null||"".equals(accessToken))
            accessToken= AppConfig.getAccessToken();
        return accessToken;
    }

    private final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        AppConfig.setAccessToken(accessToken);
        // An empty token is first written as "" and then replaced by null in both places, so
        // AppConfig never keeps an empty token from this setter.
        if("".equals(accessToken)){
            this.accessToken = null;
            AppConfig.setAccessToken(null);
        }
    }

    public final String getClientId() {
        if(clientId==null||"".equals(clientId))
            clientId= AppConfig.getClientId();

        return clientId;
    }

    public final void setClientId(String clientId) {
        // Unlike setAccessToken, "" is kept as is; getClientId then treats it as missing and asks
        // AppConfig again.
        this.clientId = clientId;
        AppConfig.setClientId(clientId);
    }

    public final String getRongToken() {
        if(rongToken==null||"".equals(rongToken))
            rongToken= AppConfig.getRongToken();
        return rongToken;
    }

    public final void setRongToken(String rongToken) {
        this.rongToken = rongToken;
        AppConfig.setRongToken(rongToken);


    }

    public AnonymousAccount getCurrentAccount() {
        LogManager.getLogger(TAG).i("CurrentAccount: %s", currentAccount);
            String accessToken=getAccessToken();
            // Checking before the lock avoids locking once an account is loaded; with no token
            // nothing is restored and null is returned even if account JSON is stored.
            if (currentAccount == null&&accessToken!=null&&!"".equals(accessToken)) {
                synchronized (UserAuthentication.class) {
                    // Re-checked inside the lock because another thread may have restored the
                    // account between the first check and the lock.
                    if (currentAccount == null) {
                        // Restore the cached account from the stored JSON
                        String json = AppConfig.getAccountData();

                        currentAccount = JsonUtil.ToEntity(json, AnonymousAccount.class);
                    }
                }
            }

        return currentAccount;
    }

    private  void changeAccountState(AnonymousAccount account){
        // The update must come first, because the broadcast reads the token and ids through the
        // getters.
        UpdateAccount(account);
        onAccountStateChangeBroadcast();
    }
    public void UpdateAccount(AnonymousAccount account){
        synchronized (UserAuthentication.class) {
            currentAccount = account;
            // Null clears the token, both ids and the stored JSON; a non-null account sets only
            // the token from its Token and the serialized account, leaving client id and Rong
            // token as they are.
            if(currentAccount==null) {
                setAccessToken(null);
                setClientId("");
                setRongToken("");
                AppConfig.setAccountData(null);
            }else{
                setAccessToken(currentAccount.Token.AccessToken);
                AppConfig.setAccountData(JsonUtil.ToJson(currentAccount));
            }
        }
    }


    /**
     * Needs a current account; the counts change only in memory, with no JSON write and no
     * broadcast, so AppConfig keeps the old counts until the next UpdateAccount.
     */
    public void UpdateUserAction(UserAction userAction){
        AnonymousAccount account = getCurrentAccount();

        account.FanCount=userAction.FanCount;
        account.FollowedCircleCount =userAction.FollowedCircleCount;
        account.GiftCount=userAction.GiftCount;
        account.GoldValue=userAction.GoldValue;
    }

    public long getPassportId(){
        long passportId=0;
        AnonymousAccount account=getCurrentAccount();
        if (account!=null)
            passportId=account.PassportId;
        return  passportId;
    }
    private long getAnonymousAccountId(){
        long accountId=0;
        AnonymousAccount account=getCurrentAccount();
        if (account!=null)
            accountId=account.AccountId;
        return  accountId;
    }
    @Override
    public boolean isAuthenticated() {
        AnonymousAccount account=getCurrentAccount();
        return account!=null && account.isAuthenticated();
    }

    @Override
    public String getAccountKey() {
        String passportKey="";
        long passportId=getPassportId();
        long accountId = getAnonymousAccountId();
        // Passport id wins over account id: passport 0 with account 42 gives "Account_42",
        // passport 7 gives "Passport_7", and both 0 give "".
        if (passportId > 0)
            passportKey=String.format("Passport_%s", passportId);
        else if (accountId > 0)
            passportKey = String.format("Account_%s", accountId);
        return passportKey;
    }

    @Override
    public boolean signInByToken() {
        AccountSignResult signResult = AccountRepository.signInByToken();
        // authenticate runs first so the ids are cleared on failure; any status other than 1 then
        // also signs out on the server, and the return value comes from the account's own
        // isAuthenticated.
        authenticate(signResult);
        if(1!=signResult.SignStatus)
            signOut();
        return isAuthenticated();
    }

    @Override
    public SignResult signIn(String phone, String pwd) {
        AccountSignResult signResult = AccountRepository.signIn(phone, pwd);
        authenticate(signResult);
        return signResult;
    }

    @Override
    public SignResult signUp(String phone, String pwd, String code, String token) {
        AccountSignResult signResult = AccountRepository.signUp(phone, pwd, code, token);
        authenticate(signResult);
        return signResult;
    }

    @Override
    public boolean signOut() {
        ResultModel.BooleanAPIResult booleanAPIResult = AccountRepository.signOut();
        // On failure the local account is left unchanged and the server message is kept for
        // getSignOutMessage.
        if(booleanAPIResult.success){
            changeAccountState(null);
            return true;
        }else{
            signOutMessage=booleanAPIResult.message;
            return false;
        }
    }

    public String getSignOutMessage() {
        return signOutMessage;
    }

    public final void initAccessToken() {
        String accessToken = getAccessToken();
        // With no stored token a new account is created; otherwise the token is checked again with
        // the server through signInByToken.
        if (accessToken == null || "".equals(accessToken)) {
            AccountSignResult result = AccountRepository.createNew();
            authenticate(result);
            LogManager.getLogger("Solderel:Action").i("createNew");
        }
        else{
            signInByToken();
            LogManager.getLogger("Solderel:Action").i("signInByToken");
        }
        LogManager.getLogger().d("passportId: %s", getPassportId());
    }

    public final String loadSecureAccessToken() {
        String accessToken = getAccessToken();
        // Unlike initAccessToken, an existing token is returned without checking it with the
        // server.
        if (accessToken == null || "".equals(accessToken)) {
            AccountSignResult result = AccountRepository.createNew();
            authenticate(result);
            LogManager.getLogger("Solderel:Action").i("createNew");
        }
        return getAccessToken();
    }

    @Override
    public final Boolean authenticate(AccountSignResult signResult){
        boolean isAuthenticated=false;
        // Status 1 is the only success value here; the ids are stored even when the result carries
        // no Account.
        if(signResult!=null&&signResult.SignStatus==1) {
            setClientId(signResult.ClientId);
            setRongToken(signResult.RongToken);
        }
        else {
            setClientId("");
            setRongToken("");
        }
        // AppContext is notified only after the new account is stored and broadcast; in every
        // other case the account stays as it was, but a broadcast still goes out with the current,
        // possibly cleared, values.
        if (signResult!=null&&signResult.Account != null&&signResult.SignStatus==1) {
            changeAccountState(signResult.Account);
            AppContext.getCurrent().authenticatedStateChanged();
            isAuthenticated=true;
        }
        else
        {
            onAccountStateChangeBroadcast();


        }
        return isAuthenticated;
    }

    /**
     * Values go through the getters and so may come from AppConfig; the passport id is sent as a
     * string, "0" when there is no account.
     */
    void onAccountStateChangeBroadcast(){
        Intent mInt = new Intent();
        mInt.setAction("OnAccountStateChange");
        mInt.putExtra("AccessToken", getAccessToken());
        mInt.putExtra("PassportId", "" + getPassportId());
        mInt.putExtra("ClientId", getClientId());
        mInt.putExtra("RongToken", getRongToken());
        AppContext appContext = AppContext.getCurrent();
        // Setting the package delivers the broadcast only to receivers inside this app.
        mInt.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(mInt);
    }

    public String changeAvatar(String imgData) {
        ResultModel.StringAPIResult apiResult = AccountRepository.changeAvatar(imgData);
        String avatar = null;
        // The avatar is saved and broadcast only when the call succeeds with data; otherwise null
        // is returned and the account stays untouched.
        if (apiResult.success && apiResult.data != null) {
            avatar = apiResult.data;
            AnonymousAccount account = getCurrentAccount();
            account.Avatar = avatar;
            changeAccountState(account);
        }
        return avatar;
    }

    @Override
    public ResultModel.AccountSignResultAPIResult signbindThird(String openid, String nickname, String avatar, String type) {
        // The repository takes the type first; authenticate also accepts a null data, clearing the
        // ids and broadcasting.
        ResultModel.AccountSignResultAPIResult result = AccountRepository.bindThirdAccount(type, openid, nickname,avatar);
        authenticate(result.data);
        return  result;
    }
}
