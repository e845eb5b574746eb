/*
 * Shows a rules text passed in by the caller. start puts the text in the "name" extra, parseIntent
 * stores it, and init sets it on the content view under a rules title.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.databinding.ActivityGameDetailOpenAccountRuleBinding
import com.juliang.yzb.R

class GameDetailOpenAccountRuleActivity : BaseVBActivity<ActivityGameDetailOpenAccountRuleBinding>() {

    /**
     * Assigned only in parseIntent when an intent exists, so init depends on that step having run.
     */
    private lateinit var rule: String

    companion object {
        fun start(activity: Activity, rule: String?) {
            val starter = Intent(activity, GameDetailOpenAccountRuleActivity::class.java)
            // The key "name" must match the key parseIntent reads back.
            starter.putExtra("name", rule)
            activity.startActivity(starter)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_detail_open_account_rule
    }

    override fun parseIntent() {
        val intent = intent
        if (null != intent) {
            rule = intent.getStringExtra("name").toString()
        }
    }

    override fun init() {
        // The text is shown as given, with no formatting applied.
        binding.tvContent.text = rule
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle("规则说明")
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyToolbarStyle()
    }

}
