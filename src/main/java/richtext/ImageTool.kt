package richtext

import android.app.Activity
import com.a3733.gamebox.magic.GalleryMagic

/** Picks an image from the gallery and puts it into the editor at the cursor. */
class ImageTool(private val editor: RichEditText) : RichTool {

    override fun apply(editor: RichEditText) {
        // Does nothing when the editor is not hosted in an Activity.
        val activity = editor.context as? Activity ?: return
        GalleryMagic.open(activity, object : GalleryMagic.PhotoPickCallback {
            override fun onSelected(images: List<GalleryMagic.BeanImage>) {
                // Inserts into the editor given to the constructor, not into the one passed to
                // apply.
                images.forEach { this@ImageTool.editor.insertImage(it.path) }
            }
        }, 1, null)
    }
}
