/*
 * Downloads a cheat text file over HTTP with OkHttp and extracts cheat names from it. fetchCheats
 * enqueues the request, reads the body on OkHttp's worker thread, parses it with parseCheatList
 * and posts the result to the main thread, so the callback can touch views. parseCheatLines is a
 * looser line-by-line parser that fetchCheats does not call. One shared instance, and with it one
 * OkHttpClient, is reached through the companion's instance property.
 */
package app.promo

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import util.ToastUtil
import java.io.IOException
import java.util.regex.Matcher
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class OnlineTextManager private constructor() {

    private val tag = OnlineTextManager::class.java.getSimpleName()
    private val client = OkHttpClient()


    /**
     * 解析文本内容，提取 cheat 名称（不依赖 Android）
     */
    fun parseCheatLines(input: String): MutableList<String?> {
        val result: MutableList<String?> = ArrayList<String?>()
        var line: String?
        val lines: Array<String?> = input.split("\\r?\\n".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val pattern: Pattern = Pattern.compile("\"([^\"]+)\"")
        for (i in lines.indices) {
            line = lines[i]!!.trim { it <= ' ' }
            // Any line containing cheat anywhere qualifies, and only its first quoted text is
            // taken, e.g. cheat "Max Gold" yields Max Gold.
            if (line.contains("cheat")) {
                val matcher: Matcher = pattern.matcher(line)
                if (matcher.find()) {
                    val name: String? = matcher.group(1)
                    if (name != null) {
                        result.add(name)
                    }
                }
            }
        }
        return result
    }

    /**
     * 下载金手指文件并解析 cheat 名称，结果在主线程回调
     *
     * @param fileUrl 金手指文件链接
     * @param onCompleteListener 回调是否成功及解析出的名称列表
     */
    fun fetchCheats(
        context:Context?,
        fileUrl:String,
        onCompleteListener: ((isSuccess:Boolean,list:MutableList<String?>?)->Unit)?
    ) {
        // A null or empty URL shows a toast and returns without ever invoking the callback.
        if (TextUtils.isEmpty(fileUrl)) {
            ToastUtil.show(context, "未获取到金手指文件链接")
            return;
        }
        val request : Request = Request.Builder()
            .url(fileUrl)
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    Log.e(tag,"===>网络错误  "+e.message)
                    onCompleteListener?.invoke(false,null)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val handler = Handler(Looper.getMainLooper())
                if (response.isSuccessful) {
                    // The body is read here on the background thread; a null body still reports
                    // success, with a null list.
                    val body = response.body()?.string()
                    val cheatList = if (body != null) parseCheatList(body) else null
                    handler.post {
                        Log.e(tag,"===>onResponse  "+cheatList?.size)
                        onCompleteListener?.invoke(true,cheatList)
                    }
                } else {
                    handler.post {
                        onCompleteListener?.invoke(false,null)
                        Log.e(tag,"===>请求失败  "+response.code() )
                    }
                }
            }
        })
    }


    /**
     * 解析文本内容，提取 cheat 名称
     * 跳过以 PL2、PL3、PL4 开头的名称
     * @param input 从文件中读取的文本内容
     * @return cheat 名称列表
     */
    fun parseCheatList(input: String?): MutableList<String?> {
        val result: MutableList<String?> = ArrayList<String?>()

        // 匹配格式如: cheat "游戏名称"\n  default 后面必须跟数字  PL2 PL3 PL4 之类的无效
        val pattern: Pattern = Pattern.compile("cheat\\s+\"([^\"]+)\"\\s*\\R\\s*default\\s+\\d+", Pattern.MULTILINE)
        // A null input leaves the matcher null, so the loop never runs and an empty list is
        // returned.
        val matcher: Matcher? = input?.let { pattern.matcher(it) }
        while (matcher?.find() ?: false) {
            val gameName: String? = matcher.group(1)
            if (gameName != null) {
                // Names starting with PL2, PL3 or PL4 are skipped, e.g. "PL2 Moon Jump".
                if (!TextUtils.isEmpty(gameName) && (gameName.startsWith("PL2")||gameName.startsWith("PL3") || gameName.startsWith("PL4"))) {
                    continue
                }
                result.add(gameName)
            }
        }
        return result
    }

    /**
     * 1.延时加载 2.多线程安全 3线程唯一 4写法简单
     */
    private object SingletonHolder {
        /**
         * Built when the holder class is first initialised, which happens on the first access of
         * instance.
         */
        val instance: OnlineTextManager = OnlineTextManager()
    }


    companion object {
         val instance: OnlineTextManager
            get() = SingletonHolder.instance
    }
}
