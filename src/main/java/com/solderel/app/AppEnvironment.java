/*
 * Decides once, from app metadata, whether the app runs in public mode, caching the mode string in
 * a static field.
 */
package com.solderel.app;

import com.solderel.libs.utils.AppConfigUtil;
import com.solderel.libs.utils.TextUtil;

/**
 * 运行环境
 */
public class AppEnvironment {
	private static final String RUNTIME_MODE_KEY = "environment:runtime_mode";
	private static final String MODE_DEBUG = "debug";
	private static final String MODE_PUBLIC = "public";

	public static String Mode;

	public static boolean isPublicMode(){
		if (Mode == null){
			Mode = AppConfigUtil.getMetaData(RUNTIME_MODE_KEY);
			// Missing or empty metadata counts as public.
			if (TextUtil.isNullOrEmpty(Mode))
				Mode = MODE_PUBLIC;
		}
		return Mode.equals(MODE_PUBLIC);
	}
}
