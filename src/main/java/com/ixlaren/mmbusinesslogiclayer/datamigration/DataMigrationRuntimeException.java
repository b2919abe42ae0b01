/*
 * Unchecked exception for data migration failures. Its four constructors mirror
 * RuntimeException's, so it can carry a message, a cause, both, or neither.
 */
package com.ixlaren.mmbusinesslogiclayer.datamigration;

public class DataMigrationRuntimeException extends RuntimeException {
    private static final long serialVersionUID = -7133029142922887401L;

    public DataMigrationRuntimeException() {

    }

    public DataMigrationRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public DataMigrationRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DataMigrationRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
