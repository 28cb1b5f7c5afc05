package com.talvevik;

import java.util.ArrayList;

/**
 * One folder tile: its name, its photos, the folder that they came from, and whether they can be
 * moved. The adapters and PhotoView read foldername directly.
 */
public class FolderPojo {
	public String foldername = "";
	public String originalpath = "";
	public boolean enabled = false;
	public ArrayList<String> photos = new ArrayList<String>();
	public String getFoldername() {
		return foldername;
	}
	public void setFoldername(String foldername) {
		this.foldername = foldername;
	}
	public String getOriginalpath() {
		return originalpath;
	}
	public void setOriginalpath(String originalpath) {
		this.originalpath = originalpath;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public ArrayList<String> getPhotos() {
		return photos;
	}
	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}
}
