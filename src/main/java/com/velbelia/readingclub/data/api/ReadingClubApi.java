/*
 * Declares the client's HTTP contract as a Retrofit service. Each method maps one server path to a
 * form-encoded POST and returns an RxJava Observable whose reply is wrapped in BaseData; paged
 * lists are wrapped again in PageEntity. Retrofit builds the implementation from the annotations,
 * so the request is defined entirely by the @POST path and the @Field keys, and the method name is
 * only a Java handle. Several paths are declared twice with the same fields but different reply
 * types, so a caller can parse one endpoint either as a payment entity or as a plain string. Paths
 * without a leading slash resolve against the base URL, while the two that start with one replace
 * its path.
 */
package com.velbelia.readingclub.data.api;

import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.data.entity.UserDataEntity;
import com.velbelia.readingclub.data.entity.BankEntity;
import com.velbelia.readingclub.data.entity.DealRecordEntity;
import com.velbelia.readingclub.data.entity.InviteInfoEntity;
import com.velbelia.readingclub.data.entity.MaterialRecordEntity;
import com.velbelia.readingclub.data.entity.MemberEntity;
import com.velbelia.readingclub.data.entity.MemberPackDetailEntity;
import com.velbelia.readingclub.data.entity.MessageDetailEntity;
import com.velbelia.readingclub.data.entity.MessageEntity;
import com.velbelia.readingclub.data.entity.OfflineActivityDetailEntity;
import com.velbelia.readingclub.data.entity.OfflineActivityEntity;
import com.velbelia.readingclub.data.entity.PointsRecordEntity;
import com.velbelia.readingclub.data.entity.ProceedsEntity;
import com.velbelia.readingclub.data.entity.RemainEntity;
import com.velbelia.readingclub.data.entity.RemarkEntity;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.velbelia.readingclub.data.entity.RoleSwitchEntity;
import com.velbelia.readingclub.data.entity.SignBannerEntity;
import com.velbelia.readingclub.data.entity.SignDetailEntity;
import com.velbelia.readingclub.data.entity.SmartCoinEntity;
import com.velbelia.readingclub.data.entity.TeamStatisticsEntity;
import com.velbelia.readingclub.data.entity.TestEntity;
import com.velbelia.readingclub.data.entity.gain.CashResultEntity;
import com.velbelia.readingclub.data.entity.gain.GainEntity;
import com.velbelia.readingclub.data.entity.gain.GainMoneyEntity;
import com.velbelia.readingclub.data.entity.growth.GrowthInfoEntity;
import com.velbelia.readingclub.data.entity.growth.GrowthMissionEntity;
import com.velbelia.readingclub.data.entity.growth.MedalListEntity;
import com.velbelia.readingclub.data.entity.membercard.MemberCardEntity;
import com.velbelia.readingclub.data.entity.membercard.MemberPriceEntity;
import com.velbelia.readingclub.data.entity.mine.AddressEntity;
import com.velbelia.readingclub.data.entity.mine.CityChoiceEntity;
import com.velbelia.readingclub.data.entity.mine.InvideImageEntity;
import com.velbelia.readingclub.data.entity.pointsmall.AddressDetailEntity;
import com.velbelia.readingclub.data.entity.score.PointsEntity;
import com.velbelia.readingclub.data.entity.sign.SignListEntity;
import com.velbelia.readingclub.data.entity.sign.UpLevelEntity;
import com.velbelia.readingclub.data.wxpay.WXpayEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReadingClubApi {
    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("sms/index/sms-code")
    Observable<BaseData> sendSmsCode(@Field("phone") String data,@Field("type") String type);


    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("/users/user-api/update-phone")
    Observable<BaseData> updatePhone(@Field("phone") String data,@Field("code") String code);
    /**
     * 添加上级邀请码（推荐人）
     */
    @FormUrlEncoded
    @POST("users/user-api/add-superior")
    Observable<BaseData> addSuperior(@Field("invitation_code") String data);
    /**
     * 修改头像
     */
    @FormUrlEncoded
    @POST("users/user-api/detail-update")
    Observable<BaseData> updateHeadUrl(@Field("head_url") String data);


    /**
     * 获取用户详情
     */
    @FormUrlEncoded
    @POST("/users/user-api/detail")
    Observable<BaseData<UserDataEntity>> getUserDetail(@Field("type") int type);

    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @POST("users/user-api/detail-update")
    Observable<BaseData> updateUserInfo(@Field("sex") String sex,@Field("nickname") String nickname,@Field("head_url") String head_url,@Field("address") String address,@Field("birthday") String birthday);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("users/user-api/reset-password")
    Observable<BaseData> resetPassword(@Field("passwd") String passwd,@Field("code") String code,@Field("phone")String phone);

    /**
     * 轮播图
     */
    @FormUrlEncoded
    @POST("banner/banner-api/index")
    Observable<BaseData<PageEntity<SignBannerEntity>>> listBanners(@Field("seat_id") int seat_id);

    /**
     * 获取签到详情
     */
    @FormUrlEncoded
    @POST("sign/sign-api/get-sign-log")
    Observable<BaseData<SignDetailEntity>> getSignLog(@Field("month") int month,@Field("year") int year);

    /**
     * 获取身份详情
     */
    @FormUrlEncoded
    @POST("users/user-role-api/role-detail")
    Observable<BaseData<RemainEntity>> getRoleDetail(@Field("role_id") String role_id);

    /**
     * 激活身份
     */
    @FormUrlEncoded
    @POST("users/user-role-api/activate")
    Observable<BaseData<WXpayEntity>> activateRole(@Field("plan_id") String plan_id, @Field("pay_type") String pay_type);

    /**
     * 获取会员套餐
     */
    @FormUrlEncoded
    @POST("users/user-role-api/buy-plan")
    Observable<BaseData<List<MemberPriceEntity>>> listRolePlans(@Field("role_id") int role_id);

    /**
     * 购买会员套餐
     */
    @FormUrlEncoded
    @POST("users/user-role-api/buy-member")
    Observable<BaseData<WXpayEntity>> buyMember(@Field("plan_id") String plan_id,@Field("pay_type") String pay_type);

    /**
     * Pages with the key "start_pages" plus "pages". Most other list calls here use "start_page",
     * so the two spellings are not interchangeable when copying a call.
     */
    @FormUrlEncoded
    @POST("address/address-api/get-address-list")
    Observable<BaseData<PageEntity<AddressEntity>>> listAddresses(@Field("uid") int uid, @Field("start_pages") int start_pages, @Field("pages") int pages);

    /**
     * Looks up one record by its int id and parses the reply as AddressDetailEntity, not the
     * AddressEntity type that the list call returns.
     */
    @FormUrlEncoded
    @POST("address/address-api/get-user-address")
    Observable<BaseData<AddressDetailEntity>> getUserAddress(@Field("id") int id);

    /**
     * Sends the same keys as addUserAddress plus a leading "id" naming the record to overwrite.
     * Province, city and district go as integer ids, and is_default goes as an int flag.
     */
    @FormUrlEncoded
    @POST("address/address-api/set-user-address")
    Observable<BaseData<Boolean>> setUserAddress(@Field("id") int id,@Field("uid") int uid, @Field("province") int province, @Field("city") int city, @Field("district") int district, @Field("address") String address,
                                                 @Field("receiver") String receiver, @Field("telephone") String telephone, @Field("is_default") int is_default);

    /**
     * Differs from setUserAddress only by leaving out the "id" key. Both report the outcome as
     * BaseData<Boolean>.
     */
    @FormUrlEncoded
    @POST("address/address-api/add-user-address")
    Observable<BaseData<Boolean>> addUserAddress(@Field("uid") int uid, @Field("province") int province, @Field("city") int city, @Field("district") int district, @Field("address") String address,
                                                 @Field("receiver") String receiver, @Field("telephone") String telephone, @Field("is_default") int is_default);

    /**
     * 激活身份
     */
    @FormUrlEncoded
    @POST("users/user-role-api/activate")
    Observable<BaseData<String>> activateRoleResult(@Field("plan_id") String plan_id,@Field("pay_type") String pay_type);


    /**
     * 购买会员套餐
     */
    @FormUrlEncoded
    @POST("users/user-role-api/buy-member")
    Observable<BaseData<String>> buyMemberResult(@Field("plan_id") String plan_id,@Field("pay_type") String pay_type);

    /**
     * Sends only the record id; no uid is included, unlike the add and set calls.
     */
    @FormUrlEncoded
    @POST("address/address-api/del-address")
    Observable<BaseData<Boolean>> deleteAddress(@Field("id") int id);

    /**
     * Has the same single-id shape as deleteAddress but posts to a different path.
     */
    @FormUrlEncoded
    @POST("address/address-api/set-default")
    Observable<BaseData<Boolean>> setDefaultAddress(@Field("id") int id);

    /**
     * Posts the address keys with "score_id" under the user path. addRoleGift instead sends
     * "gift_id", sends no uid and orders telephone before receiver; the order only matters for
     * callers, because the keys name the values.
     */
    @FormUrlEncoded
    @POST("users/user-api/add-gift")
    Observable<BaseData<Boolean>> addGift(@Field("uid") int uid, @Field("province") int province, @Field("city") int city, @Field("district") int district, @Field("address") String address,
                                                 @Field("receiver") String receiver, @Field("telephone") String telephone, @Field("score_id") int score_id );


    /**
     * Sends content, telephone and img_url as three plain form strings. A null img_url or
     * telephone is dropped from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("users/user-api/add-suggestion")
    Observable<BaseData<Boolean>> addSuggestion(@Field("content") String content, @Field("telephone") String telephone, @Field("img_url") String img_url );


    /**
     * Every argument here is a String, including the paging ones, so callers must convert numbers
     * to text themselves; page 2 of 20 goes out as start_page=2 and pages=20.
     */
    @FormUrlEncoded
    @POST("users/user-data-api/vip-card-list")
    Observable<BaseData<PageEntity<MemberCardEntity>>> listVipCards(@Field("is_use") String is_use,@Field("status") String status,@Field("start_page") String start_page,@Field("pages") String pages);

    /**
     * Posts only the placeholder "data" key. The reply is a bare List rather than a PageEntity, so
     * there is no paging.
     */
    @FormUrlEncoded
    @POST("users/user-wallet-api/buy-plan")
    Observable<BaseData<List<SmartCoinEntity>>> listSmartCoinPlans(@Field("data") String data);

    /**
     * Identifies the card by a numeric card_id, whereas useVipCard sends a textual vip_code to a
     * different path.
     */
    @FormUrlEncoded
    @POST("users/user-data-api/sign-vip-card")
    Observable<BaseData> signVipCard(@Field("card_id") int card_id);

    /**
     * Sends eight form fields and parses the reply as WXpayEntity. buyTryPresidentResult posts the
     * identical keys to the same path, so a key added or renamed here must be changed there too.
     */
    @FormUrlEncoded
    @POST("users/user-role-api/buy-try-president")
    Observable<BaseData<WXpayEntity>> buyTryPresident(@Field("name") String name,@Field("phone") String phone,@Field("job") String job,@Field("reason") String reason,
                                                      @Field("remark") String remark,@Field("plan_id") String plan_id,@Field("pay_type") String pay_type,@Field("verify_code") String verify_code);

    /**
     * Twin of buyTryPresident; the only difference is that the same reply body is parsed as a
     * String.
     */
    @FormUrlEncoded
    @POST("users/user-role-api/buy-try-president")
    Observable<BaseData<String>> buyTryPresidentResult(@Field("name") String name,@Field("phone") String phone,@Field("job") String job,@Field("reason") String reason,
                                                      @Field("remark") String remark,@Field("plan_id") String plan_id,@Field("pay_type") String pay_type,@Field("verify_code") String verify_code);

    /**
     * Shares its path and both keys with createPayOrder; only the declared reply type differs.
     */
    @FormUrlEncoded
    @POST("users/user-role-api/buy-president")
    Observable<BaseData<WXpayEntity>> buyPresident(@Field("plan_id") String plan_id,@Field("pay_type") String pay_type);

    /**
     * Reads the buy-president reply as a String instead of WXpayEntity.
     */
    @FormUrlEncoded
    @POST("users/user-role-api/buy-president")
    Observable<BaseData<String>> createPayOrder(@Field("plan_id") String plan_id,@Field("pay_type") String pay_type);

    /**
     * Uses int paging keys "start_page" and "pages".
     */
    @FormUrlEncoded
    @POST("caichu/evaluat-api/get-list")
    Observable<BaseData<PageEntity<TestEntity>>> listTests(@Field("start_page") int start_page, @Field("pages") int pages);

    /**
     * Takes an int order_id and returns the result as a plain String.
     */
    @FormUrlEncoded
    @POST("caichu/evaluat-api/get-url")
    Observable<BaseData<String>> getEvaluationUrl(@Field("order_id") int order_id);

    /**
     * The reply carries no typed payload, so only the BaseData wrapper is available to the caller.
     */
    @FormUrlEncoded
    @POST("caichu/evaluat-api/add-email")
    Observable<BaseData> addEmail(@Field("email") String email);

    /**
     * Sends one String under the key "liangbiao" exactly as written, and reads the reply as a
     * Boolean.
     */
    @FormUrlEncoded
    @POST("caichu/evaluat-api/get-report")
    Observable<BaseData<Boolean>> getReport(@Field("liangbiao") String liangbiao);

    /**
     * Posts only the placeholder key and receives an unpaged List of RoleSwitchEntity.
     */
    @FormUrlEncoded
    @POST("common/hot-keyword-api/config")
    Observable<BaseData<List<RoleSwitchEntity>>> getHotKeywordConfig(@Field("data") String data);

    /**
     * Combines the int eval_id with a String pay_type and reads the reply as a String.
     */
    @FormUrlEncoded
    @POST("caichu/evaluat-api/add-order")
    Observable<BaseData<String>> createEvaluationOrder(@Field("eval_id") int eval_id,@Field("pay_type") String pay_type);

    /**
     * Posts only the placeholder key; the Boolean reply is the whole answer.
     */
    @FormUrlEncoded
    @POST("caichu/evaluat-api/has-email")
    Observable<BaseData<Boolean>> hasEmail(@Field("data") String  data);

    /**
     * Shares the my-team path with listTeamMembersFiltered. This variant sends an int "type", the
     * other sends a String "data", and both add the same paging keys.
     */
    @FormUrlEncoded
    @POST("users/user-data-api/my-team")
    Observable<BaseData<PageEntity<MemberEntity>>> listTeamMembers(@Field("type") int type,@Field("start_page") int start_page,
                                                                   @Field("pages") int pages);

    /**
     * Posts only the placeholder key and returns the config as a String.
     */
    @FormUrlEncoded
    @POST("users/user-api/get-invite-config")
    Observable<BaseData<String>> getInviteConfig(@Field("data") String  data);




    /**
     * Sends money, card_no and bank_no as text, so any formatting of the amount is left to the
     * caller. The reply is a CashResultEntity.
     */
    @FormUrlEncoded
    @POST("proceeds/proceeds-api/withdraw")
    Observable<BaseData<CashResultEntity>> requestWithdraw(@Field("name") String name,@Field("card_no") String card_no,@Field("money") String money,@Field("bank_no") String bank_no,@Field("title") String title);

    /**
     * money is a float and uses the default string conversion, so 100f is posted as "100.0" and
     * 12.5f as "12.5". bank_card_id stays a String.
     */
    @FormUrlEncoded
    @POST("proceeds/proceeds-api/commit-withdraw")
    Observable<BaseData<Boolean>> commitWithdraw(@Field("bank_card_id") String bank_card_id,@Field("money") float money,@Field("bank_card_img") String bank_card_img,@Field("id_img") String id_img);

    /**
     * Same path and paging keys as listTeamMembers, but the filter goes under "data" instead of
     * "type".
     */
    @FormUrlEncoded
    @POST("users/user-data-api/my-team")
    Observable<BaseData<PageEntity<MemberEntity>>> listTeamMembersFiltered(@Field("data") String data,@Field("start_page") int start_page,
                                                                           @Field("pages") int pages);

    /**
     * Uses int paging keys; the reply is a PageEntity of ProceedsEntity.
     */
    @FormUrlEncoded
    @POST("proceeds/proceeds-api/get-proceeds-detail-list")
    Observable<BaseData<PageEntity<ProceedsEntity>>> listProceedsDetails(@Field("start_page") int start_page,
                                                                         @Field("pages") int pages);
    /**
     * Both paging values are Strings here, unlike most other paged calls.
     */
    @FormUrlEncoded
    @POST("users/user-data-api/materiel-detail")
    Observable<BaseData<PageEntity<MaterialRecordEntity>>> getMaterialDetails(@Field("start_page") String start_page,
                                                                              @Field("pages") String pages);

    /**
     * plan_id and pay_type are ints on this path. The same reply is available as WXpayEntity
     * through smartRechargePay.
     */
    @FormUrlEncoded
    @POST("users/user-wallet-api/smart-recharge")
    Observable<BaseData<String>> smartRecharge(@Field("plan_id") int plan_id,
                                                                              @Field("pay_type") int pay_type);
    /**
     * Same keys and path as smartRecharge; only the reply is parsed as WXpayEntity.
     */
    @FormUrlEncoded
    @POST("users/user-wallet-api/smart-recharge")
    Observable<BaseData<WXpayEntity>> smartRechargePay(@Field("plan_id") int plan_id,
                                                               @Field("pay_type") int pay_type);

    /**
     * The Java parameter is called plan_id, but the value is posted under the key "data".
     */
    @FormUrlEncoded
    @POST("users/user-data-api/my-team-count")
    Observable<BaseData<TeamStatisticsEntity>> getTeamCount(@Field("data") String plan_id);


    /**
     * The first parameter is named plan_id, yet it is sent as "start_page", so it carries the page
     * index.
     */
    @FormUrlEncoded
    @POST("users/user-wallet-api/trade-record")
    Observable<BaseData<PageEntity<DealRecordEntity>>> listTradeRecords(@Field("start_page") String plan_id,
                                                                            @Field("pages") String pages);

    /**
     * The reply is untyped, so callers can rely only on the BaseData wrapper.
     */
    @FormUrlEncoded
    @POST("users/user-role-api/use-vip-card")
    Observable<BaseData> useVipCard(@Field("vip_code") String vip_code);

    /**
     * Sends seven keys and no uid; gift_id is a String, while the region ids are ints.
     */
    @FormUrlEncoded
    @POST("users/user-role-api/add-gift")
    Observable<BaseData> addRoleGift(@Field("province") int province, @Field("city") int city, @Field("district") int district, @Field("address") String address,
                                              @Field("telephone") String telephone, @Field("receiver") String receiver, @Field("gift_id") String gift_id );

    /**
     * Pages with "start_pages" and adds a goods_type String filter.
     */
    @FormUrlEncoded
    @POST("users/user-api/get-gift")
    Observable<BaseData<PageEntity<MemberPackDetailEntity>>> listGifts(@Field("start_pages") int start_pages,
                                                                  @Field("pages") int pages,@Field("goods_type") String goods_type);

    /**
     * Uses int paging keys "start_page" and "pages".
     */
    @FormUrlEncoded
    @POST("users/user-api/get-score-list")
    Observable<BaseData<PageEntity<PointsRecordEntity>>> listPointsRecords(@Field("start_page") int start_page,
                                                                        @Field("pages") int pages);

    /**
     * Posts only the placeholder key and parses the reply as GrowthMissionEntity.
     */
    @FormUrlEncoded
    @POST("users/growth-api/get-user-medal")
    Observable<BaseData<GrowthMissionEntity>> getUserMedal(@Field("data") String data);

    /**
     * Sends data_type and up_id as ints and returns an unpaged List of CityChoiceEntity.
     */
    @FormUrlEncoded
    @POST("base/district-api/index")
    Observable<BaseData<List<CityChoiceEntity>>> listDistricts(@Field("data_type") int data_type, @Field("up_id") int up_id);



    /**
     * Another call that pages with the "start_pages" spelling.
     */
    @FormUrlEncoded
    @POST("activity/activity-api/get-list")
    Observable<BaseData<PageEntity<OfflineActivityEntity>>> listOfflineActivities(@Field("start_pages") int start_pages,
                                                                         @Field("pages") int pages);

    /**
     * Needs only the int id of one record.
     */
    @FormUrlEncoded
    @POST("activity/activity-api/get-info")
    Observable<BaseData<OfflineActivityDetailEntity>> getOfflineActivityDetail(@Field("id") int id);


    /**
     * Sends two keys, the id and message_type, for a single record.
     */
    @FormUrlEncoded
    @POST("v2/message/get-info")
    Observable<BaseData<MessageDetailEntity>> getMessageDetail(@Field("id") int id,@Field("message_type") int message_type);

    /**
     * Sends paging keys, but the reply is MessageEntity itself rather than PageEntity, so any page
     * data must come from that entity.
     */
    @FormUrlEncoded
    @POST("v2/message/get-list")
    Observable<BaseData<MessageEntity>> listMessages(@Field("start_page") int start_page,
                                                     @Field("pages") int pages);

    /**
     * Uses int paging keys; the reply is a PageEntity of BankEntity.
     */
    @FormUrlEncoded
    @POST("proceeds/proceeds-api/get-bank-list")
    Observable<BaseData<PageEntity<BankEntity>>> listBanks(@Field("start_page") int start_page,
                                                           @Field("pages") int pages);


    /**
     * The parameter named type is posted under "data", as are the other single-key calls below.
     */
    @FormUrlEncoded
    @POST("users/growth-api/get-growth-info")
    Observable<BaseData<GrowthInfoEntity>> getGrowthInfo(@Field("data") String type);

    /**
     * Posts only the placeholder key and returns an unpaged List of MedalListEntity.
     */
    @FormUrlEncoded
    @POST("users/growth-api/get-medal-list")
    Observable<BaseData<List<MedalListEntity>>> listMedals(@Field("data") String type);

    /**
     * Posts only the placeholder key and returns a single UpLevelEntity.
     */
    @FormUrlEncoded
    @POST("users/user-api/my-superior")
    Observable<BaseData<UpLevelEntity>> getSuperior(@Field("data") String type);

    /**
     * Posts only the placeholder key and returns an InvideImageEntity.
     */
    @FormUrlEncoded
    @POST("v2/poster/get-invitation-img")
    Observable<BaseData<InvideImageEntity>> getInvitationImage(@Field("data") String type);

    /**
     * Despite the list-style path, the reply is one GainEntity, not a List or PageEntity.
     */
    @FormUrlEncoded
    @POST("proceeds/proceeds-api/get-proceeds-list")
    Observable<BaseData<GainEntity>> listProceeds(@Field("data") String type);

    /**
     * Posts only the placeholder key and returns an InviteInfoEntity.
     */
    @FormUrlEncoded
    @POST("users/growth-api/mission")
    Observable<BaseData<InviteInfoEntity>> getMission(@Field("data") String type);

    /**
     * Posts only the placeholder key and returns a GainMoneyEntity.
     */
    @FormUrlEncoded
    @POST("proceeds/proceeds-api/get-proceeds-info")
    Observable<BaseData<GainMoneyEntity>> getProceedsInfo(@Field("data") String type);

    /**
     * The reply is untyped, so only the BaseData wrapper is available.
     */
    @FormUrlEncoded
    @POST("sign/sign-api/set-sign-remind")
    Observable<BaseData> setSignRemind(@Field("data") String type);

    /**
     * An int type selects the content, and the reply is parsed as RichTextEntity.
     */
    @FormUrlEncoded
    @POST("remark/remark-api/get-remark")
    Observable<BaseData<RichTextEntity>> getRemark(@Field("type") int type);

    /**
     * Identical in path, key and reply type to getGrowthText, so the two are interchangeable.
     */
    @FormUrlEncoded
    @POST("users/growth-api/get-growth-text")
    Observable<BaseData<RemarkEntity>> getGrowthRemark(@Field("type") int type);

    /**
     * Duplicate of getGrowthRemark; a change to either should be mirrored in the other.
     */
    @FormUrlEncoded
    @POST("users/growth-api/get-growth-text")
    Observable<BaseData<RemarkEntity>> getGrowthText(@Field("type") int type);

    /**
     * Posts only the placeholder key and returns a single MemberPackDetailEntity.
     */
    @FormUrlEncoded
    @POST("users/user-data-api/member-gift")
    Observable<BaseData<MemberPackDetailEntity>> getMemberGift(@Field("data") String type);


    /**
     * Takes the int id of the item being shared and returns a String.
     */
    @FormUrlEncoded
    @POST("users/growth-api/share-medal")
    Observable<BaseData<String>> shareMedal(@Field("id") int id);

    /**
     * Posts only the placeholder key and returns a PointsEntity.
     */
    @FormUrlEncoded
    @POST("users/user-api/get-user-score")
    Observable<BaseData<PointsEntity>> getUserScore(@Field("data") String type);

    /**
     * Posts only the placeholder key, and the reply is parsed as a SignListEntity.
     */
    @FormUrlEncoded
    @POST("sign/sign-api/add-sign")
    Observable<BaseData<SignListEntity>> addSign(@Field("data") String type);

    /**
     * Posts only the placeholder key and returns a String.
     */
    @FormUrlEncoded
    @POST("sign/sign-api/sign-share")
    Observable<BaseData<String>> shareSign(@Field("data") String type);


    /**
     * Sends five int statistics as separate keys; all five are ints, so none can be left out of
     * the body.
     */
    @FormUrlEncoded
    @POST("users/growth-api/share")
    Observable<BaseData<String>> shareGrowth(@Field("study_time") int study_time, @Field("course_num") int course_num,
                                             @Field("book_num") int book_num,@Field("study_days") int study_days,@Field("value") int value);
}
