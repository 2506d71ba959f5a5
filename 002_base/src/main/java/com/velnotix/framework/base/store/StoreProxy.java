/*
 * Wraps another Store and forwards every call to it inside a try block. When throwException is
 * set, a failure is rethrown as StoreUnavailableException. Otherwise the failure is swallowed and
 * a fallback value is returned: null, the caller's default, false or 0.
 */
package com.velnotix.framework.base.store;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class StoreProxy implements Store{
	
	/**
	 * The wrapped store that every call is delegated to; it is fixed at construction.
	 */
	private Store store;
	/**
	 * Chooses between failing loudly and degrading to fallback values.
	 */
	private boolean throwException;
	
	public StoreProxy(Store store,boolean throwException) {
		this.store = store;
		this.throwException = throwException;
	}

	/**
	 * Rethrows only when the flag is set; otherwise it returns, and the caller's code after the
	 * catch block supplies the fallback. Only Exception is caught, so Errors from the wrapped
	 * store still propagate.
	 */
	private void tryThrowException(Exception e) {
		if(throwException) {
			throw new StoreUnavailableException(e);
		}
	}

	@Override
	public Object get(String key) {
		try {
			return store.get(key);
		}catch (Exception e) {
			tryThrowException(e);
		}
		return null;
	}

	@Override
	public void set(String key, Object obj) {
		try {
			store.set(key, obj);
		}catch (Exception e) {
			tryThrowException(e);	
		}
	}

	@Override
	public void delete(String key) {
		try {
			store.delete(key);
		}catch (Exception e) {
			tryThrowException(e);	
		}
	}

	@Override
	public String[] keys(String domainKey) {
		try {
			return store.keys(domainKey);
		}catch (Exception e) {
			tryThrowException(e);
		}
		return null;
	}

	@Override
	public void put(String domainKey, String key, Object obj) {
		try {
			store.put(domainKey, key, obj);
		}catch (Exception e) {
			tryThrowException(e);	
		}
	}

	@Override
	public void delete(String domainKey, String key) {
		try {
			store.delete(domainKey, key);
		}catch (Exception e) {
			tryThrowException(e);	
		}		
	}

	@Override
	public void invalidate(String domainKey) {
		try {
			store.invalidate(domainKey);
		}catch (Exception e) {
			tryThrowException(e);	
		}		
	}

	@Override
	public Object get(String domainKey, String key) {
		try {
			return store.get(domainKey, key);
		}catch (Exception e) {
			tryThrowException(e);
		}
		return null;
	}

	@Override
	public <T> T get(String domainKey, String key, T defaultValue) {
		try {
			return store.get(domainKey, key, defaultValue);
		}catch (Exception e) {
			tryThrowException(e);
		}
		return defaultValue;
	}

	@Override
	public Map<String, Object> entries(String domainKey) {
		try {
			return store.entries(domainKey);
		}catch (Exception e) {
			tryThrowException(e);
		}
		return null;
	}

	@Override
	public void expire(String key,long timeOut, TimeUnit timeUnit) {
		try {
			store.expire(key,timeOut, timeUnit);
		}catch (Exception e) {
			tryThrowException(e);
		}		
	}

	@Override
	public boolean hasKey(String key) {
		try {
			return store.hasKey(key);
		}catch (Exception e) {
			tryThrowException(e);
		}
		return false;
	}

	@Override
	public int order() {
		try {
			return store.order();
		}catch (Exception e) {
			tryThrowException(e);
		}
		return 0;
	}

}
