package com.a3733.gamebox.vest.zuhao.adapter

import android.os.CountDownTimer

/**
 * A countdown over the given milliseconds that ticks once a second.
 */
abstract class CountDown(millis: Long) : CountDownTimer(millis, 1000L)
