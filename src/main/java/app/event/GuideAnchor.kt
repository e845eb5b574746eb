/*
 * Groups a nullable View with two nullable strings, guideImg and thumbUrl.
 */
package app.event

import android.view.View

class GuideAnchor(
    var achorView: View?,
    var guideImg: String?,
    var thumbUrl: String?
)
