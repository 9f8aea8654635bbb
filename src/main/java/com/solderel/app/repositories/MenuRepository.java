/*
 * Loads app display data from the server: a splash image, page banners, the account menu and the
 * left menu, each fetched by one GET through the inherited GetByAPIResult2. List readers fall back
 * to an empty list and single-object readers fall back to null.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.AccountMenu;
import com.solderel.app.models.Banner;
import com.solderel.app.models.Menulist;
import com.solderel.app.models.ResultModel;

import java.util.ArrayList;
import java.util.List;

public class MenuRepository extends BaseRepository {

    /**
     * 启动页广告
     *
     * @param width 宽度
     */
    public static String getSplashImage(int width) {
        ResultModel.StringAPIResult result = GetByAPIResult2(ResultModel.StringAPIResult.class, "/App/AppStartBanner?width=%s", width);
        // Only a null result gives null; the success flag is not checked, so a failed reply still
        // returns whatever data it carries.
        return result == null ? null : result.data;
    }

    /**
     * 查询Banner
     *
     * @param pageType 页面类型
     */
    public static <T> List<Banner> GetBannerByPageType(String pageType) {
        ResultModel.BannerListAPIResult result = GetByAPIResult2(ResultModel.BannerListAPIResult.class, "/Menu/GetBannerByPageType?pageType=%s", pageType);
        List<Banner> list = new ArrayList<>();
        // A null reply, failure or missing data all give an empty list, so callers can loop over
        // it directly.
        if (result != null && result.success && result.data != null) {
            list = result.data;
        }
        return list;
    }

    /**
     * 获取侧边栏信息
     */
    public static AccountMenu GetAccountMenu() {
        ResultModel.AccountMenuAPIResult result = GetByAPIResult2(ResultModel.AccountMenuAPIResult.class, "/Menu/GetAccountMenu");
        // Null covers both a missing reply and success == false.
        return result != null && result.success ? result.data : null;
    }

    /**
     * 获取左侧菜单栏
     */
    public static List<Menulist> GetLeftMenu() {
        // The path has no %s slots, so no format values are passed.
        ResultModel.MenuListAPIResult result = GetByAPIResult2(ResultModel.MenuListAPIResult.class, "/Menu/GetLeftMenu");
        List<Menulist> list = new ArrayList<>();
        if (result != null && result.success && result.data != null) {
            list = result.data;
        }
        return list;
    }
}
