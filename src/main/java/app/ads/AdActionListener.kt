/*
 * Reports an ad type and ad start or stop events per package and user.
 */
package app.ads

interface AdActionListener {
    fun getAdType(): Int
    fun notifyAdStarted(pkgName: String?, userId: Int?, adType: Int)
    fun notifyAdStopped(pkgName: String?, userId: Int?, adType: Int)
}
