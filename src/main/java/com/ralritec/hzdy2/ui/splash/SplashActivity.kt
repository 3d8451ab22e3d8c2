/*
 * Fetches static reference data from the server when the launch screen opens, rebuilds it as local
 * entities, replaces the cached copies in the app database, and then opens the main screen. The
 * `count` field is read from preferences in initData before the fetch starts. The coroutine checks
 * it only after the fetch and the database writes have finished, or after the fetch has failed. If
 * it is zero, an agreement dialog must be accepted before moving on, and accepting it raises and
 * saves the count. addNormal is called once per detection item while the entities are being
 * rebuilt. It supplies each item's three-entry normal list, chosen by the item's id.
 */
package com.ralritec.hzdy2.ui.splash

import android.util.Log
import com.gyf.immersionbar.ImmersionBar
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.Account
import com.ralritec.hzdy2.entity.AuxiliaryInfo
import com.ralritec.hzdy2.entity.DetectionItem
import com.ralritec.hzdy2.entity.Determine
import com.ralritec.hzdy2.entity.LocalData
import com.ralritec.hzdy2.entity.Normal
import com.ralritec.hzdy2.entity.StaticData
import com.ralritec.hzdy2.entity.StaticPage
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.ui.main.MainActivity
import com.ralritec.hzdy2.util.SpUtilKotlin
import com.ralritec.hzdy2.view.dialog.UserAgreeDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.system.exitProcess
import org.jetbrains.anko.startActivity

/**
 * 说明: 启动页
 */
class SplashActivity : ScopedActivity() {

    /**
     * Saved under "SPLASH_COUNT" and read in initData. Zero makes the coroutine show the agreement
     * dialog, and any value above zero skips it.
     */
    private var count =0

    private var localAccount: Account? = null

    override fun initData() {

        // This must run before getStaticInfo, because the coroutine started there reads `count` to
        // decide whether the dialog is shown.
        count = SpUtilKotlin.getValue("SPLASH_COUNT", 0)

        // The permission flag is reset to false on every launch, before any other screen can read
        // it.
        SpUtilKotlin.setValue("KEY_IS_PERMISSION", false)

        getStaticInfo()
    }

    private fun getStaticInfo() {
        // The navigation block at the end of this coroutine runs only after both withContext calls
        // return. The main screen or dialog therefore never appears before the database writes are
        // done.
        launch {
            // The request runs on the IO dispatcher. Any exception becomes null, so a network
            // failure skips the caching step but still reaches the navigation code below.
            val response = withContext(Dispatchers.IO) {
                try {
                    RetrofitService.default.getLocalData()
                } catch (e: Exception) {
                    null
                }
            }

            // Only a non-null, successful response is cached. In every other case the database
            // keeps whatever it held from earlier launches.
            if (response != null && response.isSuccess()) {
                // Building the lists and all database reads and writes stay on the IO dispatcher,
                // off the main thread.
                withContext(Dispatchers.IO) {
                    val staticData = response.data!!

                    //先add静态数据的bean
                    SpUtilKotlin.setValue("CUSTOMER_SERVICE_PHONE", staticData.customerServicePhone)


                    // The seven page fields are passed by position, so their order here must match
                    // the StaticPage constructor's parameter order.
                    val staticPage = staticData.staticPage
                        .run {
                            StaticPage(
                                privacyAgreement,
                                activityExplain,
                                userAgreement,
                                questionnaire,
                                aboutUs,
                                instructions,
                                disclaimers
                            )
                        }
                    Log.i("----------------","staticPage------"+staticPage.aboutUs)

                    // Both lists are filled from the response and then wrapped together in a
                    // LocalData before being written.
                    val auxiliaryInfoList = ArrayList<AuxiliaryInfo>()
                    val detectionItemList = ArrayList<DetectionItem>()

                    // Each server auxiliary record is copied field by field into an AuxiliaryInfo
                    // entity, and the order of the response is kept.
                    for (index in staticData.auxiliaryInfo.indices) {
                        auxiliaryInfoList.add(
                            AuxiliaryInfo(
                                auxiliaryInfo = staticData.auxiliaryInfo[index].auxiliaryInfo,
                                createTime = staticData.auxiliaryInfo[index].createTime,
                                id = staticData.auxiliaryInfo[index].id,
                                isValid = staticData.auxiliaryInfo[index].isValid
                            )
                        )
                    }

                    //detection是静态页面数据bean下面的那一个List数据 detectionItems: List<DetectionItemsBean>
                    for (index in staticData.detectionItems.indices) {

                        //Detection bean下面的 determine 数据
                        val determineList = ArrayList<Determine>()
                        // A new determineList is created for each detection item, so each item
                        // gets only its own determine entries.
                        for (index2 in staticData.detectionItems[index].determine.indices) {
                            determineList.add(
                                Determine(
                                    detectionItemId = staticData.detectionItems[index].determine[index2].detectionItemId,
                                    id = staticData.detectionItems[index].determine[index2].id,
                                    isValid = staticData.detectionItems[index].determine[index2].isValid,
                                    message = staticData.detectionItems[index].determine[index2].message,
                                    severity = staticData.detectionItems[index].determine[index2].severity,
                                    testResult = staticData.detectionItems[index].determine[index2].testResult
                                )
                            )
                        }

                        //Detection下面的normal数据
                        val normalList = addNormal(staticData.detectionItems[index])

                        // Each entity carries its nested determine list and the normal list that
                        // addNormal built from the same server item.
                        detectionItemList.add(
                            DetectionItem(
                                clinicalSignificance = staticData.detectionItems[index].clinicalSignificance,
                                detectionName = staticData.detectionItems[index].detectionName,
                                determine = determineList,
                                normal = normalList,
                                unit = staticData.detectionItems[index].unit,
                                id = staticData.detectionItems[index].id,
                                message = staticData.detectionItems[index].message,
                                monitorItem =  staticData.detectionItems[index].monitorItem,
                                normalValue = staticData.detectionItems[index].normalValue,
                                relevanceStructure = staticData.detectionItems[index].relevanceStructure
                            )
                        )
                    }

                    val localData = LocalData(auxiliaryInfoList, detectionItemList)

                    // deleteAll runs before insertAll so the table ends up holding exactly the
                    // server's current list. For example, if the previous launch stored 5 items
                    // and the server now returns 4, only those 4 remain afterwards.
                    AppDatabase.getDatabase(applicationContext).detectionDao().apply {
                        deleteAll()
                        insertAll(localData.detectionItems)
                    }
                    // The auxiliary table is replaced the same way, with everything cleared and
                    // then the new list inserted.
                    AppDatabase.getDatabase(applicationContext).auxiliaryDao().apply {
                        deleteAll()
                        insertAll(localData.auxiliaryInfo)
                    }
                    // Unlike the two tables above, no deleteAll comes before this insert. What
                    // happens to an earlier stored page therefore depends on this DAO's insert.
                    AppDatabase.getDatabase(applicationContext).staticPageDao().apply {
                        insert(staticPage)
                    }


                }
            }

            // A positive count means the agreement was accepted on an earlier launch, so the main
            // screen opens at once.
            if (count > 0) {
                startActivity<MainActivity>()
                finish()

            } else {
                // The dialog is shown from inside the coroutine, after any caching has finished.
                // The listener decides whether the app continues or exits.
                UserAgreeDialog(this@SplashActivity).builder().show(object :
                    UserAgreeDialog.SubmitListener {
                    override fun submit() {
                        // On a first acceptance the count goes from 0 to 1 and is saved. From the
                        // next launch on, the branch above is taken and the dialog is skipped.
                        count++
                        SpUtilKotlin.setValue("SPLASH_COUNT", count)
                        startActivity<MainActivity>()
                        finish()

                    }

                    // Declining closes this screen and then ends the whole process with status 0,
                    // so no other screen is reached.
                    override fun cancel() {
                        finish()
                        exitProcess(0)
                    }

                })
            }
        }
    }

    private suspend fun getUserInfo(): Account? {
        return withContext(Dispatchers.IO) {
            val accountList = AppDatabase.getDatabase(applicationContext).accountDao().getAllAccount()

            if (accountList.isNotEmpty()) {
                accountList[0]
            } else {
                null
            }
        }
    }



    /**
     * Supplies the splash layout to the base activity.
     */
    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView() {

    }

    /**
     * fullScreen only configures the builder, and the settings take effect when init() is called,
     * so init must stay last.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            fullScreen(true)
            init()
        }
    }

    /**
     * Builds the three Normal entries for one detection item, picked by its id. Ids 1, 2, 4, 8, 10
     * and 20 each read three fixed numbered subfields. Any other id matches no branch and returns
     * an empty list. The second constructor argument is always the subfield's numeric suffix. For
     * example, id 2 reads `_$4`, `_$5` and `_$6`, giving entries numbered 4, 5 and 6.
     */
    fun addNormal(detectionItemBean: StaticData.DetectionItemsBean): ArrayList<Normal> {
        val list = ArrayList<Normal>()

        // The item id alone chooses which numbered subfields are read. An id outside the listed
        // cases leaves the list empty.
        when(detectionItemBean.id){
            // Id 1 uses subfields 1 to 3.
            1 -> {
                list.clear()
                val bean_1 = Normal(
                    detectionItemBean.`_$1`.title,
                    1,
                    detectionItemBean.`_$1`.body,
                    detectionItemBean.`_$1`.boddhismDoubt,
                    detectionItemBean.`_$1`.beCareful,
                    detectionItemBean.`_$1`.isNormal,
                    detectionItemBean.`_$1`.voice
                )

                val bean_2 = Normal(
                    detectionItemBean.`_$2`.title,
                    2,
                    detectionItemBean.`_$2`.body,
                    detectionItemBean.`_$2`.boddhismDoubt,
                    detectionItemBean.`_$2`.beCareful,
                    detectionItemBean.`_$2`.isNormal,
                    detectionItemBean.`_$2`.voice
                )


                val bean_3 = Normal(
                    detectionItemBean.`_$3`.title,
                    3,
                    detectionItemBean.`_$3`.body,
                    detectionItemBean.`_$3`.boddhismDoubt,
                    detectionItemBean.`_$3`.beCareful,
                    detectionItemBean.`_$3`.isNormal,
                    detectionItemBean.`_$3`.voice
                )

                // The entries are added in ascending suffix order, which is the order the stored
                // list keeps.
                list.add(bean_1)
                list.add(bean_2)
                list.add(bean_3)

            }
            // Id 2 uses subfields 4 to 6.
            2 -> {
                list.clear()
                val bean_4 = Normal(
                    detectionItemBean.`_$4`.title,
                    4,
                    detectionItemBean.`_$4`.body,
                    detectionItemBean.`_$4`.boddhismDoubt,
                    detectionItemBean.`_$4`.beCareful,
                    detectionItemBean.`_$4`.isNormal,
                    detectionItemBean.`_$4`.voice
                )

                val bean_5 = Normal(
                    detectionItemBean.`_$5`.title,
                    5,
                    detectionItemBean.`_$5`.body,
                    detectionItemBean.`_$5`.boddhismDoubt,
                    detectionItemBean.`_$5`.beCareful,
                    detectionItemBean.`_$5`.isNormal,
                    detectionItemBean.`_$5`.voice
                )


                val bean_6 = Normal(
                    detectionItemBean.`_$6`.title,
                    6,
                    detectionItemBean.`_$6`.body,
                    detectionItemBean.`_$6`.boddhismDoubt,
                    detectionItemBean.`_$6`.beCareful,
                    detectionItemBean.`_$6`.isNormal,
                    detectionItemBean.`_$6`.voice
                )

                list.add(bean_4)
                list.add(bean_5)
                list.add(bean_6)
            }
            // Id 4 uses subfields 7 to 9.
            4 -> {
                list.clear()
                val bean_7 = Normal(
                    detectionItemBean.`_$7`.title,
                    7,
                    detectionItemBean.`_$7`.body,
                    detectionItemBean.`_$7`.boddhismDoubt,
                    detectionItemBean.`_$7`.beCareful,
                    detectionItemBean.`_$7`.isNormal,
                    detectionItemBean.`_$7`.voice
                )

                val bean_8 = Normal(
                    detectionItemBean.`_$8`.title,
                    8,
                    detectionItemBean.`_$8`.body,
                    detectionItemBean.`_$8`.boddhismDoubt,
                    detectionItemBean.`_$8`.beCareful,
                    detectionItemBean.`_$8`.isNormal,
                    detectionItemBean.`_$8`.voice
                )


                val bean_9 = Normal(
                    detectionItemBean.`_$9`.title,
                    9,
                    detectionItemBean.`_$9`.body,
                    detectionItemBean.`_$9`.boddhismDoubt,
                    detectionItemBean.`_$9`.beCareful,
                    detectionItemBean.`_$9`.isNormal,
                    detectionItemBean.`_$9`.voice
                )

                list.add(bean_7)
                list.add(bean_8)
                list.add(bean_9)
            }
            // Id 8 uses subfields 10 to 12.
            8 -> {
                list.clear()
                val bean_10 = Normal(
                    detectionItemBean.`_$10`.title,
                    10,
                    detectionItemBean.`_$10`.body,
                    detectionItemBean.`_$10`.boddhismDoubt,
                    detectionItemBean.`_$10`.beCareful,
                    detectionItemBean.`_$10`.isNormal,
                    detectionItemBean.`_$10`.voice
                )

                val bean_11 = Normal(
                    detectionItemBean.`_$11`.title,
                    11,
                    detectionItemBean.`_$11`.body,
                    detectionItemBean.`_$11`.boddhismDoubt,
                    detectionItemBean.`_$11`.beCareful,
                    detectionItemBean.`_$11`.isNormal,
                    detectionItemBean.`_$11`.voice
                )


                val bean_12 = Normal(
                    detectionItemBean.`_$12`.title,
                    12,
                    detectionItemBean.`_$12`.body,
                    detectionItemBean.`_$12`.boddhismDoubt,
                    detectionItemBean.`_$12`.beCareful,
                    detectionItemBean.`_$12`.isNormal,
                    detectionItemBean.`_$12`.voice
                )

                list.add(bean_10)
                list.add(bean_11)
                list.add(bean_12)
            }
            // Id 10 uses subfields 13 and 14 and then 18, not 15. Subfields 15 to 17 belong to id
            // 20 below.
            10 -> {
                list.clear()
                val bean_13 = Normal(
                    detectionItemBean.`_$13`.title,
                    13,
                    detectionItemBean.`_$13`.body,
                    detectionItemBean.`_$13`.boddhismDoubt,
                    detectionItemBean.`_$13`.beCareful,
                    detectionItemBean.`_$13`.isNormal,
                    detectionItemBean.`_$13`.voice
                )

                val bean_14 = Normal(
                    detectionItemBean.`_$14`.title,
                    14,
                    detectionItemBean.`_$14`.body,
                    detectionItemBean.`_$14`.boddhismDoubt,
                    detectionItemBean.`_$14`.beCareful,
                    detectionItemBean.`_$14`.isNormal,
                    detectionItemBean.`_$14`.voice
                )


                // This third entry for id 10 is numbered 18, matching its `_$18` source field.
                val bean_18 = Normal(
                    detectionItemBean.`_$18`.title,
                    18,
                    detectionItemBean.`_$18`.body,
                    detectionItemBean.`_$18`.boddhismDoubt,
                    detectionItemBean.`_$18`.beCareful,
                    detectionItemBean.`_$18`.isNormal,
                    detectionItemBean.`_$18`.voice
                )

                // The list for id 10 comes out numbered 13, 14, 18.
                list.add(bean_13)
                list.add(bean_14)
                list.add(bean_18)
            }
            // Id 20 uses subfields 15 to 17, which completes the numbered range from 1 to 18
            // across all six branches.
            20 -> {
                list.clear()
                val bean_15 = Normal(
                    detectionItemBean.`_$15`.title,
                    15,
                    detectionItemBean.`_$15`.body,
                    detectionItemBean.`_$15`.boddhismDoubt,
                    detectionItemBean.`_$15`.beCareful,
                    detectionItemBean.`_$15`.isNormal,
                    detectionItemBean.`_$15`.voice
                )

                val bean_16 = Normal(
                    detectionItemBean.`_$16`.title,
                    16,
                    detectionItemBean.`_$16`.body,
                    detectionItemBean.`_$16`.boddhismDoubt,
                    detectionItemBean.`_$16`.beCareful,
                    detectionItemBean.`_$16`.isNormal,
                    detectionItemBean.`_$16`.voice
                )


                val bean_17 = Normal(
                    detectionItemBean.`_$17`.title,
                    17,
                    detectionItemBean.`_$17`.body,
                    detectionItemBean.`_$17`.boddhismDoubt,
                    detectionItemBean.`_$17`.beCareful,
                    detectionItemBean.`_$17`.isNormal,
                    detectionItemBean.`_$17`.voice
                )

                list.add(bean_15)
                list.add(bean_16)
                list.add(bean_17)
            }
        }

        // The list holds three entries for a matched id and none otherwise. It is used directly as
        // the item's normal field.
        return list
    }
}
