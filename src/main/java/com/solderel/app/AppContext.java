/*
 * Serves as the app-wide context on top of AppContextBase. initialize registers an async module,
 * the home activity and two type aliases. The account accessors read through the base class's
 * getAuthentication. Static fields keep a logout flag and the last image path and Uri for the
 * whole process.
 */
package com.solderel.app;

import android.net.Uri;

import com.melnodor.zc.MainActivity;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.modules.AsyncAppModule;
import com.solderel.app.modules.UserAuthentication;
import com.solderel.app.repositories.SolderelClient;
import com.solderel.libs.IAuthentication;
import com.solderel.libs.LogManager;
import com.solderel.libs.ObjectIOCFactory;
import com.solderel.libs.webapi.WebApiClient;

public class AppContext extends AppContextBase  {
	public AppContext() {
		
	}

	/**
	 * Casts the base Instance, so a ClassCastException follows if that instance is another
	 * AppContextBase subtype.
	 */
	public static AppContext getCurrent(){
		return (AppContext)Instance;
	}

	public static boolean hasLogout = false;

	@Override
	protected void initialize(){
		// Base setup runs before this class's own registrations.
		super.initialize();
		register(new AsyncAppModule());

		LogManager.getLogger().d(">>>>>>> AppContext initialize <<<<<<<");
		ActivityManager.registerHomeActivity(MainActivity.class);
		ObjectIOCFactory.registerTypeAlias(WebApiClient.class, SolderelClient.class);
		ObjectIOCFactory.registerTypeAlias(IAuthentication.class, UserAuthentication.class);
	}
	
	private UserAuthentication authentication = null;
	public final  UserAuthentication getUserAuthentication(){
		// Cached after the first non-null result; the cast assumes getAuthentication returns a
		// UserAuthentication.
		if (authentication == null){
			authentication = (UserAuthentication)getAuthentication();
		}
		return authentication;
	}
	
	public final Boolean isAuthenticated(){
		return getAuthentication().isAuthenticated();
	}
	
	public AnonymousAccount getCurrentAccount(){
		return getUserAuthentication().getCurrentAccount();
	}
	
	public long getCurrentPassportId(){
		// Stays 0 when there is no authentication or no account, the same value AnonymousAccount
		// treats as not signed in.
		long passportId = 0;
		UserAuthentication auth = getUserAuthentication();
		if( auth != null )
		{
			AnonymousAccount acc = auth.getCurrentAccount();
			if( acc != null )
			{
				passportId = acc.PassportId;
			}
		}
		return passportId;
	}
	
	/**
	 * 是否登陆
	 * @return
	 */
	public static boolean isLogin() {
		AppContext appContext = (AppContext) AppContext.getCurrent().getApplicationContext();
		IAuthentication loginStatus = appContext.getAuthentication();
		// All three must hold: a non-null authentication, that authentication reporting signed in,
		// and hasLogout still false. isAuthenticated, by contrast, ignores hasLogout.
		if ( loginStatus != null && loginStatus.isAuthenticated() && !hasLogout) {
			return true;
		}
		return false;
	}
	
	private static String mImagePath;
	private static Uri mImageUri;
	
	public static void setImageUri(Uri uri) {
		mImageUri = uri;
	}
	
	public static void setPhotoPath(String imagePath) {
		mImagePath = imagePath;
	}
	
	public static String getmImagePath() {
		return mImagePath;
	}
	
	public static Uri getmImageUri() {
		return mImageUri;
	}
	
}
