/*
 * Handles the "logUpload" request. It maps the request onto an UploadLog, turns its from and to
 * dates written as yyyy-MM-dd into yyyyMMdd integers, and fires the result as an event under the
 * handler's API key. A blank from becomes 0 and a blank to becomes today's date. A non-blank date
 * that fails the pattern is logged and the request is dropped without firing.
 */
package com.ixlaren.global.handler;

import com.ixlaren.api.JimRequest;
import com.ixlaren.common.Strings;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.Context;
import com.ixlaren.global.model.UploadLog;
import com.ixlaren.transport.TransportChannel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class LogUploadHandler extends BaseBizTransportReceiveHandler<JimRequest> {

    /**
     * Accepts years 2000 to 2999, months 01 to 12 and days 00 to 31, checking the shape of the
     * string only.
     */
    private final Pattern pattern = Pattern.compile("^2\\d{3}-(0[1-9]|1[0-2])-([0-2]\\d|3[0-1])$");

    @Override
    public JimRequest newInstance() {
        return JimRequest.emptyRequest();
    }

    @Override
    protected String apiKey() {
        return "logUpload";
    }

    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        UploadLog uploadLog = request.asClass(UploadLog.class);
        String from = uploadLog.getFrom();
        if (Strings.isBlank(from)) {
            uploadLog.setNumFrom(0);
        } else {
            if (pattern.matcher(from).matches()) {
                // Removing the two dashes leaves eight digits, at most 29991231, which always fits
                // in an int.
                uploadLog.setNumFrom(Integer.valueOf(from.replaceAll("-","")));
            } else {
                JimLog.error("logUpload from is invalidate raw is: " + from);
                return;
            }
        }

        String to = uploadLog.getTo();
        if (Strings.isBlank(to)) {

            // Uses the current date in the JVM's default time zone.
            String format = new SimpleDateFormat("yyyyMMdd").format(new Date());
            uploadLog.setNumTo(Integer.valueOf(format));
        } else {
            if (pattern.matcher(to).matches()) {
                uploadLog.setNumTo(Integer.valueOf(to.replaceAll("-","")));
            } else {
                JimLog.error("logUpload to is invalidate raw is: " + to);
                return;
            }
        }
        fireApiObj(uploadLog);
    }
}
