/*
 * Holds one menu row: its lookup key, icon drawable id, displayed title, and whether open users
 * see it locked. MenuGetter fills it, and MenuFragment reads it and changes its title.
 */
package com.brivibex.meltano.mobile.menu;

public class MenuRowData 
{
	private String key;
	private int icon;
	private String title;
	private boolean isLockedForOpenUsers;
	public String getKey() {
		return key;
	}
	public int getIcon() {
		return icon;
	}
	public String getTitle() {
		return title;
	}
	public boolean isLockedForOpenUsers() {
		return isLockedForOpenUsers;
	}
	public void setKey(String menuKey) {
		this.key =menuKey;
	}
	public void setIcon(int icon) {
		this.icon =icon;
	}
	public void setTitle(String titleEn) {
		this.title =titleEn;
	}
	public void setLockedForOpenUsers(boolean isLockedForOpenUsers) {
		this.isLockedForOpenUsers = isLockedForOpenUsers;
	}
	
	
	
	

}
