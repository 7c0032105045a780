/*
 * Response model carrying two raw lists, a hot list and a game list; each stays null until its
 * setter runs.
 */
package com.bridetra.platform.ui.model;

import java.util.List;

import com.bridetra.platform.response.BaseResponse;

public class GameListInfo extends BaseResponse{
	
	private List hotList;

	private List gameList;

	public List getHotList() {
		return hotList;
	}

	public void setHotList(List hotList) {
		this.hotList = hotList;
	}

	public List getGameList() {
		return gameList;
	}

	public void setGameList(List gameList) {
		this.gameList = gameList;
	}

}
