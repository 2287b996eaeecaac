/*
 * Singleton holding the message of the day, its subtitle and an accepted flag that the dialog
 * listeners set; setting the message also saves it in device preferences under "MessageOfDay".
 */
package unnamed;

import com.valtetro.androidspeed.contexts.ApplicationContext;

public final class MessageHolder {
	public boolean accepted;
	public String messageOfDay;
	public String subtitle;

	protected MessageHolder() {
	}

	public final void setMessageOfDay(String messageOfDay) {
		this.messageOfDay = messageOfDay;
		ApplicationContext.INSTANCE.getDevicePreferences().setString("MessageOfDay", messageOfDay);
	}

	private static MessageHolder instance;

	public static MessageHolder getInstance() {
		if (instance == null)
			instance = new MessageHolder();

		return instance;
	}
}
