/*
 * Lets the user rename a cloud device in a bottom input dialog and reports the new title through
 * editListener. The view is built in init, so binding exists from construction, and the layout
 * calls clickCancel and clickSure through the bound dialog. Confirming sends the rename request
 * and closes the dialog at once, so the result arrives after the dialog is gone.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import app.api.ApiCallback
import app.api.GameApi
import util.LoadingDialogUtil
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.DialogCloudEditNameBinding
import com.juliang.yzb.R
import com.blankj.utilcode.util.KeyboardUtils

class CloudEditNameDialog(
    val activity: Activity,
    private val equipment: BeanCloudEquipment.EquipmentBean?
) :
    Dialog(activity, R.style.DialogStyleBottomInput) {

    lateinit var binding: DialogCloudEditNameBinding
    /**
     * Receives the updated device and the server message after a successful rename.
     */
    var editListener: ((bean: BeanCloudEquipment.EquipmentBean?, msg: String?) -> Unit)? = null

    init {
        initView()
    }

    private fun rename(name: String) {
        LoadingDialogUtil.show(activity)
        GameApi.getInstance().updateCloudEquipmentTitle(activity,
            name, equipment?.id, object : ApiCallback<JBeanBase?>() {
                override fun onOk(bean: JBeanBase?) {
                    // The local device object takes the new title only after the server accepts
                    // it.
                    equipment?.title = name
                    editListener?.invoke(equipment, bean?.msg)
                }

                // On failure only the loading indicator is hidden, and nothing is reported to
                // editListener.
                override fun onNg(errCode: Int, errMsg: String?) {
                    LoadingDialogUtil.dismiss()
                }
            })
    }

    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_cloud_edit_name, null, false)
        setContentView(binding.root)
        val window = window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        // The window does not resize when the keyboard appears.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        binding.setDialog(this)
        binding.etName.setText(equipment?.title)
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // The confirm button stays disabled while the field is empty.
                binding.tvSure.isEnabled = !charSequence?.toString().isNullOrEmpty()
            }

            override fun afterTextChanged(edit: Editable?) {
                // Each pass removes one space, and the deletion re-runs this watcher. So "a b c"
                // becomes "ab c" and then "abc".
                if (edit?.toString()?.contains(" ") == true) {
                    val index = edit.toString().indexOf(" ")
                    edit.delete(index, index + 1)
                }
            }
        })
    }


    fun clickCancel(view: View) {
        dismiss()
    }

    fun clickSure(view: View) {
        val name = binding.etName.text?.toString()
        // An empty or unchanged name sends no request.
        if (!name.isNullOrEmpty() && name != equipment?.title) {
            rename(name)
        }
        dismiss()
    }

    override fun dismiss() {
        // Hides the keyboard first, for both buttons and for any other way the dialog is
        // dismissed.
        KeyboardUtils.hideSoftInput(binding.etName)
        super.dismiss()
    }
}
