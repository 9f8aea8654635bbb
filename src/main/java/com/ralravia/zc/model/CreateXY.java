/*
 * Carries one created entry's share data, creation time, streak, draw and red-packet flags, and
 * percentage and result fields, with a getter and setter for each. Fields up to RedPacketSuccess
 * are private, while those from UName on are public and can be read or written directly as well as
 * through accessors. Nothing is validated or derived; each getter returns exactly what was last
 * set.
 */
package com.ralravia.zc.model;

public class CreateXY {

	/**
	 * None of the fields has an initial value, so strings hold null, ints 0 and booleans false
	 * until set.
	 */
	private String YWId;//Y心语Id,
	private String ShareUrl;//分享链接地址,
	private String ShareTitle;//分享标题,
	private String ShareContent;//分享内容,
	private String SharePic;//分享预览图

	private String BgColor;// 背景色,
	/**
	 * Created and CreatedText are separate strings; setting one does not change the other, so a
	 * caller that shows both must set both.
	 */
	private String Created;// 创建时间,
	private String CreatedText;// 创建时间文本描述,
	private String LogoUrl;// 用户头像url,
	private String ContinuousDayText;// 连续完成描述,
	private String ContinuousDayText2;
	
	/**
	 * ContinuousDays is an int while the streak descriptions are strings, so nothing keeps the
	 * number and the texts in step.
	 */
	private int ContinuousDays;// 连续完成的天数,
	private boolean DrawSuccess;// 今日是否可以抽取,
	private String DrawUrl;// 抽取页面地址,
	private boolean RedPacketSuccess;// 今日是否领取红包,
	
	public String getCreatedText() {
		return CreatedText;
	}

	public void setCreatedText(String createdText) {
		CreatedText = createdText;
	}

	public String getBgColor() {
		return BgColor;
	}

	public void setBgColor(String bgColor) {
		BgColor = bgColor;
	}

	public String getCreated() {
		return Created;
	}

	public void setCreated(String created) {
		Created = created;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}

	public String getContinuousDayText2() {
		return ContinuousDayText2;
	}

	public String getYWId() {
		return YWId;
	}

	public void setYWId(String yWId) {
		YWId = yWId;
	}

	public String getShareTitle() {
		return ShareTitle;
	}

	public void setShareTitle(String shareTitle) {
		ShareTitle = shareTitle;
	}

	public String getShareContent() {
		return ShareContent;
	}

	public void setShareContent(String shareContent) {
		ShareContent = shareContent;
	}

	public String getSharePic() {
		return SharePic;
	}

	public void setSharePic(String sharePic) {
		SharePic = sharePic;
	}

	public void setContinuousDayText2(String continuousDayText2) {
		ContinuousDayText2 = continuousDayText2;
	}

	public String getShareUrl() {
		return ShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}

	public boolean isRedPacketSuccess() {
		return RedPacketSuccess;
	}

	public void setRedPacketSuccess(boolean redPacketSuccess) {
		RedPacketSuccess = redPacketSuccess;
	}

	public int getContinuousDays() {
		return ContinuousDays;
	}

	public void setContinuousDays(int continuousDays) {
		ContinuousDays = continuousDays;
	}

	public String getContinuousDayText() {
		return ContinuousDayText;
	}

	public void setContinuousDayText(String continuousDayText) {
		ContinuousDayText = continuousDayText;
	}

	public boolean isDrawSuccess() {
		return DrawSuccess;
	}

	public void setDrawSuccess(boolean drawSuccess) {
		DrawSuccess = drawSuccess;
	}

	public String getDrawUrl() {
		return DrawUrl;
	}

	public void setDrawUrl(String drawUrl) {
		DrawUrl = drawUrl;
	}

	public String UName;				// 许愿用户昵称,
	public String Content;//许愿内容,
	public String Percent;//完成百分比,
	public String PercentText;//百分比文本,
	/**
	 * ResultBG and ResultPic are plain ints; the class stores them unchanged and attaches no
	 * meaning to their values.
	 */
	public int ResultBG;//彩票结果背景框,
	public int ResultPic;//彩票结果图片,
	public String ResultContent;//彩票结果文本
	
		
	public String getResultContent() {
		return ResultContent;
	}

	public void setResultContent(String resultContent) {
		ResultContent = resultContent;
	}

	public int getResultPic() {
		return ResultPic;
	}

	public void setResultPic(int resultPic) {
		ResultPic = resultPic;
	}

	public int getResultBG() {
		return ResultBG;
	}

	public void setResultBG(int resultBG) {
		ResultBG = resultBG;
	}

	public String getPercentText() {
		return PercentText;
	}

	public void setPercentText(String percentText) {
		PercentText = percentText;
	}
	
	/**
	 * getPrcentText and setPrcentText read and write the same PercentText field as getPercentText
	 * and setPercentText, so a value set through either pair is seen through both.
	 */
	public String getPrcentText() {
		return PercentText;
	}

	public void setPrcentText(String prcentText) {
		PercentText = prcentText;
	}

	public String getUName() {
		return UName;
	}

	public void setUName(String uName) {
		UName = uName;
	}

	public String getPercent() {
		return Percent;
	}

	public void setPercent(String percent) {
		Percent = percent;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	
	
}
