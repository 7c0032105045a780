/*
 * Response model for one game category entry: its id, its title and a raw list of tags.
 */
package com.bridetra.platform.ui.model;

import java.util.List;

import com.bridetra.platform.response.BaseResponse;

public class GameEntry extends BaseResponse{
	
	/**
	 * Defaults to "0", so getCategoryId returns null only after setCategoryId(null).
	 */
	private String categoryId = "0";
	
	private String title;
	
	private List tags;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setTags(List tags) {
		this.tags = tags;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List getTags() {
		return tags;
	}

	

}
