/*
 * Checks that the commons.javamelody.interfacePointcut setting wraps beans of the named interface
 * in an AOP proxy. It also checks that naming a class that cannot be found stops start-up.
 */
package com.evvirio.commons.example;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.springframework.aop.support.AopUtils;
import org.springframework.context.ConfigurableApplicationContext;

class JavaMelodyTest {

	/** A bean the application monitors through its interface. */
	public static class Clock implements Supplier<Long> {
		@Override
		public Long get() {
			return System.currentTimeMillis();
		}
	}

	@Test
	void beanOfTheInterfaceIsProxied() {
		// Clock is passed as a source so it becomes a bean, and it must be the only Supplier bean
		// for getBean(Supplier.class) to resolve.
		try (ConfigurableApplicationContext context = Jobs.start(Clock.class, "commons.javamelody.interfacePointcut=java.util.function.Supplier")) {
			assertTrue(AopUtils.isAopProxy(context.getBean(Supplier.class)));
		}
	}

	@Test
	void unknownInterfaceFailsStartUp() {
		assertThrows(Exception.class, () -> Jobs.start("commons.javamelody.interfacePointcut=com.example.Missing"));
	}
}
