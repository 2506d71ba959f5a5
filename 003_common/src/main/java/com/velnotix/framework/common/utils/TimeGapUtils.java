package com.velnotix.framework.common.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用于跟踪程序片断工具, 所有接口只会在DEBUG模式下启动跟踪.
 */
public class TimeGapUtils {
	/**
	 * Nanoseconds per millisecond, 1,000,000, used to split a gap into whole milliseconds and
	 * remainder.
	 */
	private static final long NANOS_PER_MILLI = TimeUnit.NANOSECONDS.convert(1, TimeUnit.MILLISECONDS);

	private static final Logger LOG = LoggerFactory.getLogger(TimeGapUtils.class);

	/**
	 * Keyed by thread so concurrent traces do not mix; weak keys let entries for finished threads
	 * be dropped. The map is synchronized, since request threads use it at once.
	 */
	private static final Map<Thread, Map<String, Long>> WEAK_MAP = Collections.synchronizedMap(new WeakHashMap<Thread, Map<String, Long>>());

	private TimeGapUtils() {
	}

	/**
	 * 开始跟踪时间片断
	 * 
	 * @param key 本次跟踪项目名称, 重复的跟踪只会记录最后一次
	 */
	public static void start(String key) {
		start(key, false);
	}

	/**
	 * 开始跟踪时间片断
	 * 
	 * @param key 本次跟踪项目名称, 重复的跟踪只会记录最后一次
	 */
	public static void start(String key, boolean print) {
		// When debug logging is off, nothing is recorded, so a later end only logs the short form
		// if debug is later enabled.
		if (!LOG.isDebugEnabled()) {
			return;
		}

		try {
			Thread thread = Thread.currentThread();
			long time = System.nanoTime();

			if (print) {
				LOG.debug("START : {} {}", key, thread);
			}

			Map<String, Long> analysisMap = WEAK_MAP.get(thread);
			if (null == analysisMap) {
				analysisMap = new HashMap<String, Long>();
				WEAK_MAP.put(thread, analysisMap);
			}

			analysisMap.put(key, time);
		} catch (Exception e) {
			LOG.debug("", e);
		}
	}

	/**
	 * 结束跟踪时间片断
	 * 
	 * @param key 本次跟踪项目名称, 必须与开头的key保持一致
	 */
	public static void end(String key) {
		if (!LOG.isDebugEnabled()) {
			return;
		}

		try {
			Thread thread = Thread.currentThread();

			Map<String, Long> analysisMap = WEAK_MAP.get(thread);
			if (null != analysisMap && analysisMap.containsKey(key)) {
				// Removing the start time means a second end for the same key takes the else
				// branch. Example: gap 2,500,300 ns logs 2 ms and 500300 ns.
				long gap = System.nanoTime() - analysisMap.remove(key);

				LOG.debug("END : {} {} 用时 : {} 毫秒 {} 纳秒", key, thread, gap / NANOS_PER_MILLI, gap % NANOS_PER_MILLI);
			} else {
				LOG.debug("END : {} {} ", key, thread);
			}
		} catch (Exception e) {
			LOG.debug("", e);
		}
	}
}
