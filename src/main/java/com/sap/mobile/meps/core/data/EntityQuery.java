/*
 * Holds one or more query items, each pairing an entity descriptor with its options and an
 * optional handler, pushed onto the inherited queue in the order they are added. Items with no
 * handler of their own fall back to the query-wide handler, which is assigned when the query is
 * submitted.
 */
package com.sap.mobile.meps.core.data;

import com.sap.mobile.meps.core.util.Queue;

public class EntityQuery extends Queue<EntityQuery.IEntityQueryItem> {

	public interface IEntityQueryItem {
		EntityDescriptor getDescriptor();

		EntityQueryOptions getOptions();

		IEntityQueryHandler getHandler();

	}

	private class QueryData implements IEntityQueryItem {

		public EntityDescriptor desc;
		public EntityQueryOptions options;
		public IEntityQueryHandler handler;

		@Override
		public EntityDescriptor getDescriptor() {
			return desc;
		}

		@Override
		public EntityQueryOptions getOptions() {
			return options;
		}

		@Override
		public IEntityQueryHandler getHandler() {
			// The fallback is looked up at call time, so a handler set through setCommonHandler
			// after the item was added still applies; if neither is set, this returns null.
			return handler == null ? commonHandler : handler;
		}

	}

	private IEntityQueryHandler commonHandler;

	public EntityQuery() {

	}

	public EntityQuery(EntityDescriptor entity, EntityQueryOptions options) {
		super();
		add(entity, options, null);
	}

	public EntityQuery(EntityDescriptor entity, EntityQueryOptions options,
			IEntityQueryHandler handler) {
		super();
		add(entity, options, handler);
	}

	public EntityQuery addNext(EntityDescriptor entity, EntityQueryOptions options) {
		add(entity, options, null);
		return this;
	}

	public EntityQuery addNext(EntityDescriptor entity,
			EntityQueryOptions options, IEntityQueryHandler handler) {
		add(entity, options, handler);
		return this;
	}

	/**
	 * Both filled constructors and both addNext overloads go through here, and addNext returns
	 * this so items can be chained.
	 */
	private void add(EntityDescriptor entity, EntityQueryOptions options,
			IEntityQueryHandler handler) {
		QueryData data = new QueryData();
		data.desc = entity;
		data.options = options;
		data.handler = handler;
		push(data);
	}

	public void setCommonHandler(IEntityQueryHandler handler) {
		this.commonHandler = handler;
	}

}
