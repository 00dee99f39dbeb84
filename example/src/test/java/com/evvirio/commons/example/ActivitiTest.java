/*
 * Starts the example application with encrypted activiti.* settings and checks that the process
 * engine configuration holds the decrypted values. It then runs a one-task BPMN process from start
 * to end. A second case sets only the mail host and username and expects no ProcessEngine bean at
 * all.
 */
package com.evvirio.commons.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.activiti.engine.impl.history.HistoryLevel;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

class ActivitiTest {

	/**
	 * The smallest process that exercises a task: start, one user task with id check, then end.
	 * Its process id, review, is the key the test later starts it by.
	 */
	private static final String PROCESS = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' targetNamespace='t'>"
			+ "<process id='review' isExecutable='true'><startEvent id='start'/><sequenceFlow id='f1' sourceRef='start' targetRef='check'/>"
			+ "<userTask id='check'/><sequenceFlow id='f2' sourceRef='check' targetRef='end'/><endEvent id='end'/></process></definitions>";

	@Test
	void engineGetsDecryptedSettingsAndRunsAProcess() throws Exception {
		// Every value is encrypted, including the port and the history level, so the engine sees
		// them only after decryption; the value "off" is expected to deactivate the async
		// executor.
		try (ConfigurableApplicationContext context = Jobs.start("activiti.mail.host=" + Jobs.enc("smtp.local"),
				"activiti.mail.port=" + Jobs.enc("2525"), "activiti.mail.username=" + Jobs.enc("bot@local"),
				"activiti.mail.checksum=" + Jobs.enc("pw"), "activiti.history=" + Jobs.enc("activity"),
				"activiti.async-executor-activate=" + Jobs.enc("off"))) {
			ProcessEngineConfigurationImpl configuration = (ProcessEngineConfigurationImpl) context.getBean(ProcessEngine.class)
					.getProcessEngineConfiguration();
			assertEquals("smtp.local", configuration.getMailServerHost());
			assertEquals(2525, configuration.getMailServerPort());
			// No separate sender setting is given, and the default from address is expected to
			// equal the username.
			assertEquals("bot@local", configuration.getMailServerDefaultFrom());
			assertEquals("bot@local", configuration.getMailServerUsername());
			// The activiti.mail.checksum setting is expected to become the mail server password.
			assertEquals("pw", configuration.getMailServerPassword());
			assertEquals(HistoryLevel.ACTIVITY, configuration.getHistoryLevel());
			assertFalse(configuration.isAsyncExecutorActivate());

			// Deploy the process, start one instance, complete its only task, then check that the
			// instance has ended and the query finds nothing.
			context.getBean(ProcessEngine.class).getRepositoryService().createDeployment().addString("review.bpmn20.xml", PROCESS).deploy();
			String id = context.getBean(RuntimeService.class).startProcessInstanceByKey("review").getId();
			TaskService taskService = context.getBean(TaskService.class);
			// singleResult requires exactly one open task for this instance, which is the check
			// task.
			taskService.complete(taskService.createTaskQuery().processInstanceId(id).singleResult().getId());
			assertNull(context.getBean(RuntimeService.class).createProcessInstanceQuery().processInstanceId(id).singleResult());
		}
	}

	@Test
	void noEngineWithoutAllThreeMailSettings() throws Exception {
		try (ConfigurableApplicationContext context = Jobs.start("activiti.mail.host=" + Jobs.enc("smtp.local"),
				"activiti.mail.username=" + Jobs.enc("bot@local"))) {
			assertTrue(context.getBeansOfType(ProcessEngine.class).isEmpty());
		}
	}
}
