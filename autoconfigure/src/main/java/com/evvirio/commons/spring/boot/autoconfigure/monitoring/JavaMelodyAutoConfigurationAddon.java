/*
 * Adds a JavaMelody advisor that monitors calls on beans implementing the interface named in
 * commons.javamelody.interfacePointcut. The configuration loads only when that property is set and
 * JavaMelody's interface pointcut class is on the classpath.
 */
package com.evvirio.commons.spring.boot.autoconfigure.monitoring;

import net.bull.javamelody.MonitoredWithInterfacePointcut;
import net.bull.javamelody.MonitoringSpringAdvisor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * JavaMelody interface pointcut.
 * 
 * @see MonitoredWithInterfacePointcut
 */
@Configuration
@ConditionalOnClass(MonitoredWithInterfacePointcut.class)
@ConditionalOnProperty(prefix = "commons.javamelody", name = "interfacePointcut")
@EnableConfigurationProperties(JavaMelodyProperties.class)
public class JavaMelodyAutoConfigurationAddon {

	@Bean
	public MonitoringSpringAdvisor monitoringSpringInterfaceAdvisor(JavaMelodyProperties javaMelodyProperties)
			throws ClassNotFoundException {
		final MonitoredWithInterfacePointcut pointcut = new MonitoredWithInterfacePointcut();
		// The name comes straight from the properties; the ClassNotFoundException declared by this
		// bean method propagates from here if the name cannot be resolved, which stops context
		// startup.
		pointcut.setInterfaceName(javaMelodyProperties.getInterfacePointcut());
		final MonitoringSpringAdvisor advisor = new MonitoringSpringAdvisor();
		advisor.setPointcut(pointcut);
		return advisor;
	}
}
