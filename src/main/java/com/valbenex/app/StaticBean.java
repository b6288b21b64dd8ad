/*
 * Serializable holder for one about topic, pairing an int picture reference with heading and
 * detail strings. The setters do no checks.
 */
package com.valbenex.app;

import java.io.Serializable;

/**
 * One about topic: its heading, text and picture.
 */
public class StaticBean implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An int, the form of the drawable resource ids that the about pages show.
	 */
	private int image;
	private String heading;
	private String detail;

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
