package app.support

import android.content.Context
import android.telephony.TelephonyManager
import com.blankj.utilcode.util.Utils

/** The name of the SIM's mobile operator, read once and cached by its callers. */
object StringSource {

    @JvmStatic
    fun fetch(): String? {
        // The cast is nullable: without a telephony service this returns null.
        val tm = Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return tm?.simOperatorName
    }
}
