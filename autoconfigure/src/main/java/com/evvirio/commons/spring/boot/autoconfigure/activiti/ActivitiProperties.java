/*
 * Binds settings under the activiti prefix for ActivitiAutoConfiguration, which reads them through
 * the getters when it builds the SpringProcessEngineConfiguration. Each setter takes the raw
 * string and runs it through AESUtils.decrypt. It then stores the text as is, converts it to
 * Boolean through toBoolean, or converts it to Integer through NumberUtils. A field whose setter
 * Spring never calls keeps its initial value, such as history "full" or one timer job per
 * acquisition. Any exception from decryption propagates out of the setter.
 */
package com.evvirio.commons.spring.boot.autoconfigure.activiti;

import com.evvirio.commons.encoder.AESUtils;
import com.evvirio.commons.lang.NumberUtils;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * <p>
 * The Class ActivitiProperties.
 * </p>
 */
@ConfigurationProperties(prefix = "activiti")
public class ActivitiProperties {

	/* The mail. */
	private MailProperties mail;

	/* The database schema update. */
	private String databaseSchemaUpdate = "true";

	/* The jpa handle transaction. */
	private Boolean jpaHandleTransaction = Boolean.TRUE;

	/* The jpa close entity manager. */
	private Boolean jpaCloseEntityManager = Boolean.TRUE;

	/* The activiti 5 compatibility enabled. */
	private Boolean activiti5CompatibilityEnabled = Boolean.TRUE;

	/* The history. */
	private String history = "full";

	/* The async executor activate. */
	private Boolean asyncExecutorActivate = Boolean.TRUE;

	/* The async executor max timer jobs per acquisition. */
	private Integer asyncExecutorMaxTimerJobsPerAcquisition = NumberUtils.INTEGER_ONE;

	/**
	 * <p>
	 * to boolean.
	 * </p>
	 *
	 * @param value the encrypted value
	 * @param defaultValue the default value
	 * @return the boolean
	 */
	private Boolean toBoolean(String value, Boolean defaultValue) throws Exception {

		// Every Boolean setter goes through here, so flag values must be encrypted just like the
		// string properties.
		String decryptedValue = AESUtils.decrypt(value);

		// BooleanUtils.toBooleanObject maps words such as "true", "yes" or "on" to TRUE and
		// "false", "no" or "off" to FALSE, and returns null for anything else, such as "maybe".
		Boolean finalValue = BooleanUtils.toBooleanObject(decryptedValue);
		// On null the caller's current field value comes back, so an unrecognized word leaves the
		// default TRUE in place.
		return finalValue == null ? defaultValue : finalValue;
	}

	/**
	 * Null until Spring binds activiti.mail.*; ActivitiAutoConfiguration then skips every mail
	 * setting.
	 */
	public MailProperties getMail() {
		return mail;
	}

	public void setMail(MailProperties mail) {
		this.mail = mail;
	}

	public String getDatabaseSchemaUpdate() {
		return databaseSchemaUpdate;
	}

	public void setDatabaseSchemaUpdate(String databaseSchemaUpdate) throws Exception {

		// Kept as decrypted text and handed unchanged to setDatabaseSchemaUpdate on the engine
		// configuration.
		this.databaseSchemaUpdate = AESUtils.decrypt(databaseSchemaUpdate);
	}

	public Boolean getJpaHandleTransaction() {
		return jpaHandleTransaction;
	}

	public void setJpaHandleTransaction(String jpaHandleTransaction) throws Exception {
		this.jpaHandleTransaction = toBoolean(jpaHandleTransaction, this.jpaHandleTransaction);
	}

	public Boolean getJpaCloseEntityManager() {
		return jpaCloseEntityManager;
	}

	public void setJpaCloseEntityManager(String jpaCloseEntityManager) throws Exception {
		this.jpaCloseEntityManager = toBoolean(jpaCloseEntityManager, this.jpaCloseEntityManager);
	}

	public Boolean getActiviti5CompatibilityEnabled() {
		return activiti5CompatibilityEnabled;
	}

	public void setActiviti5CompatibilityEnabled(String activiti5CompatibilityEnabled) throws Exception {
		this.activiti5CompatibilityEnabled = toBoolean(activiti5CompatibilityEnabled, this.activiti5CompatibilityEnabled);
	}

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) throws Exception {
		this.history = AESUtils.decrypt(history);
	}

	public Boolean getAsyncExecutorActivate() {
		return asyncExecutorActivate;
	}

	public void setAsyncExecutorActivate(String asyncExecutorActivate) throws Exception {
		this.asyncExecutorActivate = toBoolean(asyncExecutorActivate, this.asyncExecutorActivate);
	}

	public Integer getAsyncExecutorMaxTimerJobsPerAcquisition() {
		return asyncExecutorMaxTimerJobsPerAcquisition;
	}

	public void setAsyncExecutorMaxTimerJobsPerAcquisition(String asyncExecutorMaxTimerJobsPerAcquisition) throws Exception {
		// The decrypted text is converted with the current value, initially one, as the second
		// argument, as toBoolean does for flags.
		String decryptedValue = AESUtils.decrypt(asyncExecutorMaxTimerJobsPerAcquisition);

		this.asyncExecutorMaxTimerJobsPerAcquisition = NumberUtils.toInteger(decryptedValue, this.asyncExecutorMaxTimerJobsPerAcquisition);
	}

}
