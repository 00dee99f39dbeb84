/*
 * Holds the interface name bound from commons.javamelody.interfacePointcut, which the JavaMelody
 * addon configuration reads to build its interface pointcut.
 */
package com.evvirio.commons.spring.boot.autoconfigure.monitoring;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * JavaMelodyProperties
 * 
 * 
 *
 */
@ConfigurationProperties(prefix = "commons.javamelody")
public class JavaMelodyProperties {

	private String interfacePointcut;

	public String getInterfacePointcut() {
		return interfacePointcut;
	}

	public void setInterfacePointcut(String interfacePointcut) {
		this.interfacePointcut = interfacePointcut;
	}
}
