/*
 * One grid entry: a photo path, a selection flag toggled by taps or SelectAll, and a removed flag,
 * read directly as a field, that makes PhotoAdapter drop it.
 */
package com.talvevik;

public class PhotoMultiSelectPojo {
	public String photopath = "";
	public boolean isselected = false;
    public boolean isRemoved=false;
	public void setRemoved(boolean isRemoved) {
		this.isRemoved = isRemoved;
	}
	public String getPhotopath() {
		return photopath;
	}
	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}
	public boolean isIsselected() {
		return isselected;
	}
	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}
}
