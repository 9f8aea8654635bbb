/*
 * Queries and payment calls for crowdfunding projects. List queries pass paging values such as
 * maxid or minid, top and count straight into query strings, and string ids are not URL-encoded.
 * Payment has two paths: payy posts a ZCpay with project, item and address ids to
 * /Crowdfunding/Pay, while pay posts a CrowdfundingSupport holding only a trade id to
 * /Crowdfunding/OnlyPay. Each method that makes a request returns the helper's result without a
 * null check.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.CrowdfundingSupport;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.ZCpay;

public class CrowdfundingRepository extends BaseRepository {

	/**
	 * maxid, top and count fill the path's three %s slots in that order.
	 */
	public static ResultModel.CrowdfundingListAPIResult GetWithNew(long maxid, int top,
			int count) {
		return GetByAPIResult2(ResultModel.CrowdfundingListAPIResult.class,
				"/Crowdfunding/GetWithNew?maxid=%s&top=%s&count=%s", maxid, top,
				count);
	}

	public static ResultModel.CrowdfundingListAPIResult GetByCircleId(long circleId) {
		return GetByAPIResult2(ResultModel.CrowdfundingListAPIResult.class,
				"/Crowdfunding/GetByCircleId?circleId=%s", circleId);
	}

	/**
	 * Only TradeId is set on the entity; the other CrowdfundingSupport fields are left as
	 * constructed.
	 */
	public static ResultModel.StringAPIResult pay(String TradeId) {
		String path = "/Crowdfunding/OnlyPay";
		CrowdfundingSupport entity = new CrowdfundingSupport();
		entity.TradeId = TradeId;
		return PostByAPIResult2(ResultModel.StringAPIResult.class, path, entity);

	}

	public static String BatchPay() {

		return "";
	}

	public static ResultModel.CommentCrowdfundingListAPIResult GetWithComment(
			long minid, int count) {
		return GetByAPIResult2(
				ResultModel.CommentCrowdfundingListAPIResult.class,
				"/Crowdfunding/GetWithComment?minid=%s&count=%s", minid, count);
	}

	/**
	 * Same paging as GetWithComment, sent to the reply endpoint.
	 */
	public static ResultModel.CommentCrowdfundingListAPIResult GetWithReply(
			long minid, int count) {
		return GetByAPIResult2(
				ResultModel.CommentCrowdfundingListAPIResult.class,
				"/Crowdfunding/GetWithReply?minid=%s&count=%s", minid, count);
	}

	public static ResultModel.CrowdfundingListAPIResult GetWithLiked(
			long minid, int top, int count) {
		return GetByAPIResult2(ResultModel.CrowdfundingListAPIResult.class,
				"/Crowdfunding/GetWithLiked?minid=%s&top=%s&count=%s", minid,
				top, count);
	}

	public static ResultModel.CrowdfundingSupportListAPIResult GetSupportByCrowdfundingId(
			String CrowdfundingId, long maxid, int top) {
		return GetByAPIResult2(
				ResultModel.CrowdfundingSupportListAPIResult.class,
				"/Crowdfunding/GetSupportByCrowdfundingId?CrowdfundingId=%s&maxid=%s&top=%s",
				CrowdfundingId, maxid, top);
	}

	/**
	 * The id goes into the query string unencoded.
	 */
	public static <T> ResultModel.CrowdfundingAPIResult GetByCrowdfundingId(
			String id) {
		return GetByAPIResult2(ResultModel.CrowdfundingAPIResult.class,
				"/Crowdfunding/GetByCrowdfundingId?CrowdfundingId=%s", id);
	}

	/**
	 * GetWithNoPay and GetWithPay share one shape and differ only in the endpoint they call.
	 */
	public static ResultModel.CrowdfundingTradeListAPIResult GetWithNoPay(
			long minid, int top, int count) {
		return GetByAPIResult2(ResultModel.CrowdfundingTradeListAPIResult.class,
				"/Crowdfunding/GetWithNoPay?minid=%s&top=%s&count=%s", minid,
				top, count);
	}

	public static ResultModel.CrowdfundingTradeListAPIResult GetWithPay(
			long minid, int top, int count) {
		return GetByAPIResult2(ResultModel.CrowdfundingTradeListAPIResult.class,
				"/Crowdfunding/GetWithPay?minid=%s&top=%s&count=%s", minid,
				top, count);
	}

	public static ResultModel.TradeOrderAPIResult GetOrderByTradeId(
			String tradeId) {
		return GetByAPIResult2(ResultModel.TradeOrderAPIResult.class,
				"/Crowdfunding/GetOrderByTradeId?TradeId=%s", tradeId);
	}

	/**
	 * Sent as a GET with both ids in the query string, unlike payy, which posts them in a body.
	 */
	public static ResultModel.SuppoAPIResult Support(String CrowdfundingId,
			String CrowdfundingItemId) {
		return GetByAPIResult2(ResultModel.SuppoAPIResult.class,
				"/Crowdfunding/Support?CrowdfundingId=%s&CrowdfundingItemId=%s",
				CrowdfundingId, CrowdfundingItemId);
	}

	/**
	 * Builds a ZCpay from the three ids and posts it; the returned result is passed back
	 * unchecked.
	 */
	public static ResultModel.PayyAPIResult payy(String CrowdfundingId,
			String CrowdfundingItemId, String AddressId) {
		String path = "/Crowdfunding/Pay";
		ZCpay entity = new ZCpay();
		entity.CrowdfundingId = CrowdfundingId;
		entity.CrowdfundingItemId = CrowdfundingItemId;
		entity.AddressId = AddressId;
		return PostByAPIResult2(ResultModel.PayyAPIResult.class, path, entity);
	}
}
