/*
 * Single hook through which EventAssistSupport passes a server request to a helper.
 */
package com.ixlaren.memobile.event;

/**
 * 描述：事件监听支持，实现类以被支持类名加上"_Sup"命名，由EventAssistSupport反射创建
 */

public interface IEventAssist {

    void handleServerRequest(ServerRequestAction serverRequestAction);
}
