/*
 * Identity of a task: implementations define equals and hashCode, plus an alias and a tag.
 */
package com.ixlaren.mmbusinesslogiclayer.http.request;

public abstract interface TaskKey {
	@Override
	public abstract boolean equals(Object obj);
	
	@Override
	public abstract int hashCode();
	
	public abstract String keyAlias();
	
	public abstract String tag();
}
