/*
 * Unchecked counterpart of the business exception: each constructor forwards its message and cause
 * to RuntimeException, so throwing it needs no throws clause.
 */
package com.ixlaren.mmbusinesslogiclayer.http.ex;

/**
 * 业务运行时异常
 */
public class BizRuntimeException extends RuntimeException{

	public BizRuntimeException() {
		super();
	}

	public BizRuntimeException(String detailMessage) {
		super(detailMessage);
	}

	public BizRuntimeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BizRuntimeException(Throwable throwable) {
		super(throwable);
	}
	
}
