package com.evvirio.commons.spring.boot.autoconfigure.activiti;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.persistence.EntityManagerFactory;

import javax.sql.DataSource;

import org.activiti.compatibility.spring.SpringActiviti5CompatibilityHandlerFactory;
import org.activiti.engine.FormService;
import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.compatibility.Activiti5CompatibilityHandlerFactory;
import org.activiti.spring.ProcessEngineFactoryBean;
import org.activiti.spring.SpringProcessEngineConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * <p>
 * The Class ActivitiAutoConfiguration.
 * </p>
 */
@Configuration
@ConditionalOnClass({ SpringActiviti5CompatibilityHandlerFactory.class, ProcessEngine.class, SpringProcessEngineConfiguration.class })
@ConditionalOnProperty(prefix="activiti.mail", name={"host","username","checksum"})
@EnableConfigurationProperties(ActivitiProperties.class)
public class ActivitiAutoConfiguration {

	/**
	 * <p>
	 * activiti5 compability factory.
	 * </p>
	 *
	 * @return the spring activiti 5 compatibility handler factory
	 */
	@Bean
	@ConditionalOnMissingBean(SpringActiviti5CompatibilityHandlerFactory.class)
	public SpringActiviti5CompatibilityHandlerFactory activiti5CompabilityFactory() {
		// Registered only when the application defines no handler factory of its own.
		// processEngineConfiguration receives this bean through the
		// Activiti5CompatibilityHandlerFactory type.
		return new SpringActiviti5CompatibilityHandlerFactory();
	}

	/**
	 * <p>
	 * process engine configuration.
	 * </p>
	 *
	 * @param dataSource                        the data source
	 * @param transactionManager                the transaction manager
	 * @param entityManagerFactory              the entity manager factory
	 * @param activiti5CompatibilityHandlerFactory the activiti 5 compatibility handler factory
	 * @param activitiProperties                the activiti properties
	 * @return the spring process engine configuration
	 */
	@Bean
	@ConditionalOnMissingBean(SpringProcessEngineConfiguration.class)
	public SpringProcessEngineConfiguration processEngineConfiguration(DataSource dataSource, PlatformTransactionManager transactionManager, EntityManagerFactory entityManagerFactory,
			Activiti5CompatibilityHandlerFactory activiti5CompatibilityHandlerFactory, ActivitiProperties activitiProperties) {

		// Built only when the application supplies none. The whole class is active only when the
		// three Activiti classes are on the classpath and activiti.mail.host,
		// activiti.mail.username and activiti.mail.checksum are all set, none of them equal to
		// "false".
		SpringProcessEngineConfiguration processEngineConfiguration = new SpringProcessEngineConfiguration();
		MailProperties mailProperties = activitiProperties.getMail();
		// Guards the case where no activiti.mail object was bound; the mail settings are then left
		// unset here.
		if (mailProperties != null) {
			processEngineConfiguration.setMailServerHost(mailProperties.getHost());
			processEngineConfiguration.setMailServerPort(mailProperties.getPort());
			// The username doubles as the default sender address, and the checksum value is passed
			// as the mail server password.
			processEngineConfiguration.setMailServerDefaultFrom(mailProperties.getUsername());
			processEngineConfiguration.setMailServerUsername(mailProperties.getUsername());
			processEngineConfiguration.setMailServerPassword(mailProperties.getChecksum());
		}
		// Engine work runs on the application's DataSource and transaction manager, and JPA use
		// goes through the shared EntityManagerFactory.
		processEngineConfiguration.setDataSource(dataSource);
		processEngineConfiguration.setTransactionManager(transactionManager);
		processEngineConfiguration.setJpaEntityManagerFactory(entityManagerFactory);

		// These come from ActivitiProperties, whose defaults apply to anything not configured:
		// schema update "true", history "full", and the JPA, compatibility and async executor
		// flags on.
		processEngineConfiguration.setDatabaseSchemaUpdate(activitiProperties.getDatabaseSchemaUpdate());
		processEngineConfiguration.setJpaHandleTransaction(activitiProperties.getJpaHandleTransaction());
		processEngineConfiguration.setJpaCloseEntityManager(activitiProperties.getJpaCloseEntityManager());

		// The flag and the handler factory are set together. The factory is the
		// activiti5CompabilityFactory bean unless the application supplied another.
		processEngineConfiguration.setActiviti5CompatibilityEnabled(activitiProperties.getActiviti5CompatibilityEnabled());

		processEngineConfiguration.setActiviti5CompatibilityHandlerFactory(activiti5CompatibilityHandlerFactory);

		processEngineConfiguration.setHistory(activitiProperties.getHistory());

		processEngineConfiguration.setAsyncExecutorActivate(activitiProperties.getAsyncExecutorActivate());
		processEngineConfiguration.setAsyncExecutorMaxTimerJobsPerAcquisition(activitiProperties.getAsyncExecutorMaxTimerJobsPerAcquisition());
		return processEngineConfiguration;
	}

	/**
	 * <p>
	 * process engine factory bean.
	 * </p>
	 *
	 * @param processEngineConfiguration the process engine configuration
	 * @return the process engine factory bean
	 */
	@Bean
	@ConditionalOnMissingBean(ProcessEngineFactoryBean.class)
	public ProcessEngineFactoryBean processEngineFactoryBean(SpringProcessEngineConfiguration processEngineConfiguration) {
		// Wraps the configuration so that processEngine can obtain the built engine from it.
		ProcessEngineFactoryBean processEngineFactoryBean = new ProcessEngineFactoryBean();
		processEngineFactoryBean.setProcessEngineConfiguration(processEngineConfiguration);
		return processEngineFactoryBean;
	}

	/**
	 * <p>
	 * process engine.
	 * </p>
	 *
	 * @param processEngineFactoryBean the process engine factory bean
	 * @return the process engine
	 * @throws Exception the exception
	 */
	@Bean
	@ConditionalOnMissingBean(ProcessEngine.class)
	public ProcessEngine processEngine(ProcessEngineFactoryBean processEngineFactoryBean) throws Exception {
		// Any failure while building the engine is thrown from here and stops the context from
		// starting.
		return processEngineFactoryBean.getObject();
	}

	/**
	 * <p>
	 * repository service.
	 * </p>
	 *
	 * @param processEngine the process engine
	 * @return the repository service
	 */
	@Bean
	@ConditionalOnMissingBean(RepositoryService.class)
	public RepositoryService repositoryService(ProcessEngine processEngine) {
		// Every service bean below comes from the single engine, so all of them share its
		// configuration, DataSource and transactions. An application bean of the same type
		// replaces any one of them.
		return processEngine.getRepositoryService();
	}

	/**
	 * <p>
	 * runtime service.
	 * </p>
	 *
	 * @param processEngine the process engine
	 * @return the runtime service
	 */
	@Bean
	@ConditionalOnMissingBean(RuntimeService.class)
	public RuntimeService runtimeService(ProcessEngine processEngine) {
		return processEngine.getRuntimeService();
	}

	/**
	 * <p>
	 * task service.
	 * </p>
	 *
	 * @param processEngine the process engine
	 * @return the task service
	 */
	@Bean
	@ConditionalOnMissingBean(TaskService.class)
	public TaskService taskService(ProcessEngine processEngine) {
		return processEngine.getTaskService();
	}

	/**
	 * <p>
	 * history service.
	 * </p>
	 *
	 * @param processEngine the process engine
	 * @return the history service
	 */
	@Bean
	@ConditionalOnMissingBean(HistoryService.class)
	public HistoryService historyService(ProcessEngine processEngine) {
		return processEngine.getHistoryService();
	}

	/**
	 * <p>
	 * management service.
	 * </p>
	 *
	 * @param processEngine the process engine
	 * @return the management service
	 */
	@Bean
	@ConditionalOnMissingBean(ManagementService.class)
	public ManagementService managementService(ProcessEngine processEngine) {
		return processEngine.getManagementService();
	}

	/**
	 * <p>
	 * identity service.
	 * </p>
	 *
	 * @param processEngine the process engine
	 * @return the identity service
	 */
	@Bean
	@ConditionalOnMissingBean(IdentityService.class)
	public IdentityService identityService(ProcessEngine processEngine) {
		return processEngine.getIdentityService();
	}

	/**
	 * <p>
	 * form service.
	 * </p>
	 *
	 * @param processEngine the process engine
	 * @return the form service
	 */
	@Bean
	@ConditionalOnMissingBean(FormService.class)
	public FormService formService(ProcessEngine processEngine) {
		return processEngine.getFormService();
	}

	/**
	 * <p>
	 * object mapper.
	 * </p>
	 *
	 * @return the object mapper
	 */
	@Bean
	@ConditionalOnMissingBean(value = { ObjectMapper.class })
	public ObjectMapper objectMapper() {
		// Plain ObjectMapper with default settings, created only when the context has no
		// ObjectMapper bean. It exists only while the Activiti conditions on this class hold.
		return new ObjectMapper();
	}
}
