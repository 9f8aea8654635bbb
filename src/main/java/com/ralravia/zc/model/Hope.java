/*
 * Holds one entry with its id, text, color, author, counts, location, image arrays, support list
 * and type fields. It also offers getBmp, which returns the entry's bitmaps from static caches in
 * BitmapUtil. Both BitmapUtil.tempBitmap and BitmapUtil.tempBase64 are keyed by Id, so getBmp
 * looks up whatever Id holds at the time of the call, and two instances with the same Id share one
 * cached list.
 */
package com.ralravia.zc.model;

import android.graphics.Bitmap;

import com.melnodor.zc.utils.BitmapUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Hope implements Serializable {

    /**
     * 梦想Id
     */
    private String Id = "";
    /**
     * 标题
     */
    private String Title = "";
    /**
     * 梦想描述
     */
    private String Content = "";
    /**
     * 率属背景色（粉红、蓝、黄，按大中小类型）
     */
    private String BgColor = "";
    private String StatusText;
    private String ShareUrl;
    /**
     * 梦想预览图
     */
    private String preview_img = "";
    /**
     * 用户名称
     */
    private String UserName = "";
    /**
     * 用户头像
     */
    private String UserLogo = "";
    /**
     * 收藏数
     */
    private int FavoriteCount = 0;
    /**
     * 创建时间文本
     */
    private String CreatedText = "";
    /**
     * 评论数
     */
    private int CommentCount = 0;
    /**
     * 支持数
     */
    private int SupportCount = 0;
    /**
     * 是否已收藏
     */
    private boolean HasFavorite = false;
    /**
     * 地址
     */
    private String Loc = "";

    /**
     * The image arrays start null while most text fields start empty; StatusText, ShareUrl,
     * Description and Category have no initial value and so start null.
     */
    private String[] Images = null;

    private String[] OImages = null;

    private String Description;

    private List<ZCListSupportItem> SupportList;

    private String DataType = "";

    private String Category;

    /**
     * istemp is public and also has accessors; it starts false.
     */
    public boolean istemp = false;

    // 先取缓存的图片，没有时把缓存的 base64 串解码成图片并缓存
    public List<Bitmap> getBmp() {
        // Stays an empty, uncached list when neither cache holds the Id.
        List<Bitmap> bmp = new ArrayList<>();
        // A hit returns the cached list itself, not a copy, so changes a caller makes to the
        // returned list also change the cache.
        if (BitmapUtil.tempBitmap.containsKey(Id)) {
            bmp = BitmapUtil.tempBitmap.get(Id);
        } else {
            if (BitmapUtil.tempBase64.containsKey(Id)) {
                String combo = BitmapUtil.tempBase64.get(Id);
                // Each comma-separated piece is decoded on its own; for example a stored value of
                // the form "a,b" yields two pieces and so a list of two bitmaps in that order.
                // Trailing empty pieces are dropped by String.split.
                String[] imagesBs64 = combo.split(",");
                bmp = new ArrayList<>();
                for (int i = 0; i < imagesBs64.length; i++) {
                    Bitmap map = BitmapUtil.base64ToBitmap(imagesBs64[i]);
                    bmp.add(map);
                }
                // Caching the decoded list means the next call with this Id takes the first branch
                // and skips decoding.
                BitmapUtil.tempBitmap.put(Id, bmp);
            }
        }
        return bmp;
    }

    public boolean isIstemp() {
        return istemp;
    }

    public void setIstemp(boolean istemp) {
        this.istemp = istemp;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public List<ZCListSupportItem> getSupportList() {
        return SupportList;
    }

    public void setSupportList(List<ZCListSupportItem> supportList) {
        SupportList = supportList;
    }

    public String[] getOImages() {
        return OImages;
    }

    public void setOImages(String[] oImages) {
        OImages = oImages;
    }

    public String getShareUrl() {
        return this.ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.ShareUrl = shareUrl;
    }

    public int getFavoriteCount() {
        return FavoriteCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public int getSupportCount() {
        return SupportCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        FavoriteCount = favoriteCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public void setSupportCount(int supportCount) {
        SupportCount = supportCount;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getBgColor() {
        return BgColor;
    }

    public void setBgColor(String bgColor) {
        BgColor = bgColor;
    }

    public String getCreatedText() {
        return CreatedText;
    }

    public void setCreatedText(String createdText) {
        CreatedText = createdText;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserLogo() {
        return UserLogo;
    }

    public void setUserLogo(String userLogo) {
        UserLogo = userLogo;
    }

    public boolean getHasFavorite() {
        return HasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        HasFavorite = hasFavorite;
    }

    public String getLoc() {
        return Loc;
    }

    public void setLoc(String loc) {
        Loc = loc;
    }

    public String getPreview_img() {
        return preview_img;
    }

    public void setPreview_img(String preview_img) {
        this.preview_img = preview_img;
    }

    public String[] getImages() {
        return Images;
    }

    public void setImages(String[] images) {
        this.Images = images;
    }

    public String getStatusText() {
        return StatusText;
    }

    public void setStatusText(String statusText) {
        this.StatusText = statusText;
    }

}
