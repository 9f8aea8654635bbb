/*
 * The paths of the app server stand-in (AppServer) and the one generic mechanism that serves
 * them. Each line of TABLE maps one path the app calls (Controller/Action under /ys2 for the
 * repositories, under /ys/api for the andbase screens; read from com.solderel.app.repositories,
 * com.melnodor.zc.protocol and the AbHttpUtil callers) to an operation on a kind of kept record:
 *
 *   path  op  kind  answer  options...
 *
 * op: add (keep a new record from the request's fields), set (change the record the id names),
 *   put (set if the id names one, else add), del (remove the record the id names, or the caller's
 *   records that match the fields sent), list (newest first, paged), get (one by id), one (the
 *   newest that matches), has (whether a match exists), pic (a picture upload, answered
 *   with its address), acct (an account action of AppAccounts; the kind column names it).
 * answer: list, obj (the record), id, ids, str (the id as text), true, bool, n (how many),
 *   target (the record an inc option changed), f:Field (one field of the record), gold (the
 *   caller's gold left), "-" (default).
 * options: author (the record gets the caller's name and avatar), me[=Field|Field] (only the
 *   caller's records: those it made, or whose Field holds its id), all (anyone's records),
 *   by=param[>Field[|Field]],... (the record's field, or one of them, equals the parameter; 0 or none:
 *   any), q=param (text search),
 *   where=Field:value, via=Kind[:link][>Field] / not=Kind[:link][>Field] (records the caller's records
 *   of Kind point at, by their id or Field / don't), flag=Field:Kind[:link] (Field says whether the
 *   caller has such a record), via=Kind:link:any[>Field] (the same over anyone's records of Kind),
 *   uniq=f,.. (no second record of the caller with the same fields), inc=Kind.Field[+F][@link[>G]] (add
 *   one, or the record's F, to the counter of the record of Kind its link points at, by Kind's id
 *   field or its G; del takes it off), cost=term*term[>Remark] (gold the caller
 *   pays: a parameter, a number or Kind.Field@param; refused when its gold is short; else kept as
 *   the caller's AccountGold record: TatalPrice the gold taken, below 0, TradeRemark, its time in
 *   CreatedTime and CreatedText), pic=param>Field
 *   and pics=param>Field (uploaded pictures stored as addresses), as=Field>Name (the answer also
 *   carries the field under the name a listing's model reads), each=param>Field (one record per
 *   element), map=param>Field (a Name.Field of map and pic is a field of the object under Name),
 *   fix=Field:value (a value in [] is a JSON array), body=Name (a bare JSON body is that parameter),
 *   anon (an add that needs no caller: the record is nobody's),
 *   wrap=field (the answer inside an object under that field), with=field:Kind (a wrapped answer
 *   also carries the kept records of Kind under field) or with=field:Kind:param (the wrapped
 *   answer also carries, under field, the record of Kind that the parameter names),
 *   payorder=field (a wrapped answer also carries the record's payment order under field,
 *   {OrderInfo}, for the payment SDK, whose stand-in answers unpaid), group=Field[>List] (a list
 *   as one array per value of Field, or one object per value with its records under List), short=Field:value
 *   (when the gold is short, a successful answer of just that field instead of the refusal).
 *   side, from, rank, take and plus answer from the caller's side: see AppSides.
 * Lists page by the first positive of minid, maxid, pullId, lastId, lastCommentId (records with a
 * smaller id) and top or size (how many).
 * An option may stand more than once (flag, inc). Fields computed from other records, and the options
 * same, near, hot, byday, nest, log, own, newid, num, copy, total and with=field:Kind:me: see AppDerived;
 * news (a live room's news to its chat group): see AppNews.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.server.AppStore.Account;

final class AppRoutes {
    /** The field that holds each kind's id (besides "Id"); other kinds use "Id". */
    static final String KINDS = "Trend:TrendId TrendComment:CommentId TrendLiked:LikedId TrendPicture:PictureId "
            + "TrendReport:ReportId TrendReward:RewardId Circle:CircleId CircleSign:SignId FollowedCircle:FollowId "
            + "FollowedFan:FollowId FanFriend:FriendId CrowdfundingComment:CommentId CrowdfundingLiked:LikedId "
            + "CrowdfundingTrade:TradeId CallTogether:OrderId CallTogetherJoin:RecordId RedEnvelope:RedEnveId "
            + "Star:StarId CircleGift:GiftId AccountGold:TradeId "
            + "Schedule:ScheduleId SystemMessage:MessageId Address:AddressId Vedio:VedioId VedioComment:CommentId "
            + "VedioLiked:LikedId LiveVedio:LiveVedioId AlipayBind:BindId XY:YWId ZC:ZCId Comment:CommentId "
            + "PrivateMsg:MsgId Trade:TradeItemId TradeAddress:AddressId RoomGift:giftid LiveGiftType:GiftId LiveRoom:videoId";

    /** Lists a record of a kind carries as the app gets it, made from the records of another kind
     *  that point at it (by the first kind's id field), newest first: Field=Kind (the records),
     *  Field=Kind.Field (one field of each), Field=#Kind (how many, as a one-element list);
     *  Field=Kind@F: the records of Kind whose F is the record's (when it has none, those that point
     *  at it), a record of its own kind among them, which carries no lists of its own. */
    static final String EMBEDS = "Trend:Comments=TrendComment,Likeds=TrendLiked,Pictures=TrendPicture,"
            + "SmallPictures=TrendPicture.PictureUrl,RewardNickNames=TrendReward.Avatar,RewardNumber=#TrendReward "
            + "Vedio:VedioComments=VedioComment,CircleVedios=Vedio@CircleId Circle:Trends=Trend";

    /** A friend or a friend request as the caller sees it: the other one's id and name (the side option
     *  last, so that a request list can add its flag). */
    private static final String FRIEND = "from=Account@FriendPassportId side=PassportId|FriendPassportId";
    /** A call-up's sign-up as its success page reads it: the call-up's and its circle's fields. */
    private static final String JOINED = "from=CallTogether@OrderId:Title>OrderTitle,RMBPrice>Price,Address,ActivityTime,"
            + "CircleId,CircleName;Circle@CircleId:CircleName,Banner>CircleBanner,Logo>CircleAvatar "
            + "as=Number>Quantity,RecordId>Code,Created>CreateTime";
    /** A private message of the wish version as the caller sees it: the other one's id, name and picture. */
    private static final String TARGET = "side=UserId|ToUserId from=Account@ToUserId:UserId>TargetUserId,"
            + "NickName>TargetUserName,Avatar>TargetUserLogo";

    static final String[] TABLE = {
        // account (repositories)
        "account/createnew acct createnew -",
        "account/signup acct signup -",
        "account/signin acct signin -",
        "account/signInByToken acct bytoken -",
        "account/bindThirdPassport acct bind -",
        "Account/BindThirdPassport_Signin acct bindsignin -",
        "Account/BindThirdPassport_Signup acct bindsignup -",
        "account/signout acct signout -",
        "account/UploadAvatar acct avatar -",
        "account/ChangeAvatar acct avatar -",
        "Account/SetAvatar acct field:Avatar -",
        "Account/ChangeNickname acct field:NickName -",
        "Account/ChangeGender acct field:Gender -",
        "Account/ChangeBirth acct field:Birthdate -",
        "Account/GetAccountInfo acct info -",
        "Account/GetUserAction acct action -",
        "Account/GetUserBaseInfo acct user - by=userId",
        "Account/GetThirdPartData acct third -",
        "account/ExistsMobilePhone acct exists -",
        "Account/GenValidCode acct code -",
        "Account/GetForgetValid acct forgetcode -",
        "Account/ResetPassword acct reset -",
        "Menu/GetAccountMenu acct menu -",
        "Account/CheckShowTip has HuoDongTip bool all",
        "account/OpenVIP add Order str fix=Status:NoPayed,Item:VIP",
        "Account/Recharge add Order str fix=Status:NoPayed,Item:Recharge",
        "Account/Feedback add Feedback true",
        "Account/AddressCreate add Address true",
        "Account/AddressUpdate set Address true",
        "Account/GetDefaultAddressByUserId one Address obj me",
        "Account/GetAddressByUserId list Address list me",
        "AccountGold/GetByPassportId list AccountGold list me",
        "AccountGold/GetNextPageByPassportId list AccountGold list me",
        "AccountGift/Set add AccountGift id cost=Price*Quantity>送礼物",
        // Alipay account and records
        "Alipay/CheckIsBind has AlipayBind bool",
        "Alipay/BindAlipay acct paybind -",
        "Alipay/GetBindMobile one AlipayBind obj me",
        "Alipay/GetResetValidCode acct paycode -",
        "Alipay/GetBindValidCode acct paycode -",
        "Alipay/ResetPayPwd acct payreset -",
        "Alipay/CheckPayPassword acct paycheck -",
        "Alipay/ApplyForPay acct withdraw -",
        "Alipay/GetBindAccount one AlipayBind obj me from=Account:GoldValue",
        "Alipay/GetRecharge list Recharge list me",
        "Alipay/GetWithdrawCash list DrawCash list me",
        "Alipay/GetTradeRecord list TradeRecord list me",
        // trends
        "Trend/Create add Trend id author fix=LikedCount:0,CommentCount:0",
        "Trend/CreateForV4 add Trend id author num=Latitude,Longitude fix=LikedCount:0,CommentCount:0",
        "TrendUGC/AddForV4 add Trend id author map=AccessUrl>TrendUGC.SDUrl pic=StreamContent>TrendUGC.ThumbnailUrl"
            + " num=Latitude,Longitude fix=TrendType:3,LikedCount:0,CommentCount:0",
        "TrendUGC/GetToken acct ugctoken -",
        "Trend/GetById get Trend obj flag=IsLiked:TrendLiked",
        "Trend/Remove del Trend true",
        "Trend/SearchTrend list Trend list q=keys flag=IsLiked:TrendLiked",
        "Trend/GetWithFanNew list Trend list flag=IsLiked:TrendLiked not=TrendHidden via=FollowedCircle:CircleId>CircleId",
        "Trend/GetNextPageWithFanNew list Trend list flag=IsLiked:TrendLiked not=TrendHidden via=FollowedCircle:CircleId>CircleId",
        "Trend/GetWithHome list Trend list flag=IsLiked:TrendLiked not=TrendHidden",
        "Trend/GetNextPageWithHome list Trend list flag=IsLiked:TrendLiked not=TrendHidden",
        "Trend/GetWithHot list Trend list flag=IsLiked:TrendLiked not=TrendHidden hot=LikedCount+CommentCount>oId",
        "Trend/GetNextPageWithHot list Trend list flag=IsLiked:TrendLiked not=TrendHidden hot=LikedCount+CommentCount>oId",
        "Trend/GetWithVicinity list Trend list flag=IsLiked:TrendLiked not=TrendHidden near=50",
        "TrendV3/GetWithNew list Trend list flag=IsLiked:TrendLiked not=TrendHidden",
        "TrendV3/GetNextPageWithNew list Trend list flag=IsLiked:TrendLiked not=TrendHidden",
        "TrendV3/GetByCircleId list Trend list by=circleid flag=IsLiked:TrendLiked not=TrendHidden",
        "TrendV3/GetNextPageByCircleId list Trend list by=circleid flag=IsLiked:TrendLiked not=TrendHidden",
        "TrendV3/GetByTAPassportId list Trend list by=passportId flag=IsLiked:TrendLiked",
        "TrendV3/GetNextPageByTaPassportId list Trend list by=passportId flag=IsLiked:TrendLiked",
        "TrendV3/GetByPassportId list Trend list me flag=IsLiked:TrendLiked",
        "TrendV3/GetNextPageByPassportId list Trend list me flag=IsLiked:TrendLiked",
        "TrendV3/GetWithLiked list Trend list via=TrendLiked flag=IsLiked:TrendLiked",
        "TrendV3/GetWithReward list TrendReward list rank=TrendId@Trend:1>RewardCount from=Account@PassportId",
        "TrendV3/GetWithComment list TrendComment list me as=Contents>CommentContent",
        "TrendV3/GetWithReply list TrendComment list me=ReplyPassportId as=Contents>CommentContent",
        "TrendV3/NoSeeTrend add TrendHidden true uniq=TrendId",
        "TrendComment/Add add TrendComment obj author inc=Trend.CommentCount",
        "TrendComment/Replay add TrendComment obj author inc=Trend.CommentCount "
                + "copy=ReplyPassportId=^TrendComment.PassportId@ParentId,ReplyNickName=^TrendComment.NickName@ParentId",
        "TrendComment/Remove del TrendComment true body=CommentId inc=Trend.CommentCount",
        "TrendComment/GetByTrendId list TrendComment list by=trendid",
        "TrendComment/GetNextPageByTrendId list TrendComment list by=trendid",
        "TrendLiked/Set add TrendLiked id author uniq=TrendId inc=Trend.LikedCount",
        "TrendLiked/Cancel del TrendLiked n inc=Trend.LikedCount",
        "TrendPicture/Add add TrendPicture id pic=StreamContent>PictureUrl",
        "TrendPicture/Remove del TrendPicture true body=PictureId",
        "TrendReport/Create add TrendReport id",
        "TrendReward/SetForV4 add TrendReward ids author cost=GoldValue>打赏动态 inc=Trend.RewardCount"
            + " copy=PublisherId=^Trend.PassportId,PublisherNickName=^Trend.NickName", // the trend's publisher
        "TrendReward/GetRewardType list RewardType list",
        "TrendReward/GetWithPay list TrendReward list me wrap=list total=GoldValue>GoldCoin as=CreatedTime>CreatedTimeText",
        "TrendReward/GetNextPageWithPay list TrendReward list me as=CreatedTime>CreatedTimeText",
        "TrendReward/GetWithIncome list TrendReward list me=PublisherId wrap=list total=GoldValue>GoldCoin"
            + " as=CreatedTime>CreatedTimeText",
        "TrendReward/GetNextPageWithIncome list TrendReward list me=PublisherId as=CreatedTime>CreatedTimeText",
        "TrendReward/GetByTrendId list TrendReward list by=TrendId",
        "TrendReward/GetNextPageByTrendId list TrendReward list by=TrendId",
        "Fan/GetIncomeWithAll list TrendReward list rank=TrendId@Trend.PassportId:GoldValue>AllIncome",
        "FanV3/GetByPassportId acct user - by=PassportId",
        // circles
        "Circle/Create1 add Circle obj author newid=StarId",
        "Circle/Create2 put Star true",
        "CircleV3/GetById get Circle obj flag=IsFollowed:FollowedCircle nest=CircleHead:CircleId,StarId,CircleName,StarName,"
                + "Summary,Logo>CircleLogo,Banner>CircleBanner,FollowedCount,GiftCount,Ranking,PassportId,NickName,Avatar "
                + "flag=CircleHead.IsFollowed:FollowedCircle flag=CircleHead.IsCreator:Circle flag=CircleHead.IsSigned:CircleSign:CircleId:today "
                + "plus=CircleHead.FanOrder<Circle/GetFanList",
        "Circle/GetByPassportId list Circle list me",
        "Circle/GetWithHot list Circle list flag=IsFollowed:FollowedCircle not=FollowedCircle",
        "Circle/GetMyCircle list Circle list via=FollowedCircle flag=IsFollowed:FollowedCircle",
        "Circle/SearchCircles list Circle list q=keys flag=IsFollowed:FollowedCircle",
        "Circle/SearchNextPage list Circle list q=keys flag=IsFollowed:FollowedCircle",
        "Circle/SetBanner set Circle true pic=StreamContent>Banner",
        "Circle/SetLogo set Circle true pic=StreamContent>Logo",
        "Circle/UploadBanner pic - -",
        "Circle/UploadLogo pic - -",
        "Circle/GetLocation one Location obj",
        "Circle/InviteMobile add CircleInvite str",
        "Circle/GetFanList list CircleGift list by=circleId rank=PassportId:Price*Quantity>AllPay", // as CircleGift/GetByCircleId
        "CircleSign/Set add CircleSign true",
        "CircleSign/OneKeySet add CircleSign true",
        // answered with the circle's gift total; received by the circle's creator (AdminPassportId)
        "CircleGift/Set add CircleGift f:GiftCount author cost=Price*Quantity>圈子礼物"
            + " copy=AdminPassportId=^Circle.PassportId,GiftNameText=送了{Quantity}个{GiftName},"
            + "GiftNameText1=送出{Quantity}个{GiftName}",
        "CircleGift/FindByCircleId list CircleGift list by=CircleId",
        "CircleGift/FindNextPageByCircleId list CircleGift list by=CircleId",
        "CircleGift/GetByCircleId list CircleGift list by=CircleId rank=PassportId:Price*Quantity>AllPay",
        "CircleGift/GetGiftType list CircleGiftType list",
        "CircleGift/GetWithPay list CircleGift list me as=CreatedTime>CreatedTimeText",
        "CircleGift/GetNextPageWithPay list CircleGift list me as=CreatedTime>CreatedTimeText",
        "CircleGift/GetWithIncome list CircleGift list me=AdminPassportId as=CreatedTime>CreatedTimeText",
        "CircleGift/GetNextPageWithIncome list CircleGift list me=AdminPassportId as=CreatedTime>CreatedTimeText",
        "FollowedCircle/Set add FollowedCircle id author uniq=CircleId inc=Circle.FollowedCount",
        "FollowedCircle/SetRange add FollowedCircle ids author each=CircleIds>CircleId uniq=CircleId inc=Circle.FollowedCount",
        "FollowedCircle/Cancel del FollowedCircle true inc=Circle.FollowedCount",
        "FollowedCircle/CheckIsFollowed has FollowedCircle bool body=CircleId",
        "FollowedCircle/CheckExistFollowed has FollowedCircle bool",
        "FollowedCircle/FindByCircleId list FollowedCircle list by=CircleId",
        "FollowedCircle/FindNextPageByCircleId list FollowedCircle list by=CircleId",
        "FollowedCircle/FindByPassportId list FollowedCircle list me",
        "FollowedCircle/FindNextPageByPassportId list FollowedCircle list me",
        "FollowedCircle/GetWithMe list FollowedCircle list me",
        "FollowedCircle/GetByPassportId list FollowedCircle list by=PassportId",
        // people
        "FollowedFan/Set add FollowedFan id uniq=FanPassportId",
        "FollowedFan/Cancel del FollowedFan true",
        "FollowedFan/CheckIsFollowed has FollowedFan bool body=FanPassportId",
        "FollowedFan/FindByPassportId list FollowedFan list me from=Account@FanPassportId",
        "FollowedFan/FindNextPageByPassportId list FollowedFan list me from=Account@FanPassportId",
        "FollowedFan/GetWithMe list FollowedFan list me from=Account@FanPassportId",
        "FollowedFan/FindByFanPassportId list FollowedFan list me=FanPassportId from=Account@PassportId",
        "FollowedFan/FindNextPageByFanPassportId list FollowedFan list me=FanPassportId from=Account@PassportId",
        "FollowedFan/GetFanWithMe list FollowedFan list me=FanPassportId from=Account@PassportId",
        "FollowedFan/GetByPassportId list FollowedFan list by=PassportId from=Account@FanPassportId",
        "FollowedFan/GetFanByPassportId list FollowedFan list by=PassportId>FanPassportId from=Account@PassportId",
        "FanFriend/Join add FanFriend true author uniq=FriendPassportId fix=VerifyStatus:0",
        "FanFriend/Verify set FanFriend true map=FriendPassportId>PassportId by=FriendPassportId>PassportId me=FriendPassportId",
        "FanFriend/RemoveFriend del FanFriend true me=PassportId|FriendPassportId side=PassportId|FriendPassportId",
        "FanFriend/RemoveFriendRequest del FanFriend true map=FriendPassportId>PassportId me=FriendPassportId",
        "FanFriend/CheckIsFriend has FanFriend bool body=FriendPassportId",
        "FanFriend/GetFriendByPassportId list FanFriend list me=PassportId|FriendPassportId where=VerifyStatus:1 " + FRIEND,
        "FanFriend/GetFriendWithKey acct find -",
        "FanFriend/CheckOnLine list FanFriend list me=PassportId|FriendPassportId where=VerifyStatus:1 " + FRIEND,
        "FanFriend/GetRefuseByPassportId list FanFriend list me where=VerifyStatus:2",
        "FanFriend/GetRequestByPassportId list FanFriend list me=FriendPassportId where=VerifyStatus:0 " + FRIEND + ">RequestStatus",
        "FanFriend/GetRequestList list FanFriend list me=FriendPassportId where=VerifyStatus:0 " + FRIEND + ">RequestStatus",
        // crowdfunding (repositories)
        "Crowdfunding/GetWithNew list Crowdfunding list flag=IsLiked:CrowdfundingLiked:CrowdfundingId",
        "Crowdfunding/GetByCircleId list Crowdfunding list by=circleId flag=IsLiked:CrowdfundingLiked:CrowdfundingId",
        "Crowdfunding/GetByCrowdfundingId get Crowdfunding obj by=CrowdfundingId flag=IsLiked:CrowdfundingLiked:CrowdfundingId",
        "Crowdfunding/GetWithLiked list Crowdfunding list via=CrowdfundingLiked:CrowdfundingId",
        "Crowdfunding/GetWithComment list CrowdfundingComment list me byday=Comments",
        "Crowdfunding/GetWithReply list CrowdfundingComment list me=ReplyPassportId byday=Comments",
        "Crowdfunding/GetSupportByCrowdfundingId list CrowdfundingSupport list by=CrowdfundingId",
        "Crowdfunding/Support get CrowdfundingItem obj by=CrowdfundingItemId",
        "Crowdfunding/OnlyPay add CrowdfundingTrade str author fix=Status:NoPayed",
        "Crowdfunding/Pay add CrowdfundingTrade str author fix=Status:NoPayed",
        "Crowdfunding/GetWithNoPay list CrowdfundingTrade list me where=Status:NoPayed",
        "Crowdfunding/GetWithPay list CrowdfundingTrade list me where=Status:Payed",
        "Crowdfunding/GetOrderByTradeId get CrowdfundingTrade obj by=TradeId",
        "CrowdfundingComment/Add add CrowdfundingComment obj author inc=Crowdfunding.CommentCount@CrowdfundingId",
        "CrowdfundingComment/Replay add CrowdfundingComment obj author inc=Crowdfunding.CommentCount@CrowdfundingId",
        "CrowdfundingComment/Remove del CrowdfundingComment true body=CommentId inc=Crowdfunding.CommentCount@CrowdfundingId",
        "CrowdfundingComment/GetByCrowdfundingId list CrowdfundingComment list by=CrowdfundingId",
        "CrowdfundingLiked/Set add CrowdfundingLiked id author uniq=CrowdfundingId inc=Crowdfunding.LikedCount@CrowdfundingId",
        "CrowdfundingLiked/Cancel del CrowdfundingLiked true inc=Crowdfunding.LikedCount@CrowdfundingId",
        // call-togethers, red envelopes, schedules, system messages, menus
        "CallTogether/Create add CallTogether id author",
        "CallTogether/Update set CallTogether true",
        "CallTogether/Remove del CallTogether true",
        "CallTogether/UploadBanner pic - -",
        "CallTogether/GetById get CallTogether obj flag=IsJoin:CallTogetherJoin",
        "CallTogether/GetByCircleId list CallTogether list by=CircleId flag=IsJoin:CallTogetherJoin",
        "CallTogether/GetNextPageByCircleId list CallTogether list by=CircleId flag=IsJoin:CallTogetherJoin",
        "CallTogether/GetWihtNew list CallTogether list flag=IsJoin:CallTogetherJoin",
        "CallTogether/GetNextPageWithNew list CallTogether list flag=IsJoin:CallTogetherJoin",
        "CallTogether/GetByPassportId list CallTogether list me",
        "CallTogether/GetJoinByPassportId list CallTogether list via=CallTogetherJoin flag=IsJoin:CallTogetherJoin as=OrderId>TogetherId",
        "CallTogether/Join add CallTogetherJoin obj author uniq=OrderId inc=CallTogether.JoinCount " + JOINED,
        "CallTogether/GetByTogetherId get CallTogetherJoin obj by=TogetherId>OrderId " + JOINED,
        "CallTogether/GetJoinByOrderId list CallTogetherJoin list by=OrderId as=RecordId>Voucher", // the code a sign-up got
        "RedEnvelopes/StuffedRedEnvelope add RedEnvelope obj author cost=Income>塞红包 fix=Flag:1 short=Flag:-1",
        "RedEnvelopes/GrabRedEnvelope add RedEnvelopeGrab obj author uniq=CircleId take=RedEnvelope.Income@CircleId>GoldValue "
            + "plus=TuHaoBang<RedEnvelopes/TuHaoBang",
        "RedEnvelopes/TuHaoBang list RedEnvelope list by=CircleId rank=PassportId:Income>GoldValue", // the grab's contributors
        "RedEnvelopes/GetPayWithCirlceId list RedEnvelopeGrab list by=CircleId",
        "RedEnvelopes/GetWithPay list RedEnvelope list me as=Income>GoldValue,RedEnveId>RedPayId",
        "RedEnvelopes/GetWithIncome list RedEnvelopeGrab list me as=Id>RedIncomeId",
        "Schedule/Create add Schedule id author num=Latitude,Longitude",
        "Schedule/FindById get Schedule obj",
        "Schedule/FindByCircleId2 list Schedule list by=CircleId",
        "Schedule/GetNextPage2 list Schedule list by=CircleId",
        "Schedule/GetByScheduleTime2 list Schedule list by=CircleId,ScheduleTime",
        "SystemMessage/FindByPassportId list SystemMessage list me=PassportId",
        "SystemMessage/FindNextByPassportId list SystemMessage list me=PassportId",
        "SystemMessage/Remove del SystemMessage true body=MessageId me=PassportId",
        "SystemMessage/Clear del SystemMessage true me=PassportId",
        "sys/Post_SendCrash add Crash obj",
        "Menu/GetBannerByPageType list Banner list by=pageType",
        "Menu/GetLeftMenu list Menu list",
        "App/AppStartBanner one StartBanner f:PictureUrl",
        "App/GetAppVersion one AppVersion obj by=Platform,AppName",
        "app/LastVersion one AppVersion obj",
        // videos and live rooms
        "Vedio/GetVedioList list Vedio list",
        "Vedio/GetVedioListByCircleId list Vedio list by=circleId",
        "Vedio/SearchVedio list Vedio list q=keys",
        "Vedio/GetRelationByVedioId list Vedio list same=CircleId where=VedioTypeValue:3",
        "Vedio/GetById get Vedio obj flag=IsBeSpeak:BeSpeakVedio",
        "Vedio/GetWithBeSpeak get Vedio obj flag=IsBeSpeak:BeSpeakVedio",
        "Vedio/GetWithPaly get Vedio obj flag=Liked:VedioLiked log=VedioView",
        "Vedio/GeLiveBanner list LiveBanner list",
        "Vedio/GeLiveBannerByCircleId list LiveBanner list by=circleId",
        "Vedio/GetRoomInfo one Room obj by=videoId",
        "Vedio/GetUserInfo one RoomUser obj by=videoId me from=Account:GoldValue>goldCoin",
        "Vedio/GetRoomContribution list RoomContribution list by=videoId",
        "Vedio/GetUserInfoByVTest4UserId acct user - by=userId",
        "VedioV3/GetViewVedioRecord list Vedio list via=VedioView",
        "VedioV4/GetBeSpeakDetails get Vedio obj flag=IsBeSpeak:BeSpeakVedio",
        "VedioV4/GetVedioPlay get Vedio obj flag=IsLiked:VedioLiked flag=CircleVedios.IsLiked:VedioLiked log=VedioView",
        "VedioV4/GetRecommend one Recommend obj",
        "VedioV4/GetCategorys list VedioCategory list",
        "VedioV4/GetVedioSelectionParam list Selection list",
        "VedioV4/GetVedioByCategoryId list Vedio list by=categoryId",
        "VedioV4/GetVedioByCircleId list Vedio list by=circleId flag=IsLiked:VedioLiked",
        "VedioV4/GetVedioByLocationId list Vedio list by=locationId",
        "VedioV4/VedioSelection list Vedio list by=vedioType>VedioTypeValue,category>CategoryId,location>LocationId",
        "VedioV4/GetBespeakVedio list Vedio list where=VedioTypeValue:1",
        "BeSpeakVedio/GetByPassportId list Vedio list via=BeSpeakVedio own=BeSpeakVedio:CreatedTime",
        "BeSpeakVedio/GetUserByVedioId list BeSpeakVedio list by=vedioId",
        "BeSpeakVedio/Set add BeSpeakVedio true author uniq=VedioId",
        "BeSpeakVedio/Cancel del BeSpeakVedio true",
        "VedioComment/Add add VedioComment obj author",
        "VedioComment/Reply add VedioComment obj author",
        "VedioComment/GetByVedioId list VedioComment list by=vedioId",
        "VedioComment/GetByCircleId list VedioComment list by=circleId",
        "VedioLiked/Set add VedioLiked true author uniq=VedioId inc=Vedio.LikedCount",
        "VedioLiked/Cancel del VedioLiked true inc=Vedio.LikedCount",
        "LiveVedio/Delete del LiveVedio true",
        "LiveVedio/DeleteRecord del VedioView true",
        "VLive/GetRoomInfo one LiveRoom obj by=videoId from=Account:GoldValue>UserBalance,UserId,NickName>UserNickName,UserId>IM_UserAccount "
            + "own=LivePay:0>Price", // the caller as the viewer; 0 once paid
        "VLive/GetUserList list LiveGift list by=liveNumber rank=PassportId:GiftNum*Price>GoldValue from=Account@PassportId:UserId",
        "VLive/GetGiftList list LiveGiftType list group=CateId",
        "VLive/GetAvailableChatRoom one LiveRoom f:ChatRoomId by=liveNumber",
        "VLive/DianZan add LiveZan id author inc=LiveRoom.AllZan+Zan@LiveNumber>LiveNumber"
            + " news=dianzan@GroupId:userid=UserId,zannum=Zan",
        "VLive/SendGift add LiveGift gold author cost=giftNum*LiveGiftType.Price@giftId>直播礼物 copy=Price=^LiveGiftType.Price@GiftId,"
            + "GiftName=^LiveGiftType.Name@GiftId,IM_GroupId=^LiveRoom.IM_GroupId@LiveNumber>LiveNumber news=sendgift@IM_GroupId:"
            + "userid=UserId,nickname=NickName,giftnum=GiftNum,giftname=GiftName,giftid=GiftId,gifttype:gift"
            + " news=request_userlist@IM_GroupId",
        "VLive/Pay add LivePay gold author cost=LiveRoom.Price@VedioId>付费直播 map=VedioId>VideoId",
        "VLive/GetBalance acct gold -",
        // a live room's own server (/room/...): gift catalogue grouped by category, gifts paid with gold
        "gift/list list RoomGift list group=catename>gifts",
        "gift/send add RoomGiftSent gold cost=giftnum*RoomGift.giftprice@giftid>KTV礼物 wrap=gold",
        // andbase screens: users
        "User/PostLogin acct alogin -",
        "User/Post_Regist_Step1 acct astep1 -",
        "User/Post_Regist_Step2 acct astep2 -",
        "User/Post_GenVCodeForResetPassword acct aresetcode -",
        "User/Post_ResetPassword acct areset -",
        "User/Post_SetUserName acct aname -",
        "User/Post_SetUserLogoUrl acct alogo -",
        "User/GetUserById acct auser - streak=ContinuousDays@XY",
        "User/GetApp_Start acct astart -",
        "Help/Get_AppVersion one AppVersion obj",
        "Sys/Post_Feedback add Feedback obj anon",
        // andbase screens: wishes (XY), crowdfunding (ZC), comments and messages, trades
        "XY/GetIndexList one IndexList obj",
        "XY/Post_CreateXY add XY obj author map=bgcolor>BgColor pics=images>Images fix=DataType:XY "
                + "streak=ContinuousDays>RedPacketSuccess:15|30",
        "XY/Post_AddXYImages set XY obj by=ywId pics=img>Images",
        "XY/Post_RemoveXY del XY true by=ywId",
        "XY/Post_RemoveXY_Comment del Comment true map=ywId>ObjectId",
        "XY/GetXYById get XY obj by=ywId flag=HasFavorite:Favorite:ObjectId from=Account@UserId:NickName>UName,Avatar>LogoUrl",
        "XY/GetXYList list XY list flag=HasFavorite:Favorite:ObjectId",
        "XY/GetXYList2 list XY list flag=HasFavorite:Favorite:ObjectId wrap=xylist with=adlist:AD as=UName>UserName,LogoUrl>UserLogo "
                + "from=Account@UserId:NickName>UName,NickName>UserName,Avatar>LogoUrl,Avatar>UserLogo",
        "XY/GetXYList_UserPublish list XY list me",
        "XY/GetXYList_UserPublish_V2 list XY list me wrap=data",
        "XY/GetXYList_UserComment list XY list via=Comment:ObjectId",
        "XY/GetXYList_UserComment_V2 list XY list via=Comment:ObjectId wrap=data",
        "XY/GetXYList_UserFavorite2 list XY list via=Favorite:ObjectId",
        "XY/GetXYList_UserFavorite_V2 list XY list via=Favorite:ObjectId wrap=data",
        "XY/GetXYList_UserReply_V2 list Comment list me via=XY:YWId:any>ObjectId wrap=data as=ObjectId>YWId,UName>CommentUser,"
                + "LogoUrl>CommentUserLogo,Content>CommentContent,Created>CommentTime",
        "XY/GetXYCommentListByUserId list Comment list by=objectId",
        "XY/Post_Favorite add Favorite target author uniq=ObjectId inc=XY.FavoriteCount@ObjectId",
        "XY/Post_NoFavorite del Favorite target inc=XY.FavoriteCount@ObjectId",
        "ZC/Post_Favorite add Favorite target author uniq=ObjectId inc=ZC.FavCount@ObjectId",
        "ZC/Post_NoFavorite del Favorite target inc=ZC.FavCount@ObjectId",
        "ZC/GetZCList list ZC list flag=HasFavorite:Favorite:ObjectId wrap=zclist",
        "ZC/GetZCById get ZC obj by=zcId flag=HasFavorite:Favorite:ObjectId",
        "ZC/GetZCList_UserComment list ZC list via=Comment:ObjectId",
        "ZC/GetZCList_UserFavorite2 list ZC list via=Favorite:ObjectId",
        "zc/GetZCList_UserComment_V2 list ZC list via=Comment:ObjectId wrap=data",
        "zc/GetZCList_UserFavorite_V2 list ZC list via=Favorite:ObjectId wrap=data",
        "zc/GetZCList_UserReply_V2 list Comment list me via=ZC:ZCId:any>ObjectId wrap=data as=Content>Contents",
        "zc/GetZCUserList list ZCSupport list by=zcId as=Id>ItemId",
        "Msg/Post_CreateComment add Comment obj author inc=XY.CommentCount@ObjectId inc=ZC.CommentCount@ObjectId",
        "Msg/GetCommentListByObjectId list Comment list by=objectId from=Account@UserId:NickName>CommentUser,Avatar>LogoUrl",
        "Msg/Post_CreatePrivateMsg add PrivateMsg obj author map=userId>SendUserId",
        "Msg/GetPrivateMsgBySendUserId list PrivateMsg list me " + TARGET,
        "Msg/GetPrivateMsgByReceiveUserId list PrivateMsg list me=ToUserId " + TARGET,
        "Msg/GetPrivateMsgByUserId2 list PrivateMsg list me=UserId|ToUserId " + TARGET,
        "Msg/GetP2PPrivateMsgList2 list PrivateMsg list by=objectId,userId>SendUserId|ToUserId,toUserId>SendUserId|ToUserId "
                + "wrap=msg with=xy:XY:objectId side=UserId|ToUserId from=Account:Avatar>SenderLogoUrl;Account@ToUserId:Avatar>ReceiverLogoUrl"
                + ";Account@UserId:NickName>UName,Avatar>LogoUrl as=Content>Title", // the wish's author and text
        "Trade/GetComfirmZCTrade get ZC.Items obj by=packageId>Id wrap=package_data with=address:TradeAddress:me",
        "trade/Post_CreateZCOrder add Trade obj author fix=St:NoPayed,Status:1 map=zcId>GoodId,qty>Quantity "
                + "as=TradeItemId>TradeItemCode wrap=trade payorder=alipay",
        "Trade/Post_PayZCOrders get Trade obj by=tradeItemIds>TradeItemId wrap=trade payorder=alipay",
        "Trade/Post_ChangeAddress set Trade obj by=tradeItemId wrap=trade",
        "Trade/GetTradeItemById get Trade obj by=tradeItemId wrap=trade payorder=alipay as=TradeItemId>TradeItemCode",
        "Trade/GetUserTradeList list Trade list me by=st as=TradeItemId>TradeItemCode",
        "Trade/Post_TradeAddress put TradeAddress obj",
        "Trade/GetTradeAddressList list TradeAddress list me",
    };

    /** Request fields that are the andbase signature, not data. */
    private static final Set<String> NOISE = new HashSet<String>(Arrays.asList(
            "appkey", "timestamp", "transid", "sign", "pars", "_body"));
    static final String[] CURSORS = {"minid", "maxid", "pullId", "lastId", "lastCommentId"};
    /** The options that answer from the caller's side (side, from, rank, take, plus). */
    private final AppSides sides = new AppSides(this);

    /** One line of the table. */
    static final class Route {
        final String path, op, kind, answer;
        final Map<String, String> opts = new HashMap<String, String>();

        Route(String line) {
            String[] t = line.trim().split("\\s+");
            path = t[0];
            op = t[1];
            kind = t[2];
            answer = t[3];
            for (int i = 4; i < t.length; i++) {
                int eq = t[i].indexOf('=');
                String k = eq < 0 ? t[i] : t[i].substring(0, eq);
                opts.put(k, (opts.containsKey(k) ? opts.get(k) + ";" : "") + (eq < 0 ? "" : t[i].substring(eq + 1)));
            }
        }

        String opt(String name, String dflt) {
            String v = opts.get(name);
            return v == null ? dflt : v;
        }
    }

    /** One request, as the routes see it. */
    static final class Call {
        final boolean andbase;
        final Map<String, JsonElement> params;
        final Headers headers;
        final String token;
        Account caller;

        Call(boolean andbase, Map<String, JsonElement> params, Headers headers, String token) {
            this.andbase = andbase;
            this.params = params;
            this.headers = headers;
            this.token = token;
        }

        JsonElement param(String name) {
            JsonElement e = params.get(name);
            if (e == null) {
                for (Map.Entry<String, JsonElement> en : params.entrySet()) {
                    if (en.getKey().equalsIgnoreCase(name)) {
                        return en.getValue();
                    }
                }
            }
            return e;
        }

        String text(String name) {
            return AppStore.text(param(name));
        }

        String header(String name) {
            return headers == null ? null : headers.getFirst(name);
        }

        /** The one value a request like ChangeNickname sends. */
        String firstValue() {
            for (Map.Entry<String, JsonElement> en : params.entrySet()) {
                if (!NOISE.contains(en.getKey().toLowerCase(Locale.ROOT)) || en.getKey().equals("_body")) {
                    return AppStore.text(en.getValue());
                }
            }
            return null;
        }
    }

    /** What the server answers: the envelope's fields and the HTTP status. */
    static final class Answer {
        int status = 200;
        boolean success;
        String code = "OK";
        String message = "";
        JsonElement data = JsonNull.INSTANCE;

        static Answer ok(Object data) {
            Answer a = new Answer();
            a.success = true;
            a.data = json(data);
            return a;
        }

        static Answer fail(String code, String message, Object data) {
            Answer a = new Answer();
            a.code = code;
            a.message = message;
            a.data = json(data);
            return a;
        }

        /** A room server's answer: the data itself (an object also says success), or the refusal. */
        JsonElement bare() {
            if (!success) {
                JsonObject o = new JsonObject();
                o.addProperty("success", false);
                o.addProperty("code", code);
                o.addProperty("message", message);
                return o;
            } else if (data.isJsonObject()) {
                JsonObject o = data.getAsJsonObject().deepCopy();
                o.addProperty("success", true);
                return o;
            }
            return data;
        }

        /** Both envelopes in one: the repositories' {success, code, message, data} and the
         *  andbase screens' {success, errorcode, message, ts, data}. */
        JsonObject envelope() {
            JsonObject o = new JsonObject();
            o.addProperty("success", success);
            o.addProperty("code", code);
            int n = 0;
            try {
                n = Integer.parseInt(code);
            } catch (NumberFormatException notANumber) {
                n = success ? 0 : 1;
            }
            o.addProperty("errorcode", n);
            o.addProperty("message", message);
            o.addProperty("ts", AppStore.now());
            o.add("data", data);
            return o;
        }

        private static JsonElement json(Object data) {
            if (data == null) {
                return JsonNull.INSTANCE;
            } else if (data instanceof JsonElement) {
                return (JsonElement) data;
            } else if (data instanceof Boolean) {
                return new JsonPrimitive((Boolean) data);
            } else if (data instanceof Number) {
                return new JsonPrimitive((Number) data);
            }
            return new JsonPrimitive(String.valueOf(data));
        }
    }

    private final AppStore store;
    private final AppAccounts accounts;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, String> idFields = new HashMap<String, String>();
    private final AppDerived derived;

    AppRoutes(AppStore store) {
        this.store = store;
        this.accounts = new AppAccounts(store, this);
        this.derived = new AppDerived(store, this);
        for (String line : TABLE) {
            Route r = new Route(line);
            routes.put(r.path.toLowerCase(Locale.ROOT), r);
        }
        for (String k : KINDS.split(" ")) {
            String[] kv = k.split(":");
            idFields.put(kv[0].toLowerCase(Locale.ROOT), kv[1]);
        }
    }

    Route route(String path) {
        return routes.get(path.toLowerCase(Locale.ROOT));
    }

    String idField(String kind) {
        String f = idFields.get(kind.toLowerCase(Locale.ROOT));
        return f == null ? "Id" : f;
    }

    AppAccounts accounts() {
        return accounts;
    }

    AppStore store() {
        return store;
    }

    /** Runs the route's operation for the call. */
    Answer run(Route r, Call c) {
        if (r.op.equals("acct")) {
            Answer a = accounts.run(r.kind, c, r);
            if (a.data.isJsonObject()) {
                derived.streak(r, c, a.data.getAsJsonObject());
            }
            return a;
        }
        boolean write = r.op.equals("add") || r.op.equals("set") || r.op.equals("put") || r.op.equals("del")
                || r.op.equals("pic");
        if (write && !(r.opts.containsKey("anon") && c.caller == null)
                && (c.caller == null || (!c.andbase && c.caller.passportId == 0))) {
            return unauthorized(c);
        }
        if (r.op.equals("pic")) {
            String url = picture(c.firstValue());
            return url == null ? Answer.fail("NoPicture", "缺少图片内容", null) : Answer.ok(url);
        }
        if (r.opts.containsKey("body") && c.params.containsKey("_body")) {
            c.params.put(r.opt("body", null), c.params.get("_body"));
        }
        Answer a;
        List<JsonObject> found = new ArrayList<JsonObject>(); // what a list route selected
        if (r.op.equals("add")) {
            a = sides.plus(r, c, add(r, c));
        } else if (r.op.equals("set") || r.op.equals("put")) {
            JsonObject target = byId(r, c);
            a = target == null && r.op.equals("put") ? add(r, c) : set(r, c, target);
        } else if (r.op.equals("del")) {
            a = del(r, c);
        } else if (r.op.equals("get")) {
            JsonObject rec = byId(r, c);
            if (rec != null) {
                derived.log(r, c, rec);
            }
            a = rec == null ? Answer.fail("404", "不存在", null) : sides.plus(r, c, Answer.ok(view(r, c, rec)));
        } else {
            found = select(r, c);
            if (r.op.equals("has")) {
                a = Answer.ok(!found.isEmpty());
            } else if (r.op.equals("one")) {
                a = found.isEmpty() ? Answer.fail("404", "不存在", null)
                        : Answer.ok(answer(r, c, view(r, c, found.get(0)), null));
            } else {
                a = Answer.ok(r.opts.containsKey("rank") ? sides.rank(r, c, found) : page(r, c, found));
            }
        }
        if (a.success && r.opts.containsKey("wrap")) {
            JsonObject w = new JsonObject();
            w.add(r.opt("wrap", null), a.data);
            String[] fk = r.opt("with", "").split(":");
            if (fk.length == 2) {
                JsonArray also = new JsonArray();
                for (JsonObject rec : store.all(fk[1])) {
                    also.add(rec);
                }
                w.add(fk[0], also);
            }
            if (r.opts.containsKey("total")) {
                derived.total(r, found, w);
            }
            if (r.opts.containsKey("payorder") && a.data != null && a.data.isJsonObject()) {
                JsonObject order = new JsonObject();
                order.addProperty("OrderInfo", "out_trade_no=\""
                        + AppStore.text(AppStore.field(a.data.getAsJsonObject(), idField(r.kind))) + "\"");
                w.add(r.opt("payorder", null), order);
            }
            a.data = w;
        }
        String[] with = r.opt("with", "").split(":");
        if (a.success && with.length == 3) {
            JsonObject rec = store.find(with[1], idField(with[1]), AppStore.number(c.param(with[2])));
            a.data.getAsJsonObject().add(with[0], with[2].equals("me") ? derived.mine(with[1], c)
                    : rec == null ? JsonNull.INSTANCE : view(r, c, rec));
        }
        return a;
    }

    Answer unauthorized(Call c) {
        Answer a = Answer.fail("401", "请先登录", null);
        a.status = c.andbase ? 200 : 401;
        return a;
    }

    // ---- operations

    private Answer add(Route r, Call c) {
        List<JsonObject> made = new ArrayList<JsonObject>();
        String each = r.opt("each", null);
        if (each != null) {
            String[] pf = each.split(">");
            JsonElement arr = c.param(pf[0]);
            if (arr != null && arr.isJsonArray()) {
                for (JsonElement e : arr.getAsJsonArray()) {
                    JsonObject rec = new JsonObject();
                    rec.add(pf[1], e);
                    made.add(rec);
                }
            }
        } else {
            made.add(fields(r, c));
        }
        String cost = r.opt("cost", null);
        if (cost != null) {
            String[] cr = cost.split(">", 2);
            long gold = price(cr[0], c);
            Answer refused = spend(c.caller, gold);
            if (refused != null && r.opts.containsKey("short")) {
                JsonObject d = new JsonObject();
                d.add(r.opt("short", null).split(":")[0], new JsonPrimitive(r.opt("short", null).split(":", 2)[1]));
                return Answer.ok(d);
            }
            if (refused != null) {
                return refused;
            }
            JsonObject paid = new JsonObject();
            paid.addProperty("TatalPrice", String.valueOf(-gold));
            paid.addProperty("TradeRemark", cr.length > 1 ? cr[1] : "");
            String now = AppStore.now();
            paid.addProperty("CreatedTime", now);
            paid.addProperty("CreatedText", now);
            putOwned("AccountGold", idField("AccountGold"), paid, c.caller, false);
        }
        if (r.opts.containsKey("take") && existing(r, c, made.get(0)) == null && !sides.take(r, c, made.get(0))) {
            return Answer.ok(answer(r, c, view(r, c, made.get(0)), null));
        }
        JsonArray ids = new JsonArray();
        JsonObject last = null;
        JsonObject target = null;
        for (JsonObject rec : made) {
            JsonObject same = r.opts.containsKey("uniq") ? existing(r, c, rec) : null;
            if (same != null) {
                last = same;
                target = inc(r, same, 0);
            } else {
                fix(r, rec);
                derived.prepare(r, rec);
                stamp(rec, c, r.kind, r.opts.containsKey("author"));
                last = c.caller == null ? store.add(r.kind, idField(r.kind), rec)
                        : putOwned(r.kind, idField(r.kind), rec, c.caller, false);
                target = inc(r, last, 1);
                AppNews.tell(store, r, last);
            }
            ids.add(AppStore.number(last.get(idField(r.kind))));
        }
        if (last == null) {
            return Answer.ok(r.answer.equals("ids") ? ids : null);
        }
        return Answer.ok(r.answer.equals("ids") ? ids : answer(r, c, view(r, c, last), target));
    }

    private Answer set(Route r, Call c, JsonObject rec) {
        if (rec == null) {
            return Answer.fail("404", "不存在", null);
        }
        if (!owns(rec, c, r)) {
            return Answer.fail("403", "无权操作", null);
        }
        JsonObject f = fields(r, c);
        synchronized (store) {
            for (Map.Entry<String, JsonElement> en : f.entrySet()) {
                if (!en.getKey().equalsIgnoreCase(idField(r.kind)) && !en.getKey().equalsIgnoreCase("Id")
                        && !blank(en.getValue())) {
                    rec.add(en.getKey(), en.getValue());
                }
            }
        }
        return Answer.ok(answer(r, c, view(r, c, rec), null));
    }

    private Answer del(Route r, Call c) {
        List<JsonObject> gone = new ArrayList<JsonObject>();
        JsonObject one = byId(r, c);
        if (one != null) {
            if (!owns(one, c, r)) {
                return Answer.fail("403", "无权操作", null);
            }
            gone.add(one);
        } else if (!hasId(r, c)) {
            JsonObject match = fields(r, c);
            for (JsonObject rec : store.all(r.kind)) {
                if (owns(rec, c, r) && matches(sides.sided(r, c, rec), match)) {
                    gone.add(rec);
                }
            }
        }
        JsonObject target = null;
        for (JsonObject rec : gone) {
            store.remove(r.kind, rec);
            target = inc(r, rec, -1);
        }
        return Answer.ok(answer(r, c, gone.isEmpty() ? null : gone.get(0), target, gone.size()));
    }

    /** The records the route's filters let through, newest first (before paging). */
    private List<JsonObject> select(Route r, Call c) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String by = r.opt("by", null);
        String q = r.opt("q", null);
        String where = r.opt("where", null);
        String query = q == null ? null : c.text(q);
        Set<String> via = links(r.opt("via", null), r.kind, c);
        Set<String> not = links(r.opt("not", null), r.kind, c);
        JsonObject match = r.op.equals("has") ? fields(r, c) : null;
        List<JsonObject> all = derived.all(r.kind);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject rec = all.get(i);
            String id = AppStore.text(rec.get(idField(r.kind)));
            if ((r.opts.containsKey("me") || (r.op.equals("has") && !r.opts.containsKey("all"))) && !owns(rec, c, r)) {
                continue;
            }
            if ((via != null && !via.contains(linked(rec, r.opt("via", ""), id)))
                    || (not != null && not.contains(linked(rec, r.opt("not", ""), id)))) {
                continue;
            }
            if (by != null && !byMatches(rec, by, c)) {
                continue;
            }
            if (where != null) {
                String[] fv = where.split(":", 2);
                if (!fv[1].equals(AppStore.text(AppStore.field(rec, fv[0])))) {
                    continue;
                }
            }
            if (query != null && query.length() > 0 && !AppDerived.flat(rec).contains(query.toLowerCase(Locale.ROOT))) {
                continue;
            }
            if (match != null && !matches(rec, match)) {
                continue;
            }
            out.add(rec);
        }
        return derived.shape(r, c, out);
    }

    /** The value a listed record is matched on by a via / not option: Kind[:link][>Field], else its id. */
    private static String linked(JsonObject rec, String spec, String id) {
        return spec.contains(">") ? AppStore.text(AppStore.field(rec, spec.substring(spec.indexOf('>') + 1))) : id;
    }

    private JsonArray page(Route r, Call c, List<JsonObject> found) {
        long cursor = 0;
        for (String p : CURSORS) {
            long v = AppStore.number(c.param(p));
            if (v > 0) {
                cursor = v;
                break;
            }
        }
        long limit = AppStore.number(c.param("top"));
        if (limit <= 0) {
            limit = AppStore.number(c.param("size"));
        }
        JsonArray out = new JsonArray();
        String rank = r.opts.containsKey("hot") ? r.opt("hot", null).split(">")[1] : null;
        for (int i = 0; i < found.size(); i++) {
            long key = rank == null ? AppStore.number(found.get(i).get(idField(r.kind))) : found.size() - i;
            if (cursor > 0 && key >= cursor) {
                continue;
            }
            if (limit > 0 && out.size() >= limit) {
                break;
            }
            JsonObject one = view(r, c, found.get(i));
            if (rank != null) {
                one.addProperty(rank, key);
            }
            out.add(one);
        }
        String group = r.opt("group", null);
        if (group != null) {
            String[] fl = group.split(">");
            Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
            for (JsonElement e : out) {
                String key = AppStore.text(AppStore.field(e.getAsJsonObject(), fl[0]));
                if (!groups.containsKey(key)) {
                    groups.put(key, new JsonArray());
                }
                groups.get(key).add(e);
            }
            out = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                if (fl.length == 1) {
                    out.add(g.getValue());
                } else {
                    JsonObject named = new JsonObject();
                    named.addProperty(fl[0], g.getKey());
                    named.add(fl[1], g.getValue());
                    out.add(named);
                }
            }
        }
        return r.opts.containsKey("byday") ? AppDerived.byDay(out, r.opt("byday", null), idField(r.kind)) : out;
    }

    // ---- helpers

    /** The request's fields as a record: parameters named as the models name them. */
    private JsonObject fields(Route r, Call c) {
        JsonObject rec = new JsonObject();
        Map<String, String> renames = pairs(r.opt("map", ""), ">");
        for (Map.Entry<String, JsonElement> en : c.params.entrySet()) {
            String k = en.getKey();
            if (NOISE.contains(k.toLowerCase(Locale.ROOT))) {
                continue;
            }
            String to = renames.get(k);
            putField(rec, to != null ? to : Character.toUpperCase(k.charAt(0)) + k.substring(1), en.getValue());
        }
        for (String opt : new String[] {"pic", "pics"}) {
            String spec = r.opt(opt, null);
            if (spec == null) {
                continue;
            }
            String[] pf = spec.split(">");
            JsonElement upload = AppStore.field(rec, pf[0]);
            removeField(rec, pf[0]);
            String data = AppStore.text(upload);
            if (data == null || data.length() == 0) {
                continue;
            }
            if (opt.equals("pic")) {
                putField(rec, pf[1], new JsonPrimitive(picture(data)));
            } else {
                JsonArray urls = new JsonArray();
                for (String one : data.split(",")) {
                    if (one.trim().length() > 0) {
                        urls.add(picture(one));
                    }
                }
                rec.add(pf[1], urls);
            }
        }
        return rec;
    }

    private void fix(Route r, JsonObject rec) {
        for (Map.Entry<String, String> en : pairs(r.opt("fix", ""), ":").entrySet()) {
            if (en.getValue().startsWith("[")) {
                rec.add(en.getKey(), JsonParser.parseString(en.getValue()));
            } else {
                rec.addProperty(en.getKey(), en.getValue());
            }
        }
    }

    /** Owner, author and time fields a new record gets when the request doesn't carry them. */
    private void stamp(JsonObject rec, Call c, String kind, boolean author) {
        Account a = c.caller;
        setIfBlank(rec, "CreatedTime", new JsonPrimitive(AppStore.now(kind)));
        setIfBlank(rec, "Created", new JsonPrimitive(AppStore.now()));
        setIfBlank(rec, "CreatedText", new JsonPrimitive("刚刚"));
        if (a == null) {
            return;
        }
        if (a.passportId > 0) {
            setIfBlank(rec, "PassportId", new JsonPrimitive(a.passportId));
        }
        if (!author) {
            return;
        }
        setIfBlank(rec, "PublisherId", new JsonPrimitive(a.passportId));
        setIfBlank(rec, "UserId", new JsonPrimitive(String.valueOf(a.accountId)));
        for (String[] f : new String[][] {{"NickName", "NickName"}, {"UName", "NickName"}, {"Avatar", "Avatar"},
                {"LogoUrl", "Avatar"}, {"Gender", "Gender"}, {"Level", "Levels"}}) {
            JsonElement v = a.profile.get(f[1]);
            if (v != null) {
                setIfBlank(rec, f[0], v);
            }
        }
    }

    /** Keeps a record as the account's. replace: in place of the account's other record of the kind. */
    JsonObject putOwned(String kind, String idField, JsonObject rec, Account owner, boolean replace) {
        synchronized (store) {
            if (replace) {
                for (JsonObject old : store.all(kind)) {
                    if (String.valueOf(owner.accountId).equals(AppStore.text(old.get(AppStore.OWNER)))) {
                        store.remove(kind, old);
                    }
                }
            }
            rec.addProperty(AppStore.OWNER, owner.accountId);
            return store.add(kind, idField, rec);
        }
    }

    /** The caller's record of the kind that has the same uniq fields as rec. */
    private JsonObject existing(Route r, Call c, JsonObject rec) {
        JsonObject key = new JsonObject();
        for (String f : r.opt("uniq", "").split(",")) {
            JsonElement v = AppStore.field(rec, f);
            key.add(f, v == null ? JsonNull.INSTANCE : v);
        }
        for (JsonObject old : store.all(r.kind)) {
            if (owns(old, c, r) && matches(old, key)) {
                return old;
            }
        }
        return null;
    }

    /** Adds delta to the counter of the record rec points at; returns that record. */
    private JsonObject inc(Route r, JsonObject rec, int delta) {
        JsonObject target = null;
        for (String spec : r.opt("inc", "").split(";")) {
            JsonObject one = spec.length() == 0 ? null : inc(spec, rec, delta);
            target = one == null ? target : one;
        }
        return target;
    }

    private JsonObject inc(String spec, JsonObject rec, int delta) {
        String[] kl = spec.split("@");
        String[] ka = kl[0].split("\\+");
        String[] kf = ka[0].split("\\.");
        String[] link = (kl.length > 1 ? kl[1] : idField(kf[0])).split(">");
        synchronized (store) {
            JsonObject target = store.find(kf[0], link.length > 1 ? link[1] : idField(kf[0]),
                    AppStore.number(AppStore.field(rec, link[0])));
            long by = ka.length > 1 ? AppStore.number(AppStore.field(rec, ka[1])) : 1;
            if (target != null && delta != 0) {
                target.addProperty(kf[1], Math.max(0, AppStore.number(AppStore.field(target, kf[1])) + delta * by));
            }
            return target;
        }
    }

    /** The gold a cost option names: the product of its terms. */
    private long price(String cost, Call c) {
        long total = 1;
        for (String term : cost.split("\\*")) {
            if (term.matches("\\d+")) {
                total *= Long.parseLong(term);
            } else if (term.contains("@")) {
                String[] kf = term.substring(0, term.indexOf('@')).split("\\.");
                JsonObject rec = store.find(kf[0], idField(kf[0]), AppStore.number(c.param(term.substring(term.indexOf('@') + 1))));
                total *= rec == null ? 0 : AppStore.number(AppStore.field(rec, kf[1]));
            } else {
                total *= AppStore.number(c.param(term));
            }
        }
        return total;
    }

    /** Takes the gold from the account; a refusal when it has less. */
    Answer spend(Account a, long gold) {
        synchronized (store) {
            if (gold < 0 || a.number("GoldValue") < gold) {
                return Answer.fail("GoldNoEnough", "金币不足", null);
            }
            a.profile.addProperty("GoldValue", a.number("GoldValue") - gold);
            return null;
        }
    }

    /** The record the request's id names (by option, else the kind's id field or "Id"). */
    private JsonObject byId(Route r, Call c) {
        String[] pf = idParam(r);
        if (pf == null) {
            return null;
        }
        long id = AppStore.number(c.param(pf[0]));
        if (id <= 0 && r.opt("by", null) == null) {
            id = AppStore.number(c.param("Id"));
        }
        if (id <= 0) {
            return null;
        }
        JsonObject first = null;
        for (JsonObject rec : derived.all(r.kind)) {
            if (AppStore.number(AppStore.field(rec, pf[1])) == id) {
                if (owns(rec, c, r)) {
                    return rec;
                }
                first = first == null ? rec : first;
            }
        }
        return first;
    }

    private boolean hasId(Route r, Call c) {
        String[] pf = idParam(r);
        return pf != null && AppStore.number(c.param(pf[0])) > 0;
    }

    private String[] idParam(Route r) {
        String by = r.opt("by", null);
        if (by == null) {
            return new String[] {idField(r.kind), idField(r.kind)};
        }
        String[] pf = by.split(",")[0].split(">");
        return new String[] {pf[0], pf.length > 1 ? pf[1] : (r.op.equals("get") || r.op.equals("set")
                || r.op.equals("put") || r.op.equals("del") ? idField(r.kind) : pf[0])};
    }

    private boolean byMatches(JsonObject rec, String by, Call c) {
        for (String spec : by.split(",")) {
            String[] pf = spec.split(">");
            String want = c.text(pf[0]);
            if (want == null || want.length() == 0 || want.equals("0")) {
                continue;
            }
            boolean any = false;
            for (String f : (pf.length > 1 ? pf[1] : pf[0]).split("\\|")) {
                any |= want.equals(AppStore.text(AppStore.field(rec, f)));
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /** The record is the caller's: it made it, or (me=Field|Field) one of the fields holds its id. */
    private boolean owns(JsonObject rec, Call c, Route r) {
        if (c.caller == null) {
            return false;
        }
        String me = r.opt("me", "");
        if (me.length() == 0) {
            return String.valueOf(c.caller.accountId).equals(AppStore.text(rec.get(AppStore.OWNER)));
        }
        for (String f : me.split("\\|")) {
            String v = AppStore.text(AppStore.field(rec, f));
            if (v != null && (v.equals(String.valueOf(c.caller.accountId))
                    || (c.caller.passportId > 0 && v.equals(String.valueOf(c.caller.passportId))))) {
                return true;
            }
        }
        return false;
    }

    /** Ids the caller's records of a kind point at (spec Kind[:link]); null without a spec. */
    private Set<String> links(String spec, String listKind, Call c) {
        if (spec == null) {
            return null;
        }
        String[] kl = spec.split(">")[0].split(":");
        String link = kl.length > 1 ? kl[1] : idField(listKind);
        String since = kl.length > 2 && kl[2].equals("today") ? AppStore.now().substring(0, 10) : "";
        boolean any = kl.length > 2 && kl[2].equals("any");
        Set<String> ids = new HashSet<String>();
        if (c.caller != null) {
            for (JsonObject rec : store.all(kl[0])) {
                if ((any || String.valueOf(c.caller.accountId).equals(AppStore.text(rec.get(AppStore.OWNER))))
                        && String.valueOf(AppStore.text(AppStore.field(rec, "CreatedTime"))).startsWith(since)) {
                    ids.add(AppStore.text(AppStore.field(rec, link)));
                }
            }
        }
        return ids;
    }

    /** A copy of the record as the app gets it: without hidden fields, with the viewer flag. */
    private JsonObject view(Route r, Call c, JsonObject rec) {
        JsonObject out = new JsonObject();
        synchronized (store) {
            for (Map.Entry<String, JsonElement> en : rec.entrySet()) {
                if (!en.getKey().startsWith("_")) {
                    out.add(en.getKey(), en.getValue().deepCopy());
                }
            }
        }
        embed(r.kind, rec, out);
        derived.apply(r.kind, rec, out);
        derived.nest(r, out);
        derived.own(r, c, rec, out);
        derived.streak(r, c, out);
        for (String flag : r.opt("flag", "").split(";")) {
            String[] fk = flag.split(":", 2);
            String[] in = fk[0].split("\\.");
            JsonElement to = in.length > 1 ? out.get(in[0]) : out;
            if (fk.length < 2 || to == null) {
                continue;
            }
            Set<String> linked = links(fk[1], r.kind, c);
            if (to.isJsonObject()) {
                to.getAsJsonObject().addProperty(in[in.length - 1], linked.contains(AppStore.text(rec.get(idField(r.kind)))));
            }
            for (JsonElement one : to.isJsonArray() ? to.getAsJsonArray() : new JsonArray()) {
                String id = AppStore.text(one.getAsJsonObject().get(idField(r.kind)));
                one.getAsJsonObject().addProperty(in[in.length - 1], linked.contains(id));
            }
        }
        for (Map.Entry<String, String> en : pairs(r.opt("as", ""), ">").entrySet()) {
            if (blank(out.get(en.getValue())) && out.has(en.getKey())) {
                out.add(en.getValue(), out.get(en.getKey()));
            }
        }
        return sides.view(r, c, out);
    }

    /** The EMBEDS lists of a record of the kind that it doesn't carry itself. */
    private void embed(String kind, JsonObject rec, JsonObject out) {
        for (String line : EMBEDS.split(" ")) {
            String[] kl = line.split(":", 2);
            if (!kl[0].equalsIgnoreCase(kind)) {
                continue;
            }
            for (String spec : kl[1].split(",")) {
                String[] fk = spec.split("=");
                String[] ko = fk[1].replace("#", "").split("@");
                String[] kp = ko[0].split("\\.");
                String on = ko.length > 1 && !blank(AppStore.field(rec, ko[1])) ? ko[1] : idField(kind);
                String id = AppStore.text(AppStore.field(rec, on));
                if (AppStore.field(out, fk[0]) != null) {
                    continue;
                }
                JsonArray list = new JsonArray();
                List<JsonObject> all = store.all(kp[0]);
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (id != null && id.equals(AppStore.text(AppStore.field(all.get(i), on)))) {
                        JsonObject one = all.get(i).deepCopy();
                        one.remove(AppStore.OWNER);
                        if (!kp[0].equalsIgnoreCase(kind)) {
                            embed(kp[0], all.get(i), one);
                        }
                        derived.apply(kp[0], all.get(i), one);
                        list.add(kp.length > 1 ? AppStore.field(one, kp[1]) : one);
                    }
                }
                if (fk[1].startsWith("#")) {
                    int n = list.size();
                    list = new JsonArray();
                    list.add(n);
                }
                out.add(fk[0], list);
            }
        }
    }

    private Object answer(Route r, Call c, JsonObject rec, JsonObject target) {
        return answer(r, c, rec, target, rec == null ? 0 : 1);
    }

    private Object answer(Route r, Call c, JsonObject rec, JsonObject target, int n) {
        String a = r.answer;
        if (a.equals("true")) {
            return n > 0 || !r.op.equals("del");
        } else if (a.equals("n")) {
            return n;
        } else if (a.equals("gold")) {
            return c.caller.number("GoldValue");
        } else if (a.equals("target")) {
            return target == null ? null : view(r, c, target);
        } else if (rec == null) {
            return null;
        } else if (a.equals("id")) {
            return AppStore.number(rec.get(idField(r.kind)));
        } else if (a.equals("str")) {
            return AppStore.text(rec.get(idField(r.kind)));
        } else if (a.startsWith("f:")) {
            return AppStore.text(AppStore.field(rec, a.substring(2)));
        }
        return rec;
    }

    /** How many records of the kind hold each of the given field values (name, value, ...). */
    int count(String kind, String... fieldValues) {
        int n = 0;
        for (JsonObject rec : store.all(kind)) {
            boolean all = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                all &= fieldValues[i + 1].equals(AppStore.text(AppStore.field(rec, fieldValues[i])));
            }
            n += all ? 1 : 0;
        }
        return n;
    }

    /** An uploaded picture (base64 or an address) kept under an address of its own. */
    String picture(String data) {
        if (data == null || data.trim().length() == 0) {
            return null;
        }
        return AppServer.PICTURE_ROOT + store.newId() + ".png";
    }

    private static boolean matches(JsonObject rec, JsonObject fields) {
        for (Map.Entry<String, JsonElement> en : fields.entrySet()) {
            String want = AppStore.text(en.getValue());
            if (want != null && !want.equals(AppStore.text(AppStore.field(rec, en.getKey())))) {
                return false;
            }
        }
        return true;
    }

    private static boolean blank(JsonElement e) {
        String s = AppStore.text(e);
        return s == null || s.length() == 0 || s.equals("0");
    }

    private static void setIfBlank(JsonObject rec, String name, JsonElement value) {
        if (blank(AppStore.field(rec, name))) {
            removeField(rec, name);
            rec.add(name, value);
        }
    }

    /** Sets the field; a Name.Field is a field of the object the record holds under Name. */
    private static void putField(JsonObject rec, String name, JsonElement value) {
        int dot = name.indexOf('.');
        if (dot > 0) {
            String outer = name.substring(0, dot);
            if (!(rec.get(outer) instanceof JsonObject)) {
                rec.add(outer, new JsonObject());
            }
            rec = rec.getAsJsonObject(outer);
        }
        rec.add(name.substring(dot + 1), value);
    }

    private static void removeField(JsonObject rec, String name) {
        for (String k : new ArrayList<String>(rec.keySet())) {
            if (k.equalsIgnoreCase(name)) {
                rec.remove(k);
            }
        }
    }

    private static Map<String, String> pairs(String spec, String sep) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String p : spec.split(",")) {
            int i = p.indexOf(sep);
            if (i > 0) {
                m.put(p.substring(0, i), p.substring(i + sep.length()));
            }
        }
        return m;
    }
}
