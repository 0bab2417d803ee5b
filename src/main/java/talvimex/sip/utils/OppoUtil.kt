/*
 * Reports a conversion event tagged with the device OAID and the app's package name. upLoad waits
 * for OaidUtil to supply the OAID, turns the numeric event code into a name through getXiaomiType,
 * then posts it and only logs the outcome.
 */
package talvimex.sip.utils

import android.content.Context
import com.tzh.mylibrary.util.GsonUtil.GsonString
import com.zaldalor.mylibrary.network.ToolNetWorkApi
import com.zaldalor.mylibrary.util.LogUtils

// 通过 oaid 回传转化数据
object OppoUtil {
    @JvmStatic
    fun upLoad(context: Context, dataType: Int) {
        OaidUtil.getOAID(context, object : OaidUtil.OaidListener {
            override fun onComplete(oaid: String) {
                ToolNetWorkApi.xiaomiPost(getXiaomiType(dataType), oaid, context.packageName)
                    .subscribe({
                        LogUtils.e("xiaomi====", GsonString(it))
                    }, {
                        LogUtils.e("xiaomi_error====", GsonString(it))
                    })
            }
        })
    }
    //app注册 APP_REGISTER
    //app激活 APP_ACTIVE
    //交易 APP_PURCHASE
    fun getXiaomiType(type: Int): String {
        // Codes 1, 2 and 7 mean activation, registration and purchase; any other code, for example
        // 5, yields "APP_ACTIVE".
        return when (type) {
            1 -> "APP_ACTIVE"//app激活
            7 -> "APP_PURCHASE"//交易
            2 -> "APP_REGISTER"//注册
            else -> "APP_ACTIVE"
        }
    }

    fun getVivoType(type: Int): String {
        // Same codes under different names; unknown codes give "ACTIVATION".
        return when (type) {
            1 -> "ACTIVATION"
            2 -> "REGISTER"
            7 -> "PAY"
            else -> "ACTIVATION"
        }
    }
}
