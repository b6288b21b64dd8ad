/*
 * Plain Serializable record of one push message: its numeric id and its text.
 */
package com.valbenex.app.bean;

import java.io.Serializable;

/**
 * One push message; Serializable, as it travels in a Bundle.
 */
public class NotificationBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when never set. PushTest shows that a message arriving without an id is not stored.
	 */
	private int id_notification;
	private String message;

	public int getId_notification() {
		return id_notification;
	}

	public void setId_notification(int id_notification) {
		this.id_notification = id_notification;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
