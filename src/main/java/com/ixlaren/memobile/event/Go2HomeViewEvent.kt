package com.ixlaren.memobile.event

/**
 * 让渲染的页面回到首页的事件
 * */
data class Go2HomeViewEvent(val reConnectServer:Boolean = false)
