/*
 * Lazily created singleton holding the one CwDatasource that every service reaches through
 * getListener. setListener must run first, because until then getListener returns null. Each later
 * call replaces the datasource with a new one for the given language.
 */
package com.zenbevik.castlewars3d.GameEngine.database;

import com.zenbevik.castlewars3d.GameEngine.database.dbCore.iDataSource;

public class DatabaseConnector 
{
	private static DatabaseConnector instance;
	private CwDatasource datasource;
	
	public static DatabaseConnector getInstance()
	{
		if (instance == null)
			instance = new DatabaseConnector();
		return instance;
	}
	
	public static CwDatasource getListener()
	{
		return getInstance().datasource;
	}
	
	
	public void	setListener(iDataSource connector, String languageCode)
	{
		datasource = new CwDatasource(connector, languageCode);
	}
	
}
