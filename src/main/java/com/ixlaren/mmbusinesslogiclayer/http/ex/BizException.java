/*
 * Checked exception for business-rule failures; each constructor only forwards its message and
 * cause to Exception, so callers must declare or catch it.
 */
package com.ixlaren.mmbusinesslogiclayer.http.ex;

/**业务异常
 */
public class BizException extends Exception {

	private static final long serialVersionUID = 6975451681422452587L;

	
	public BizException()
	{
		super();
	}
	public BizException(String detailMessage) {
		super(detailMessage);
	}
	public BizException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
	public BizException(Throwable cause) {
		super(cause);
	}
	
	
}
