/*
 * Gives subclasses a toString that serializes the object with AppConfig.GSON.
 */
package app.model;

import app.bridge.AppConfig;

public class JsonModel {
	@Override
	public String toString() {
		return AppConfig.GSON.toJson(this);
	}
}
