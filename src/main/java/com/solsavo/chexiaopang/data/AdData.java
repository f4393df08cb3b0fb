/*
 * Serializable ad record with a type, image, title and content, reachable both as public fields
 * and through plain getters and setters.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class AdData implements Serializable {
	
	public int type;

	public String image;

 	public String title;

 	public String content;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// The image field is labeled img in this output.
		return "AdData [type=" + type + ", img=" + image + ", title=" + title
				+ ", content=" + content + "]";
	}
	
	
}
