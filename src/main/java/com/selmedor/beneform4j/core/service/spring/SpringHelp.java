/*
 * Keeps the ApplicationContext that Spring hands this component in a static field, so that any
 * code can then look up beans by type without being injected.
 */
package com.selmedor.beneform4j.core.service.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SpringHelp implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	/**
	 * 从Spring容器中获取指定类型的Bean
	 */
	public static <T> T getBean(Class<T> cls) {
		// Works only after Spring has called setApplicationContext; until then context is null and
		// this line throws NullPointerException.
		return context.getBean(cls);
	}
}
