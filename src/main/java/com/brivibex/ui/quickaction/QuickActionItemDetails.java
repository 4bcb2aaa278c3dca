package com.brivibex.ui.quickaction;

/**
 * Describes one quick action item; the flags record whether an icon and a title were supplied.
 */
public class QuickActionItemDetails {

	private int icon;

	private String title;

	/*
	 * This stores if item is enabled or disabled
	 */
	private boolean enabled;

	/*
	 * This stores the background resource of the quick action item
	 */
	private int background;

	/*
	 * This identifies when title is configured by the user
	 */
	private boolean titleEnabled;

	/*
	 * This indicates when icon is configured by the user
	 */
	private boolean iconEnabled;

	/**
	 * Icon-only item; titleEnabled stays false and title null.
	 */
	public QuickActionItemDetails(int icon, Boolean enabled, int background) {
		this.icon = icon;
		// Auto-unboxing throws NullPointerException if enabled is null; the same holds for the
		// other constructors.
		this.enabled = enabled;
		this.background = background;
		this.iconEnabled = true;
	}

	public QuickActionItemDetails(int icon, String title, Boolean enabled,
			int background) {
		this.icon = icon;
		this.title = title;
		this.enabled = enabled;
		this.background = background;
		this.iconEnabled = true;
		this.titleEnabled = true;
	}

	/**
	 * Title-only item; iconEnabled stays false and icon stays 0.
	 */
	public QuickActionItemDetails(String title, Boolean enabled, int background) {
		this.title = title;
		this.enabled = enabled;
		this.background = background;
		this.titleEnabled = true;
	}

	public int getBackground() {
		return background;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isIconEnabled() {
		return iconEnabled;
	}

	public boolean isTitleEnabled() {
		return titleEnabled;
	}

	public void setBackground(int background) {
		this.background = background;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	/**
	 * The flags are not tied to the icon or title values, so setters can make them disagree.
	 */
	public void setIconEnabled(boolean iconEnabled) {
		this.iconEnabled = iconEnabled;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleEnabled(boolean titleEnabled) {
		this.titleEnabled = titleEnabled;
	}

}
