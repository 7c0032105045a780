/*
 * Holds the details of one game for the UI. It adds icon, type, size, download, version,
 * description, picture and video fields to the id, description and name kept by BaseGameInfo, and
 * it is Serializable.
 */
package com.bridetra.platform.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameDetailsInfo extends BaseGameInfo implements Serializable {

	private String icon;
	
	private String type;
	
	private String size;
	
	public String downloadUrl;
	
	private String downloadCount;
	
	private String version;
	
	private int versionCode;
	
	private String description;
	
	/**
	 * Starts as an empty list, so toString prints [] rather than null when no pictures have been
	 * added.
	 */
	private List pictures = new ArrayList(); 

	private String videoUrl;
	
	private String videoTime;
	
	public GameDetailsInfo(String gameid, String desc, String name) {
		super(gameid, desc, name);
		
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getVersion() {
		return version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	
	@Override
	public String toString() {
		// The labels use mGame-prefixed names that differ from the field names. The id,
		// description and name held by BaseGameInfo are left out of this output.
		return "GameDetailsInfo [mGameIcon=" + icon + ", mGameType=" + type
				+ ", mGameSize=" + size + ", mGameDownLoadURL="
				+ downloadUrl + ", mGameDownLoadCount=" + downloadCount
				+ ", mGameVersion=" + version + ", mGameVersionCode="
				+ versionCode + ", mGameDescription=" + description
				+ ", mGamePictures=" + pictures + ", mGameVideoURL="
				+ videoUrl + ", mGameVideoTime=" + videoTime + "]";
	}
	
	
	
}
