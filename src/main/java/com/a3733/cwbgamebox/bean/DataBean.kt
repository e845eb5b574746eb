package com.a3733.cwbgamebox.bean

class DataBean
