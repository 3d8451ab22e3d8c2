package com.ralritec.hzdy2.http

import com.ralritec.hzdy2.entity.Account
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.entity.AccountWithToken
import com.ralritec.hzdy2.entity.AppVersionInfo
import com.ralritec.hzdy2.entity.CardInfo
import com.ralritec.hzdy2.entity.ChartData
import com.ralritec.hzdy2.entity.DateDataEntity
import com.ralritec.hzdy2.entity.FreeCount
import com.ralritec.hzdy2.entity.MeLookCount
import com.ralritec.hzdy2.entity.OrderInfo
import com.ralritec.hzdy2.entity.ScanLogin
import com.ralritec.hzdy2.entity.Significance
import com.ralritec.hzdy2.entity.StaticData
import com.ralritec.hzdy2.entity.TestResult
import com.ralritec.hzdy2.entity.UUID
import com.ralritec.hzdy2.entity.VerificationCode

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit接口
 */
interface ApiService {
    /**
     * 验证码登录
     */
    @POST("user/shortMessageLogin")
    suspend fun codeLogin(@Body info: RequestBody): HttpResponseEntity<AccountWithToken>

    /**
     * 获取验证码
     */
    @POST("user/sendVerificationCode")
    suspend fun postVerificationCode(@Body info: RequestBody): HttpResponseEntity<Any>

    /**
     * 密码登录
     */
    @POST("user/passwordSignIn")
    suspend fun pwdLogin(@Body info: RequestBody): HttpResponseEntity<AccountWithToken>

    /**
     * 卡 登录
     */
    @POST("/user/cardLogin")
    suspend fun cardLogin(@Body info: RequestBody): HttpResponseEntity<AccountWithToken>

    /**
     * 获取短信验证信息
     */
    @POST("user/testVerificationCode")
    suspend fun verificationCode(@Body info: RequestBody): HttpResponseEntity<VerificationCode>


    /**
     * 注册
     */
    @POST("user/register")
    suspend fun register(@Body info: RequestBody): HttpResponseEntity<AccountWithToken>

    /**
     * 找回密码
     */
    @POST("user/retrievePassword")
    suspend fun updatePassword(@Body info: RequestBody): HttpResponseEntity<Any>

    /**
     * 退出登录
     */
    @POST("user/logOut")
    suspend fun logout(): HttpResponseEntity<Any>

    /**
     * 获取查询条件信息
     */
    @POST("/record/screeningConditions")
    suspend fun getLocalData(): HttpResponseEntity<StaticData>

    /**
     * 获取测试记录列表
     */
    @POST("record/findRecordList")
    suspend fun getDateDatas(@Body info: RequestBody): HttpResponseEntity<DateDataEntity>

    /**
     * 获取UUID
     */
    @POST("user/getUUID")
    suspend fun getUUID(): HttpResponseEntity<UUID>

    /**
     * 扫码登录
     */
    @GET("user/sweepCodeLogin")
    suspend fun scanLogin(
        @Query("loginUUID") loginUUID: String,
        @Query("instrumentNumber") instrumentNumber: String
    ): HttpResponseEntity<ScanLogin>

    /**
     * 获取报告数据 或 打印信息
     */
    @POST("record/findDataDetails")
    suspend fun getChartDatas(@Body info: RequestBody): HttpResponseEntity<ChartData>

    /**
     * 表单提交
     */
    @FormUrlEncoded
    @POST("my/addUserFeedback")
    suspend fun commitIssue(@Field("feedback") feedback: String): HttpResponseEntity<Any>

    /**
     * 获取最新版本信息
     */
    @POST
    fun doPost(
        @Url url: String?,
        @Body info: RequestBody?
    ): HttpResponseEntity<AppVersionInfo>

    /**
     * 检查最新版本信息
     */
    @POST("app/getNewApp")
    suspend fun checkVersion(@Body requestBody: RequestBody): HttpResponseEntity<AppVersionInfo>

    /**
     * 删除档案的测试记录
     */
    @POST("/testing/deleteTestData")
    suspend fun deleteRecord(@Body info: RequestBody): HttpResponseEntity<Any>

    /**
     * 获取指定档案的测试记录
     */
    @GET("/record/findRecordListByIndex")
    suspend fun getRecordListByIndex(@Query("index") index: Int, @Query("userId") userId: Int): HttpResponseEntity<Any>


    /**
     * 获取所有档案
     */
    @POST("my/findArchives")
    suspend fun getAllRecord(): HttpResponseEntity<ArrayList<AccountChild>>

    /**
     * 添加档案
     */
    @POST("my/addArchives")
    suspend fun addNewUser(@Body info: RequestBody): HttpResponseEntity<ArrayList<AccountChild>>

    /**
     * 修改档案
     */
    @POST("my/updateArchives")
    suspend fun updateUser(@Body info: RequestBody): HttpResponseEntity<ArrayList<AccountChild>>

    /**
     * 删除档案
     */
    @POST("my/deleteArchives")
    suspend fun deleteUser(@Body info: RequestBody): HttpResponseEntity<ArrayList<AccountChild>>

    /**
     * 上传文件
     */
    @Multipart
    @POST("my/updateHeadImage")
    suspend fun uploadFile(
        @Part body: MultipartBody.Part,
        @Part("userId") userId: Int
    ): HttpResponseEntity<ArrayList<AccountChild>>

    /**
     * 修改密码
     */
    @POST("my/updatePassword")
    suspend fun updatePWD(@Body info: RequestBody): HttpResponseEntity<Account>

    /**
     * 账号注销
     */
    @POST("/user/cancellationAccount")
    suspend fun cancellationAccount(@Body info: RequestBody): HttpResponseEntity<Any>

    /**
     * 账号绑定
     */
    @POST("my/bindingAccount")
    suspend fun bindAccount(@Body info: RequestBody): HttpResponseEntity<Account>

    /**
     * 添加看过我的用户
     */
    @POST("my/addSeeMyUser")
    suspend fun addMeLookDatas(@Body info: RequestBody): HttpResponseEntity<ArrayList<AccountChild>>

    /**
     * 查找看过我的用户总数
     */
    @POST("my/seeUserCount")
    suspend fun getMeLookCount(@Body info: RequestBody): HttpResponseEntity<MeLookCount>

    /**
     * 查找看过我的用户列表
     */
    @POST("my/seeUserList")
    suspend fun getMeLookDatas(@Body info: RequestBody): HttpResponseEntity<ArrayList<AccountChild>>

    /**
     * 删除最近看过我用户列表数据
     */
    @POST("my/deleteSeeRelation")
    suspend fun deleteMeLookDatas(@Body info: RequestBody): HttpResponseEntity<ArrayList<AccountChild>>

    /**
     * 查询免费测试次数
     */
    @POST("order/getFreeTestFrequency")
    suspend fun getFreeCount(): HttpResponseEntity<FreeCount>

    /**
     * 个人设置优先显示
     */
    @POST("my/updatePriority")
    suspend fun firstShow(@Body info: RequestBody): HttpResponseEntity<ArrayList<AccountChild>>

    /**
     * 保存辅助信息
     */
    @POST("testing/insertAuxiliaryInfo")
    suspend fun insertAuxiliaryInfo(@Body info: RequestBody): HttpResponseEntity<Any>

    /**
     * 获取订单列表
     */
    @POST("/order/getTestOrderInfos")
    suspend fun getOrderInfo(@Body info: RequestBody): HttpResponseEntity<ArrayList<OrderInfo>>

    /**
     * 获取订单详情接口
     */
    @POST("/pay/getSignOrder")
    suspend fun getPayInfo(@Body info: RequestBody): HttpResponseEntity<Any>

    /**
     * 获取指定日期的检测结果
     */
    @POST("testing/showTestResult")
    suspend fun getTestResult(@Body info: RequestBody): HttpResponseEntity<TestResult>

    /**
     * 获取健康指数
     */
    @POST("index/detectionSignificance")
    suspend fun getSignificance(@Body info: RequestBody): HttpResponseEntity<Significance>

    /**
     * IC卡列表
     */
    @POST("/user/getCardInfo")
    suspend fun getCardList(): HttpResponseEntity<ArrayList<CardInfo>>

    /**
     * 用户放弃支付 IC 卡
     */
    @POST("/user/giveUpPay")
    suspend fun giveUpPay(@Body info: RequestBody): HttpResponseEntity<Any>

    /**
     * IC卡 下单
     */
    @POST("pay/getSignOrderInfo")
    suspend fun getSignOrder(@Body info: RequestBody): HttpResponseEntity<Any>

    /**
     * 退款申请
     */
    @POST("/order/refundApply")
    suspend fun refundApply(@Body info: RequestBody): HttpResponseEntity<Any>

}
