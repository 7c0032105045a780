/*
 * Holds a game's id, description and name in final fields set once in the constructor; the class
 * implements Serializable.
 */
package com.bridetra.platform.ui.model;

import java.io.Serializable;

/**
 * A game's id, description and name.
 */
public class BaseGameInfo implements Serializable {
	private final String gameId;
	private final String desc;
	private final String name;

	public BaseGameInfo(String gameId, String desc, String name) {
		this.gameId = gameId;
		this.desc = desc;
		this.name = name;
	}
}
