/*
 * Wraps a list of GameTipsInfo entries in its public data field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class GameTips {
	public List<GameTipsInfo> data;
}
