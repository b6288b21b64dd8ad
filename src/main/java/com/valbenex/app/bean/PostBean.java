/*
 * Mutable record for one post. Title, name, text and date can be read back, while post id, user
 * id, image and the like flag have only setters in this class.
 */
package com.valbenex.app.bean;

/**
 * One post as GetPost lists it.
 */
public class PostBean {
	private int post_id;
	private int user_id;
	private String title;
	private String name;
	private String text;
	private String date;
	private String image;
	/**
	 * False until set.
	 */
	private boolean islike;

	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIslike(boolean islike) {
		this.islike = islike;
	}
}
