/*
 * Groups the response shapes that API calls are read into. Most nested classes extend
 * BaseAPIResult, which carries a success flag, a message and a status code as text. Each of those
 * wrappers adds one public data field typed to its payload: a single model, a list of models, or a
 * plain String, Integer, Long or Boolean. BaseAPIResult's helper methods sort a failed response by
 * its code string into server errors, timeouts and connection problems. The room, contribution and
 * stream classes at the top are bare field holders, several of which serve as payloads of the room
 * wrappers.
 */
package com.solderel.app.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ResultModel has no fields or methods of its own. It only scopes the nested types, so other code
 * names them as ResultModel.RoomInfo, ResultModel.BaseAPIResult and so on.
 */
public class ResultModel {

    /**
     * Inner (non-static) class, so creating one needs an enclosing ResultModel instance, unlike
     * the static wrappers further down. It holds the current user's room session: chat server,
     * user id and number, nickname, goldCoin count and token.
     */
    public class RoomCurrentUserInfo{
        public String ChatServer;
        public String userId;
        public String UserNumber;
        public String nickname;
        public int goldCoin;
        public String token;
    }

    /**
     * Also an inner class; data holds the RoomCurrentUserInfo and stays null until something
     * assigns it.
     */
    public class RoomCurrentUserInfoAPIResult extends BaseAPIResult
    {
        public RoomCurrentUserInfo data;
    }

    /**
     * Every field is a String, including richlevel and gender. userid and userId are two separate
     * fields, because Java names are case-sensitive, so each keeps its own value.
     */
    public class RoomUser{
        public String nickname;
        public String richlevel;
        public String gender;
        public String usernumber;
        public String xz;
        public String userid;
        public String userId;
    }

    /**
     * Unlike RoomUser, gender here is an int. usemoney and giftnum are Strings, so any sum or
     * comparison on them needs parsing first. userid and userId are again distinct fields.
     */
    public class RoomContribution{
        public int gender;
        public String nickname;
        public String usemoney;
        public String giftnum;
        public String userid;
        public String userId;
        public String usernumber;
    }

    /**
     * data stays null unless assigned, so iterating it without a null check throws
     * NullPointerException.
     */
    public class RoomContributionListAPIResult extends BaseAPIResult{
        public List<RoomContribution> data;
    }


    public class  RTMPStream{
        public String Name;
        public String Url;
    }

    /**
     * Named server with its RTMPStream list. RoomInfo.VideoServers holds a list of these, so each
     * stream URL sits two levels down: server, then stream.
     */
    public class RTMPServer{
        public String Name;
        public List<RTMPStream> Urls;
    }

    /**
     * Room details: ids are Strings except CircleId, which is a long, and the fan and gift
     * counters are ints.
     */
    public class RoomInfo {
        public String userId;
        public long CircleId;
        public String LiveId;
        public String RoomId;
        public String ShowId;
        public String Title;
        public String UserAvatarPath;
        public int FansCount;
        public int GiftCount;
        /**
         * Boxed Boolean, so it can be null as well as true or false; unboxing a null value in a
         * condition throws NullPointerException.
         */
        public Boolean IsLike;
        public String MasterUserId;
        public String MasterUserName;
        public String VTest4SiteRoot;
        public String MasterNickName;
        /**
         * VideoUrl is a flat list of strings, kept apart from the structured VideoServers list
         * below.
         */
        public List<String> VideoUrl;
        public List<RTMPServer> VideoServers;
    }

    /**
     * This wrapper, and each later one up to VideoInfoListAPIResult that lacks the static
     * modifier, is an inner class. Each instance therefore holds a reference to an enclosing
     * ResultModel, while wrappers marked static can be created on their own.
     */
    public class RoomInfoAPIResult extends BaseAPIResult{
        public  RoomInfo data;
    }
    public class ReservationCommentAPIResult extends BaseAPIResult{
        public VideoComment data;
    }
    public class luBOTokenAPIResult extends BaseAPIResult{
        public Token data;
    }
    public class ReservationTangkaungListAPIResult extends BaseAPIResult{
        public Tangkaung data;
    }
    public class VideoCommentListAPIResult extends BaseAPIResult{
        public List<VideoComment> data;
    }
    public class UserInfoListAPIResult extends BaseAPIResult{
        public List<UserInfo> data;
    }
    /**
     * 回放详情
     */
    public class VideoDetailAPIResult extends BaseAPIResult{
          public  VideoDetail data;
    }
    /**
     * 用户地址列表
     * */
    public static class UserAddressListAPIResult extends BaseAPIResult{
        public List<UserAddress> data;
    }
    /**
     * 用户地址详情
     * */
    public static class UserAddressAPIResult extends BaseAPIResult{
        public UserAddress data;
    }

    public class VideoInfoListAPIResult extends BaseAPIResult{
        public List<VideoInfo> data;
    }

    public static class LocationAPIResult extends BaseAPIResult{
         public LocationAddress data;
    }
    public static class CallTogether_joinAPIResult extends BaseAPIResult{
        public CallTogether_join data;
    }
    /**
     * data is a raw String, not a model, so any structure inside it has to be parsed by whoever
     * reads it.
     */
    public static class PayyAPIResult extends BaseAPIResult{
        public String data;
    }
    public static class SuppoAPIResult extends BaseAPIResult{
        public Suppo data;
    }
    /**
     * Same shape as PayyAPIResult: a plain String payload.
     */
    public static class SupportAPIResult extends BaseAPIResult {
        public String data;
    }
    public static class UserBaseInfoAPIResult extends BaseAPIResult {
        public UserBaseInfo data;
    }
    public static class ThirdPartDataAPIResult extends BaseAPIResult{
        public ThirdPartData data;
    }
    public static class TrendReplyListAPIResult extends BaseAPIResult {
        public List<TrendReply> data;
    }
    public static class TrendRewardContainerAPIResult extends BaseAPIResult{
        public TrendRewardContainer data;
    }
    public static class RewardTypeListAPIResult extends BaseAPIResult{
        public List<RewardType> data;
    }
    public static class TrendRewardListAPIResult extends BaseAPIResult {
        public List<TrendReward> data;
    }
    public static class CircleGiftTypeListAPIResult extends BaseAPIResult {
        public List<CircleGiftType> data;
    }
    public static class CircleGiftTypeAPIResult extends BaseAPIResult {
        public CircleGiftType data;
    }
    public static class CircleGiftBangListAPIResult extends BaseAPIResult{
        public List<CircleGiftBang> data;
    }
    public static class CircleGiftBangAPIResult extends BaseAPIResult{
        public CircleGiftBang data;
    }
    public static class RedEnvelopeListAPIResult extends BaseAPIResult {
        public List<RedEnvelope> data;
    }
    public static class RedEnvelopeAPIResult extends BaseAPIResult{
        public RedEnvelope data;
    }
    public static class CircleRedEnvelopeAPIResult extends BaseAPIResult{
        public CircleRedEnvelope data;
    }
    public static class VerCoderAPIResult extends BaseAPIResult{
        public VerCoder data;
    }
    public static class CircleGiftListAPIResult extends BaseAPIResult {
        public List<CircleGift> data;
    }
    public static class CircleGiftAPIResult extends BaseAPIResult {
        public CircleGift data;
    }
    public static class TradeOrderAPIResult extends BaseAPIResult{
        public TradeOrder data;
    }
    public static class GetIncomeWithAllListAPIResult extends BaseAPIResult {
        public List<GetIncomeWithAll> data;
    }
    public static class RewardListAPIResult extends BaseAPIResult {
        public List<Reward> data;
    }
    public static class RewardAPIResult extends BaseAPIResult {
        public Reward data;
    }
    public static class ReservationDetailAPIResult extends BaseAPIResult {
        public ReservationDetail data;
    }
    public static class StarIntroductionAPIResult extends BaseAPIResult {
        public StarIntroduction data;
    }
    public static class BeSpeakListAPIResult extends BaseAPIResult {
        public List<BeSpeak> data;
    }
    public static class VideoPalyAPIResult extends BaseAPIResult {
        public Paly data;
    }
    public static class VideoVCommentListAPIResult extends BaseAPIResult {
        public List<VComment> data;
    }
    /**
     * A BaseAPIResult wrapper like the others; data is a list of Selection groups, each with its
     * own Item list.
     */
    public static class SelectionlistCategory extends BaseAPIResult {
        public List<Selection> data;
    }
    public static class LocationListAPIResult extends BaseAPIResult{
        public List<LocationVideo> data;
    }

    public static class CategoryListAPIResult extends BaseAPIResult{
        public List<Category> data;
    }
    /**
     * Carries a ReservationDetail, the same payload type as ReservationDetailAPIResult, so both
     * responses expose identical fields.
     */
    public static class VedioByCategory extends BaseAPIResult {
        public  ReservationDetail data;
    }
    public static class NewBiaoAPIResult extends BaseAPIResult {
        public List<VedioCategorys> data;
    }
    public static class NewRecommendAPIResult extends BaseAPIResult {
        public Recommend data;
    }
    /**
     * data is a list of lists: the outer index picks a group and the inner one a Gift. For
     * example, data.get(1).get(0) is the first gift of the second group.
     */
    public static class NewLiveGiftlistAPIResult extends BaseAPIResult {
        public List<List<Gift>> data;
    }
    public static class NewLiveInFoAPIResult extends BaseAPIResult {
        public NewRoomInfo data;
    }
    public static class NewLiveListAPIResult extends BaseAPIResult {
        public List<NewLive> data;
    }
    public static class VideoModelsListAPIResult extends BaseAPIResult {
        public List<VideoModels> data;
    }
    /**
     * Only data goes through Java serialization here. success, message and code belong to
     * BaseAPIResult, which is not Serializable, so after deserialization its initializers reset
     * them to false, "Unknown" and "Unknown".
     */
    public static class TrendListAPIResult extends BaseAPIResult implements Serializable{
        public List<Trend> data;
    }
    public static class TrendAPIResult extends BaseAPIResult{
        public Trend data;
    }
    public static class TrendLikedListAPIResult extends BaseAPIResult{
        public List<TrendLiked> data;
    }
    public static class TrendLikedAPIResult extends BaseAPIResult {
        public TrendLiked data;
    }
    public static class TrendCommentListAPIResult extends BaseAPIResult {
        public List<TrendComment> data;
    }
    public static class TrendCommentAPIResult extends BaseAPIResult {
        public TrendComment data;
    }
    public static class SystemMessageListAPIResult extends BaseAPIResult{
        public List<SystemMessage> data;
    }
    public static class SystemMessageAPIResult extends BaseAPIResult {
        public SystemMessage data;
    }
    /**
     * data holds Values items, the same type as Schedule.Value, not Schedule objects.
     */
    public static class ScheduleListAPIResult extends BaseAPIResult {
        public List<Values> data;
    }
    public static class ScheduleAPIResult extends BaseAPIResult{
        public Schedule data;
    }

    public static class StartFanListAPIResult extends BaseAPIResult{
        public List<Fanorder> data;
    }
    public static class FollowedFanListAPIResult extends BaseAPIResult {
        public List<FollowedFan> data;
    }
    public static class FollowedFanAPIResult extends BaseAPIResult{
        public FollowedFan data;
    }
    public static class FollowedCircleListAPIResult extends BaseAPIResult{
        public List<FollowedCircle> data;
    }
    public static class FollowedCircleAPIResult extends BaseAPIResult {
        public FollowedCircle data;
    }
    public static class FanListAPIResult extends BaseAPIResult {
        public List<Fan> data;
    }
    public static class FanAPIResult extends BaseAPIResult {
        public Fan data;
    }
    public static class AccountGoldListAPIResult extends BaseAPIResult{
        public List<AccountGold> data;
    }
    public static class FanFriendListAPIResult extends BaseAPIResult {
        public List<FanFriend> data;
    }
    public static class FanFriendRequestListAPIResult extends BaseAPIResult{
        public List<FanFriendRequest> data;
    }
    public static class FanFriendAPIResult extends BaseAPIResult{
        public FanFriend data;
    }
    public static class ZCConmmentListAPIResult extends BaseAPIResult {
        public List<ZCConmment> data;
    }
    public static class CommentCrowdfundingListAPIResult extends BaseAPIResult{
        public List<CommentCrowdfunding> data;
    }
    public static class CrowdfundingTradeListAPIResult extends BaseAPIResult {
        public List<CrowdfundingTrade> data;
    }
    public static class CrowdfundingSupportListAPIResult extends BaseAPIResult{
        public List<CrowdfundingSupport> data;
    }
    public static class CrowdfundingListAPIResult extends BaseAPIResult{
        public List<Crowdfunding> data;
    }
    public static class CrowdfundingAPIResult extends BaseAPIResult{
        public Crowdfunding data;
    }
    public static class CircleListAPIResult extends BaseAPIResult{
        public List<Circle> data;
    }
    public static class CircleAPIResult extends BaseAPIResult {
        public Circle data;
    }
    public static class BaoListListAPIResult extends BaseAPIResult{
        public List<BaoList> data;
    }
    public static class CallTogetherListAPIResult extends BaseAPIResult {
        public List<CallTogether> data;
    }
    public static class CallTogetherAPIResult extends BaseAPIResult {
        public CallTogether data;
    }
    public static class TrendAddAPIResult extends BaseAPIResult {
        public TrendAdd data;
    }

    public static class CommentAPIResult extends BaseAPIResult{
        public Comment data;
    }
    public static class FlagAPIResult extends BaseAPIResult {
        public Flag data;
    }

    /**
     * Boxed payloads: data can be null, and auto-unboxing a null Integer or Long throws
     * NullPointerException. The same holds for BooleanAPIResult.
     */
    public static class  IntegerAPIResult extends BaseAPIResult {
        public Integer data;
    }
    public static class  LongListAPIResult extends BaseAPIResult {
        public List<Long> data;
    }
    public static class  LongAPIResult extends BaseAPIResult {
        public Long data;
    }
    public static class TradeRecordListAPIResult extends BaseAPIResult{
        public List<TradeRecord> data;
    }
    public static class DrawCashListAPIResult extends BaseAPIResult{
        public List<DrawCash> data;
    }
    public static class RechargeListAPIResult extends BaseAPIResult{
        public List<Recharge> data;
    }
    public static class AlipayAPIResult extends BaseAPIResult {
        public Alipay data;
    }
    public static class GenCodeAPIResult extends  BaseAPIResult{
        public GenCode data;
    }
    /**
     * data is declared as ArrayList rather than List, so only an ArrayList or a subclass of it can
     * be assigned.
     */
    public static class StringListAPIResult extends  BaseAPIResult{
        public ArrayList<String> data;
    }
    public static class StringAPIResult extends  BaseAPIResult{
        public String data;
    }
    public static class BooleanAPIResult extends  BaseAPIResult{
        public Boolean data;
    }
    public static class UserActionAPIResult  extends  BaseAPIResult{
        public UserAction data;
    }
    public static class AccountSignResultAPIResult extends  BaseAPIResult{
        public AccountSignResult data;
    }
    public static class AccountMenuAPIResult extends  BaseAPIResult{
        public AccountMenu data;
    }

    public static class BannerListAPIResult extends  BaseAPIResult{
        public List<Banner> data;
    }

    public static class MenuListAPIResult extends BaseAPIResult{
        public List<Menulist> data;
    }

    /**
     * Common base of every wrapper. The initial values (success false, message and code "Unknown")
     * remain until a response overwrites them, so a wrapper that is never filled in reads as
     * failed with an unknown code.
     */
    public static class BaseAPIResult{
        public boolean success = false;
        public String message = "Unknown";
        /**
         * code is text, so numeric server statuses such as 500 are compared as strings by the
         * helpers below.
         */
        public String code = "Unknown";

        /**
         * Each helper calls code.equals(...), so code must be non-null when it runs. With the
         * default "Unknown", every helper returns false.
         */
        public boolean isServer500(){
            // Exact, case-sensitive match: true only when code is the string "500".
            return code.equals("500");
        }

        public boolean isServer404(){
            return code.equals("404");
        }

        /**
         * Matches only "Timeout"; "timeout" in lower case returns false.
         */
        public boolean isTimeout(){
            return code.equals("Timeout");
        }

        /**
         * True for any of three code strings. "NetworkProblem:NoConnectionError" gives true while
         * "NetworkProblem:Other" gives false, so a new network code counts only once it is added
         * here.
         */
        public boolean isNetworkNotAvailable(){
            return code.equals("NetworkNotAvailable")
                    || code.equals("NetworkProblem:NetworkError")
                    || code.equals("NetworkProblem:NoConnectionError");
        }
    }
}
