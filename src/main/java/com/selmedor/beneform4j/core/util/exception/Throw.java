/*
 * Rethrows any exception unchecked: runtime exceptions as they are, checked ones wrapped in a
 * RuntimeException.
 */
package com.selmedor.beneform4j.core.util.exception;

public class Throw {

	/**
	 * 抛出运行时异常（受检异常将被包装）
	 */
	public static void throwRuntimeException(Exception e) {
		if (e instanceof RuntimeException) {
			throw (RuntimeException) e;
		}
		throw new RuntimeException(e);
	}
}
