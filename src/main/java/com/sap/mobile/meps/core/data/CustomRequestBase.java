/*
 * A request sent outside the query queue that carries a caller tag and a result handler, both set
 * after construction.
 */
package com.sap.mobile.meps.core.data;

/**
 * A request that EntityManager.sendCustomRequest sends outside the query queue: it carries the
 * caller's tag and the handler told of its result.
 */
public abstract class CustomRequestBase extends RequestBase {

	private Object tag;
	private IEntityCustomRequestHandler handler;

	/**
	 * The request method is passed unchanged to RequestBase. The tag and handler stay null until
	 * set.
	 */
	public CustomRequestBase(int requestMethod) {
		super(requestMethod);
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public IEntityCustomRequestHandler getHandler() {
		return handler;
	}

	public void setHandler(IEntityCustomRequestHandler handler) {
		this.handler = handler;
	}
}
