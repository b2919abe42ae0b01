/*
 * Sends "room" requests through the inherited execute method and turns each JimResponse into a
 * typed callback. A successful join yields a JoinRoom mapped from the response, and a successful
 * leave yields true. An unsuccessful response becomes a JimServiceException carrying the server
 * code and message, while transport failures are passed on unchanged.
 */
package com.ixlaren.rtconn.service.impl;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.global.service.IMServiceEntrance;
import com.ixlaren.rtconn.model.JoinRoom;
import com.ixlaren.rtconn.service.RealTimeConnService;

public class RealTimeConnServiceImpl extends IMServiceEntrance implements RealTimeConnService {

    @Override
    public void joinRoom(String roomId,boolean device, ActionListener<JoinRoom> listener) {

        JimRequest jimRequest = JimRequest.newRequest("room");

        jimRequest.putData("type", "join");
        jimRequest.putData("id", roomId);
        // The interface names this flag video, but it is sent to the server under the key
        // "device".
        jimRequest.putData("device", device);


        execute(jimRequest, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse jimResponse ) {
                if (jimResponse.isSuccess()) {

                    JoinRoom joinRoom = jimResponse.asClass(JoinRoom.class);

                    listener.onResponse(joinRoom);

                } else {

                    // A non-success response is reported as a failure here, so the caller's
                    // listener is reached through one of its two methods for each response.
                    listener.onFailure(new JimServiceException(jimResponse.getCode(), jimResponse.getMsg()));

                }
            }

            @Override
            public void onFailure(Throwable e ) {

                // Errors from execute reach the caller as the original Throwable, without
                // wrapping.
                listener.onFailure(e);

            }
        });
    }

    @Override
    public void leaveRoom(String roomId, ActionListener<Boolean> listener) {

        JimRequest jimRequest = JimRequest.newRequest("room");

        jimRequest.putData("type", "leave");

        jimRequest.putData("id", roomId);

        execute(jimRequest, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse jimResponse ) {

                if (jimResponse.isSuccess()) {

                    // Leave has no payload to map, so success is reported as the constant true.
                    listener.onResponse(true);

                } else {

                    listener.onFailure(new JimServiceException(jimResponse.getCode(), jimResponse.getMsg()));

                }

            }

            @Override
            public void onFailure(Throwable e ) {

                listener.onFailure(e);

            }
        });


    }
}
