/*
 * Hands the device OAID to a listener, answering at once from the SPUtil cache under the "oaid"
 * key, or else fetching it through DeviceID. A fetched value is cached before the listener fires,
 * so later calls skip the lookup.
 */
package talvimex.sip.utils

import android.content.Context
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.tzh.mylibrary.util.isNotNullKtx
import com.zaldalor.mylibrary.util.LogUtils
import com.zaldalor.mylibrary.util.user.SPUtil

object OaidUtil {
    interface OaidListener {
        fun onComplete(oaid: String)
    }

    const val OAID = "oaid"

    @JvmStatic
    fun getOAID(context: Context, listener: OaidListener) {
        val oaid = SPUtil.getInstance().getString(OAID)

        // A null or empty cached value leads to a fresh lookup.
        if (oaid.isNotNullKtx() && oaid.isNotEmpty()) {
            listener.onComplete(oaid)
            return
        }
        // 获取设备唯一识别码
        DeviceID.getOAID(context, object : IGetter {
            override fun onOAIDGetComplete(result: String) {
                SPUtil.getInstance().putString(OAID, result) //OAID/AAID
                LogUtils.e("oaid====", result)
                listener.onComplete(result)
            }

            // On failure nothing is cached and the listener never fires.
            override fun onOAIDGetError(error: Exception) {
                // 获取设备唯一识别码失败
            }
        })
    }
}
