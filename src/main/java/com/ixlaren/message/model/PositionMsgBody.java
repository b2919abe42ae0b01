/*
 * Holds a location message as three strings, address, longitude and latitude, built either from a
 * decoded content map or through Builder. fieldValues writes them back under the same keys the map
 * constructor reads (address, lo, la), so a body survives a map round trip, and invalidate checks
 * that none of the three is null.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.MapObject;
import com.ixlaren.common.Predication;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassName : PositionMsgBody
 * Description : 地理消息类型
 */
public class PositionMsgBody extends MessageBody {
    private static final String ADDRESS = "address";
    private static final String LO = "lo";
    private static final String LA = "la";
    private String address;
    /**
     * Coordinates stay as the strings received; nothing here parses or range-checks them.
     */
    private String longitude;
    private String latitude;

    public PositionMsgBody(Map<String, Object> contentBody) {
        super(contentBody);
        // With a null map the three fields stay null, which is exactly what the notNull checks in
        // invalidate look for.
        if (contentBody != null) {
            MapObject o = new MapObject(contentBody);
            address = o.getString(ADDRESS, null);
            longitude = o.getString(LO, null);
            latitude = o.getString(LA, null);
        }
    }

    private <T extends PositionMsgBody.Builder> PositionMsgBody(T builder) {
        super(builder);
        this.address = builder.address;
        this.longitude = builder.longitude;
        this.latitude = builder.latitude;
    }

    @Override
    public int hostedMsgType() {
        return MsgType.POSITION.getCode();
    }

    @Override
    protected Map<String, Object> fieldValues() {
        Map<String, Object> result = new HashMap<>();
        result.put(ADDRESS, this.address);
        result.put(LO, this.longitude);
        result.put(LA, this.latitude);
        return result;
    }

    @Override
    public Throwable invalidate() {
        // All three checks are chained onto one Predication, and whatever predicate() yields is
        // returned as the error.
        Predication predication = Predication.instance()
                .notNull(address, "Address为空")
                .notNull(longitude, "Longitude为空")
                .notNull(latitude, "Latitude为空");
        return predication.predicate();
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public static class Builder extends MessageBody.Builder<PositionMsgBody, Builder> {
        /**
         * Package-private so the private PositionMsgBody constructor can copy them in build.
         */
        String address;
        String longitude;
        String latitude;

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder longitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder latitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        @Override
        public PositionMsgBody build() {
            return new PositionMsgBody(this);
        }
    }
}
