/*
 * Static wrappers that turn circle operations into server calls: each method picks a result class
 * and a path, then hands its arguments to the inherited GetByAPIResult2 for queries or
 * PostByAPIResult2 for writes, and returns the parsed result. No state is kept between calls, so
 * the methods can be called in any order. Only GetById replaces a null result; the others pass the
 * helper's return value straight back, so callers must check it themselves. Search keys go through
 * TextUtil.urlEncode before being placed in the query string, while numbers and coordinates are
 * placed as given.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.Circle;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.Star;
import com.solderel.libs.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

public class CircleRepository extends BaseRepository {

	public static ResultModel.CircleAPIResult Create1(Circle info) {
		return PostByAPIResult2(ResultModel.CircleAPIResult.class,
				"/Circle/Create1", info);
	}

	public static ResultModel.BooleanAPIResult Create2(Star info) {
		return PostByAPIResult2(ResultModel.BooleanAPIResult.class,
				"/Circle/Create2", info);
	}

	/**
	 * Never returns null: when the request yields nothing, an empty result carrying a fixed
	 * network-error message takes its place, so callers can read message without a null check.
	 */
	public static <T> ResultModel.CircleAPIResult GetById(long CircleId) {
		ResultModel.CircleAPIResult result = GetByAPIResult2(
				ResultModel.CircleAPIResult.class, "/CircleV3/GetById?CircleId=%s",
				CircleId);

		if (result == null) {
			result = new ResultModel.CircleAPIResult();
			result.message = "网络请求错误";
		}

		return result;
	}

	/**
	 * minid and top page through the list and fill the path's two %s slots in that order.
	 */
	public static <T> ResultModel.CircleListAPIResult GetByPassportId(
			long minid, int top) {
		return GetByAPIResult2(ResultModel.CircleListAPIResult.class,
				"/Circle/GetByPassportId?minid=%s&top=%s", minid, top);
	}
	
	public static <T> ResultModel.CircleListAPIResult GetWithHot(int top) {
		return GetByAPIResult2(ResultModel.CircleListAPIResult.class,
				"/Circle/GetWithHot?top=%s", top);
	}
	
	public static <T>ResultModel.CircleListAPIResult getMyCircle(long minid,int top){
		return GetByAPIResult2(ResultModel.CircleListAPIResult.class, "/Circle/GetMyCircle?minid=%s&top=%s", minid,top);
	}

	/**
	 * Asks for every match in one response by passing 0 as maxid and Integer.MAX_VALUE as top,
	 * instead of paging the way Search does.
	 */
	public static ResultModel.FollowedCircleListAPIResult searchAllCircles(String keys) {
		return GetByAPIResult2(ResultModel.FollowedCircleListAPIResult.class,
				"/Circle/SearchCircles?keys=%s&maxid=%s&top=%s",
				TextUtil.urlEncode(keys), 0, Integer.MAX_VALUE);
	}
	
	public static <T>ResultModel.CircleListAPIResult Search(String keys,long minid,int top){
		return GetByAPIResult2(ResultModel.CircleListAPIResult.class, "/Circle/SearchCircles?keys=%s&minid=%s&top=%s", TextUtil.urlEncode(keys),minid,top);
	}

	/**
	 * Same query shape as Search but against the SearchNextPage endpoint; the caller supplies the
	 * minid where the next page starts.
	 */
	public static <T>ResultModel.CircleListAPIResult SearchNextPage(String keys,long minid,int top){
		return GetByAPIResult2(ResultModel.CircleListAPIResult.class, "/Circle/SearchNextPage?keys=%s&minid=%s&top=%s", TextUtil.urlEncode(keys),minid,top);
	}
	
	 /**
	  * The id is turned into a string so the form map holds only strings; StreamContent is passed
	  * through unchanged.
	  */
	 public static ResultModel.BooleanAPIResult SetBanner(long CircleId,String StreamContent){
	        String path="/Circle/SetBanner";
	        Map<String,String> data=new HashMap<>();
	        data.put("CircleId",""+CircleId);
	        data.put("StreamContent",StreamContent);
	        return PostByAPIResult2(ResultModel.BooleanAPIResult.class,path,data);
	    }

	    public static ResultModel.BooleanAPIResult SetLogo(long CircleId,String StreamContent){
	        String path="/Circle/SetLogo";
	        Map<String,String> data=new HashMap<>();
	        data.put("CircleId",""+CircleId);
	        data.put("StreamContent",StreamContent);
	        return PostByAPIResult2(ResultModel.BooleanAPIResult.class,path,data);
	    }

	    /**
	     * Unlike SetBanner this sends no circle id, and it returns a string result rather than a
	     * boolean one.
	     */
	    public static ResultModel.StringAPIResult UploadBanner(String StreamContent){
	        String path="/Circle/UploadBanner";
	        Map<String,String> data=new HashMap<>();
	        data.put("StreamContent",StreamContent);
	        return PostByAPIResult2(ResultModel.StringAPIResult.class,path,data);
	    }

	    public static ResultModel.StringAPIResult UploadLogo(String StreamContent){
	        String path="/Circle/UploadLogo";
	        Map<String,String> data=new HashMap<>();
	        data.put("StreamContent",StreamContent);
	        return PostByAPIResult2(ResultModel.StringAPIResult.class,path,data);
	    }
	 /**
	  * lat and lng go into the query without encoding, so they must already be URL-safe text.
	  */
	 public static ResultModel.LocationAPIResult getlocationg(String lat,String lng){
		 return GetByAPIResult2(ResultModel.LocationAPIResult.class, "/Circle/GetLocation?lat=%s&lng=%s", lat,lng);
	 }

	/**
	 * Request body for InviteMobile, carrying the circle id and the phone numbers to invite.
	 */
	public class InviteMobileData {
		public long CircleId;
		public String[] Mobiles;
	}

	//邀请好友
	public static ResultModel.StringAPIResult InviteMobile(long CircleId, String[] Mobiles) {
		String path = "/Circle/InviteMobile";

		// InviteMobileData is a non-static inner class, so an enclosing CircleRepository instance
		// has to be created before it can be constructed.
		InviteMobileData inviteData = (new CircleRepository()).new InviteMobileData();
		inviteData.CircleId = CircleId;
		inviteData.Mobiles = Mobiles;

		return PostByAPIResult2(ResultModel.StringAPIResult.class, path, inviteData);
	}
}
