/*
 * Relabels the recents entry of an app running in the sandbox with its clone name, and its clone
 * icon when one can be decoded.
 */
package app.taskdesc

import android.app.ActivityManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.clone.CloneHelper
import app.promo.GameBoxUtils
import app.promo.Logger
import com.a3733.gamebox.app.App
import com.sqbox.lib.app.BActivityThread
import com.sqbox.lib.delegate.TaskDescriptionDelegate

class MyTaskDescriptionDelegate : TaskDescriptionDelegate {
    override fun updateTaskDescription(taskDescription: ActivityManager.TaskDescription?): ActivityManager.TaskDescription? {
        val cloneAppName = CloneHelper.getNameOrDefault(
            GameBoxUtils.getAppLabel(App.getInstance(), BActivityThread.getAppPackageName()),
            BActivityThread.getUserId(),
            BActivityThread.getAppPackageName()
        )
        val iconPath = CloneHelper.getCloneIconPath(BActivityThread.getAppPackageName(), BActivityThread.getUserId())
        var iconBitmap: Bitmap? = null;
        // A missing or undecodable icon file leaves iconBitmap null; decode errors are caught and
        // only printed.
        try {
            if(iconPath.isNotEmpty()){
                iconBitmap = BitmapFactory.decodeFile(iconPath);
            }
        }catch (e: Throwable){
            e.printStackTrace();
        }
        Logger.log("MyTaskDescriptionDelegate", "iconBitmap " +iconBitmap+ " ; path =  "+ iconPath );
        // A null label compares as empty; when the label already equals the clone name the
        // description is returned untouched, even if a clone icon exists.
        if ((taskDescription?.label?:"") != cloneAppName) {
            // Falls back to the existing icon when no clone icon was decoded, and to color 0 when
            // there is no description.
            return ActivityManager.TaskDescription(
                cloneAppName,
                if (iconBitmap == null) taskDescription?.icon else iconBitmap,
                taskDescription?.primaryColor?:0
            )
        }
        return taskDescription;
    }
}
