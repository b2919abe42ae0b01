/*
 * Asynchronous room operations whose outcome reaches the caller only through the given
 * ActionListener.
 */
package com.ixlaren.rtconn.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.rtconn.model.JoinRoom;

public interface RealTimeConnService {


    void joinRoom(String roomId,boolean video, ActionListener<JoinRoom> listener);

    void leaveRoom(String roomId, ActionListener<Boolean> listener);

}
