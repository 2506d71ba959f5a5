/*
 * Serializes objects to JSON text with one shared ObjectMapper, which Jackson allows to be reused
 * across threads.
 */
package com.velnotix.framework.common.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 工具, 基于 Jackson
 */
public class JSONUtils {

	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	public static String toJSON(Object object) throws JsonProcessingException {
		return OBJECT_MAPPER.writeValueAsString(object);
	}
}
