package com.a3733.cwbgamebox.adapter

import android.app.Activity
import com.a3733.gamebox.adapter.GameServerList2Adapter

/**
 * The servers on a game's detail page: each server's name and opening time, with a remind-me
 * button for the ones not yet open.
 */
class DetailOpenServerInnerAdapter(activity: Activity) :
    GameServerList2Adapter(activity, DetailOpenServerAdapter.LIST_OPENING)
