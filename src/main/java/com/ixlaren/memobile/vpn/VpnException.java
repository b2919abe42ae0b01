/*
 * Checked exceptions tagged with the name of the VPN that raised them. Three nested subclasses
 * separate connection, initialization and argument errors. Each has constructors with and without
 * a cause.
 */
package com.ixlaren.memobile.vpn;

public abstract class VpnException extends Exception {
    private static final long serialVersionUID = -8003097251558306316L;

    private String mVpn;

    public VpnException(String vpn, String detailMessage) {
        super(detailMessage);
        mVpn = vpn;
    }

    public VpnException(String vpn, String message, Throwable cause) {
        super(message, cause);
        mVpn = vpn;
    }

    @Override
    public String getMessage() {
        // The VPN name is put before the detail text with a full-width colon. For example, vpn
        // "SangForVpn" and message "timeout" give "SangForVpn：timeout". A null name prints as
        // "null".
        return mVpn + "：" + super.getMessage();
    }

    public static class VpnConnException extends VpnException {
        private static final long serialVersionUID = 6607165656253777630L;

        public VpnConnException(String vpn, String detailMessage) {
            super(vpn, detailMessage);
        }

        public VpnConnException(String vpn, String message, Throwable cause) {
            super(vpn, message, cause);
        }
    }

    public static class VpnInitException extends VpnException {
        private static final long serialVersionUID = -210412508864708345L;

        public VpnInitException(String vpn, String detailMessage) {
            super(vpn, detailMessage);
        }

        public VpnInitException(String vpn, String message, Throwable cause) {
            super(vpn, message, cause);
        }
    }

    public static class VpnIllegalArgumentsException extends VpnException {
        private static final long serialVersionUID = -210412508864708345L;

        public VpnIllegalArgumentsException(String vpn, String detailMessage) {
            super(vpn, detailMessage);
        }

        public VpnIllegalArgumentsException(String vpn, String message, Throwable cause) {
            super(vpn, message, cause);
        }
    }
}
