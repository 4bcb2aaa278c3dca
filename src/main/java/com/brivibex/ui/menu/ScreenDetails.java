package com.brivibex.ui.menu;

/**
 * The Class ScreenDetails.
 */
public class ScreenDetails {
	
	/** The screen. */
	private Class screen;
	
	/** The enabled. */
	private boolean enabled = true;
	
	/** The icon. */
	private int icon;
	
	/** The title str. */
	private String titleStr;
	
	/** The details. */
	private Object details;
	
	/**
	 * Instantiates a new screen details.
	 *
	 * @param icon the icon
	 * @param screen the screen
	 * @param titleStr the title str
	 * @param enabled the enabled
	 */
	public ScreenDetails(int icon,Class screen,String titleStr,boolean enabled) {
		this.icon = icon;
		this.enabled = enabled;
		this.screen = screen;
		this.titleStr = titleStr;
	}
	
	/**
	 * Instantiates a new screen details.
	 *
	 * @param icon the icon
	 * @param titleStr the title str
	 */
	public ScreenDetails(int icon, String titleStr){
		this.icon = icon;
		this.titleStr = titleStr;
	}
	
	/**
	 * Instantiates a new screen details.
	 *
	 * @param icon the icon
	 * @param titleStr the title str
	 * @param details the details
	 */
	public ScreenDetails(int icon, String titleStr, Object details){
		this.icon = icon;
		this.details = details;
		this.titleStr = titleStr;
	}

	
	/**
	 * Gets the details.
	 *
	 * @return the details
	 */
	public Object getDetails() {
		return details;
	}
	
	/**
	 * Gets the icon.
	 *
	 * @return the icon
	 */
	public int getIcon() {
		return icon;
	}

	
	/**
	 * Gets the screen class.
	 *
	 * @return the screen class
	 */
	public Class getScreenClass() {
		return screen;
	}

	
	/**
	 * Gets the title.
	 *
	 * @return the title
	 */
	public String getTitle() {
		return titleStr;
	}

	
	/**
	 * Checks if is enabled.
	 *
	 * @return true, if is enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Sets the details.
	 *
	 * @param details the new details
	 */
	public void setDetails(Object details){
		this.details = details;
	}

	
	/**
	 * Sets the enabled.
	 *
	 * @param enabled the new enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	
	/**
	 * Sets the screen class.
	 *
	 * @param screen the new screen class
	 */
	public void setScreenClass(Class screen) {
		this.screen = screen;
	}

	
	/**
	 * Sets the title.
	 *
	 * @param titleStr the new title
	 */
	public void setTitle(String titleStr) {
		this.titleStr = titleStr;
	}
}
