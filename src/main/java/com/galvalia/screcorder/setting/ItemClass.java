/*
 * Holds a drawable name and a string name, set once by the constructor, and with no setters an
 * instance never changes.
 */
package com.galvalia.screcorder.setting;

/**
 * 위젯 아이콘 목록의 한 줄: drawable 이름과 string 이름
 */
public class ItemClass {
	private String icon;
	private String name;

	public ItemClass(String icon, String name) {
		this.icon = icon;
		this.name = name;
	}
	public String getIcon() { return icon; }
	public String getName() { return name; }
}
