/*
 * Declares the HTTP calls behind the tab screens as a Retrofit interface. Each method posts form
 * fields to one path and returns an RxJava Observable of a response wrapper: CommonListResult for
 * list payloads, and CommonParseModel for single objects or untyped results. Every method carries
 * the same RenovaceThread and AutoApi settings, so methods differ only in path, fields and
 * response type. With Retrofit's RxJava adapter the Observable is cold, so no request is sent
 * until it is subscribed, and each new subscription sends the request again.
 */
package com.galmeto.base.service

import com.quararen.base.been.RoomRankBean
import com.quararen.base.been.room.BroadcastBean
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.ChargeDialogModel
import com.galmeto.base.bean.CustomAnchorBean
import com.galmeto.base.bean.DrawFreeBean
import com.galmeto.base.bean.DynamicBean
import com.galmeto.base.bean.HighRecomModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.SmUserAttribute
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.bean.live.VoiceModel
import com.galmeto.base.bean.user.BannerModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TabService {

    /**
     * 获取自定义尊享列表
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/App/customAnchorList")
    @AutoApi(filterCommonParseModel = false)
    fun getCustomAnchorList(@Field("app") app: Int, @Field("uid") uid: String, @Field("is_random") is_random: Int): Observable<CommonListResult<CustomAnchorBean>>

    /**
     * 主播动态-视频，图片
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/allactivity/MT_dynamic_content")
    @AutoApi(filterCommonParseModel = false)
    fun getDynamicData(@Field("uid") uid: String,
                       @Field("page") page: Int,
                       @Field("type") type: Int): Observable<CommonListResult<DynamicBean>>

    /**
     * 主播动态-点赞
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/allactivity/JL_dynamic_point")
    @AutoApi(filterCommonParseModel = false)
    fun clickLike(@Field("uid") uid: String, @Field("id") id: String, @Field("type") type: Int): Observable<CommonParseModel<Any>>


    /**
     * 【抽奖】界面数据刷新
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/App/activityCount")
    @AutoApi(filterCommonParseModel = false)
    fun activityCount(@Field("app") app: Int, @Field("uid") uid: String): Observable<CommonParseModel<Any>>

    /**
     * 播主列表（在线）
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/livelist")
    @AutoApi(filterCommonParseModel = false)
    fun getRmLiveList(@Field("uid") uid: String,
                      @Field("posi") posi: String,
                      @Field("limit") limit: String,
                      @Field("iscryptshow") iscryptshow: String,
                      @Field("cpi") cpi: String
    ): Observable<CommonListResult<LiveModel>>


    /**
     * 获取高级推荐主播，取的配置表里的主播
     * @param uid 用户Id
     * @param num 需要读取条数
     * @param cpi 渠道号
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/app/getConfigSmallAnchorList")
    @AutoApi(filterCommonParseModel = false)
    fun getRecomList(@Field("app") app: String,
                     @Field("uid") uid: String,
                     @Field("num") num: String,
                     @Field("cpi") cpi: String
    ): Observable<CommonListResult<HighRecomModel>>

    /**
     * 进入房间
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/enterroom")
    @AutoApi(filterCommonParseModel = false)
    fun enterroom(@Field("uid") uid: String,
                  @Field("rid") rid: String,
                  @Field("secret") secret: String
    ): Observable<CommonParseModel<NewEnterModel>>


    /**
     * 获取公会管理列表
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/groupmanage")
    @AutoApi(filterCommonParseModel = false)
    fun getGroupManageList(@Field("uid") uid: String,
                           @Field("adminUid") adminUid: String,
                           @Field("command") command: String,
                           @Field("type") type: String,
                           @Field("dellUid") dellUid: String,
                           @Field("cpi") cpi: String
    ): Observable<CommonListResult<MangerModel>>

    /**
     * 邀请主播 独立处理返回结果
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/inviteList")
    @AutoApi(filterCommonParseModel = false)
    fun inviteList(@Field("uid") uid: String): Observable<CommonListResult<LiveModel>>


    /**
     *  获取首充优惠信息
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/App/getFirstRechargeConfig")
    @AutoApi(filterCommonParseModel = false)
    fun getFirstRechargeConfig(@Field("type") type: Int
    ): Observable<CommonParseModel<ChargeDialogModel>>

    /**
     *  免费抽奖标记
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/app/drawPokerIsFree")
    @AutoApi(filterCommonParseModel = false)
    fun drawPokerIsFree(@Field("uid") uid: String
    ): Observable<CommonParseModel<DrawFreeBean>>

    /**
     *  点击关注
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/follow")
    @AutoApi(filterCommonParseModel = false)
    fun setFollow(@Field("uid") uid: String,
                  @Field("followuid") followuid: String,
                  @Field("type") type: String,
                  @Field("rename") rename: String
    ): Observable<CommonParseModel<Any>>


    /**
     *  语音房排行榜
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/chat/rank")
    @AutoApi(filterCommonParseModel = false)
    fun getVoiceRankList(@Field("posi") posi: Int,
                         @Field("type") type: Int,
                         @Field("tag") tag: Int
    ): Observable<CommonParseModel<RoomRankBean>>

    /**
     *  获取语音聊天声音列表
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/chat/hot_list")
    @AutoApi(filterCommonParseModel = false)
    fun getVoiceLiveList(@Field("uid") uid: String): Observable<CommonParseModel<VoiceModel>>

    /**
     *  刷新关注或关注列表数据
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/chat/collect_list")
    @AutoApi(filterCommonParseModel = false)
    fun getCollectList(@Field("uid") uid: String): Observable<CommonListResult<VoiceHostModel>>

    /**
     *  新闻播报列表
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/chat/broadcast_list")
    @AutoApi(filterCommonParseModel = false)
    fun broadcastList(
        @Field("type") type: String,
        @Field("page") page: String
    ): Observable<CommonListResult<BroadcastBean>>

    /**
     *  语种热聊接口
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/chat/label_room_list")
    @AutoApi(filterCommonParseModel = false)
    fun getLabelRoomList(@Field("label") label: Int): Observable<CommonListResult<VoiceHostModel>>

    /**
     *  语音聊天首页获取header
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/App/getSmUserAttribute")
    @AutoApi(filterCommonParseModel = false)
    fun getSmUserAttribute(
        @Field("uid") uid: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<SmUserAttribute>>

    /**
     *  背景设置header里面的图片
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/App/smUserAttributeUpdate")
    @AutoApi(filterCommonParseModel = false)
    fun getSmUserAttributeUpdate(
        @Field("uid") uid: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 轮播图
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/lunbo")
    @AutoApi(filterCommonParseModel = false)
    fun getBanner(@Field("uid") uid: String): Observable<CommonListResult<BannerModel>>
}
