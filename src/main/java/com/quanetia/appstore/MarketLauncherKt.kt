package com.quanetia.appstore

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.quanetia.cookielib.DeviceUtils

/**
 * 直接唤起应用商店到当前应用
 * @param [onSucceed] 打开应用商店成功回调
 * @param [onFail] 打开应用商店异常回调
 */
fun Context.openMarket(
    onSucceed: (() -> Unit)? = null,
    onFail: ((AppStoreStatus) -> Unit)? = null
) {
    val uri = Uri.parse("market://details?id=${DeviceUtils.getAppContext().packageName}")
    val intent = Intent(ACTION_VIEW, uri)
    try {
        startActivity(intent)
        onSucceed?.invoke()
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        onFail?.invoke(AppStoreStatus.NONE_STORE)
    }
}
/**
 * 唤起[MarketChooserDialog]对话框方法
 * @param [onSucceed] 打开应用商店成功回调
 * @param [onFail] 打开应用商店异常回调
 * @param [selectPkgNameList] 需要选择的应用市场列表
 */
fun FragmentActivity.openMarketChooser(
    onSucceed: (() -> Unit)? = null,
    onFail: ((AppStoreStatus) -> Unit)? = null,
    selectPkgNameList: List<String>? = null
) {
    var marketAppList: List<MarketAppInfo> = getMarketApps()
    // A null or empty selectPkgNameList keeps every store; otherwise only listed packages remain,
    // and a name with no match simply drops out.
    if (!selectPkgNameList.isNullOrEmpty()) {
        marketAppList = marketAppList.filter {
            it.packageName in selectPkgNameList
        }
    }
    // Two or more stores show the chooser, exactly one opens directly, and none, or one without a
    // package name, reports NONE_STORE.
    if (marketAppList.size > 1) {
        val dialog = MarketChooserDialog(this, marketAppList, onSucceed, onFail)
        dialog.show()
    } else {
        // This is plain let rather than ?.let, so a null package name also reaches the check
        // below.
        marketAppList.firstOrNull()?.packageName.let {
            if (!it.isNullOrEmpty()) {
                openMarketApp(it, onSucceed, onFail)
            } else {
                onFail?.invoke(AppStoreStatus.NONE_STORE)
            }
        }
    }
}
/**
 * 唤起应用商店到指定应用
 * @param [marketPkg] 应用商店包名
 * @param [onSucceed] 打开应用商店成功回调
 * @param [onFail] 打开应用商店异常回调
 * <intent-filter >
 *      <action android:name="android.intent.action.VIEW" />
 *      <data android:scheme="market" />
 * </intent-filter>
 */
internal fun openMarketApp(
    marketPkg: String,
    onSucceed: (() -> Unit)? = null,
    onFail: ((AppStoreStatus) -> Unit)? = null
) {
    try {
        val uri = Uri.parse("market://details?id=${DeviceUtils.getAppContext().packageName}")
        val intent = Intent(ACTION_VIEW, uri)
        // Setting the package restricts resolution to that store; an empty name leaves the intent
        // open to any handler.
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.`package` = marketPkg
        }
        // NEW_TASK is needed because the start goes through the application context rather than an
        // Activity.
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        DeviceUtils.getAppContext().startActivity(intent)
        onSucceed?.invoke()
    } catch (e: Exception) {
        // Any failure, including the given store having no matching activity, reports NONE_APP.
        onFail?.invoke(AppStoreStatus.NONE_APP)
    }
}
/**
 * 获取应用市场列表方法
 * @return [MutableList] MarketAppInfo
 */
fun getMarketApps(): MutableList<MarketAppInfo> {
    val retList = ArrayList<MarketAppInfo>()
    val uri = Uri.parse("market://details?id=${DeviceUtils.getAppContext().packageName}")
    val intent = Intent(ACTION_VIEW, uri).addFlags(FLAG_ACTIVITY_NEW_TASK)
    val pManager = DeviceUtils.getAppContext().packageManager
    // Flags 0 returns every matching activity, so a package with two matching activities yields
    // two entries.
    val marketResolveInfo = pManager.queryIntentActivities(intent, 0)
    val nMarket = marketResolveInfo.size

    if (nMarket == 0) {
        return retList
    }
    for (index in 0 until nMarket) {
        // A failure while loading one entry's label or icon skips only that entry.
        try {
            val info = marketResolveInfo[index]
            val appInfo = info.activityInfo
            retList.add(
                MarketAppInfo().let {
                    it.label = appInfo.loadLabel(pManager).toString()
                    it.icon = appInfo.loadIcon(pManager)
                    it.packageName = appInfo.packageName
                    return@let it
                }
            )
        } catch (ignored: Exception) {
            // 解析异常捕捉
        }
    }
    return retList
}
