package com.solderel.app.models;

/**
 * 众筹名
 *
 */
public class Itemser {
	
	public String Id; // 众筹ID
	public String CrowdfundingId; // 众筹的ID
	public String ZCId; // 众筹的ID
	public String Created; // 创建时间
	public String Title; // 标题
	public String Content; // 内容
	/**
	 * Amounts, flags and ShowIdx are all Strings, so callers must parse them and handle null.
	 */
	public String Qty; // 赞助金额
	public String Price; // 当前价格
	public String GetName; // 地址名称
	public String GetBackDate; // 成品时间
	public String GetMobile; // 联系电话
	public String GetEmail; // 联系邮箱
	public String ItemSupport; // 收益
	public String MultiSupport; // 是否多徽
	public String ShowIdx; // 受赞助的ID
	public String preview_img; // 示例图片
	public String SendPost;//是否需要邮寄
	public String SendPostPrice;//邮费
}
