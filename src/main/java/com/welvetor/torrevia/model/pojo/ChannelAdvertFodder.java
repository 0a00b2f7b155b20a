/*
 * Groups five lists of ChannelAdvertFodderItem, one per field. Each getter lazily creates an empty
 * ArrayList and stores it in the field, so a getter never returns null and items added to the
 * returned list stay with this object. Setters store the given reference as-is, including null,
 * which the next get replaces with a new list.
 */
package com.welvetor.torrevia.model.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelAdvertFodder implements Serializable{

	private static final long serialVersionUID = -406262878011508092L;

	private List<ChannelAdvertFodderItem> focus;
	
	private List<ChannelAdvertFodderItem> comment;
	
	private List<ChannelAdvertFodderItem> photos;
	
	private List<ChannelAdvertFodderItem> text;
	
	private List<ChannelAdvertFodderItem> pic;

	/**
	 * Example: after setFocus(null), getFocus() returns a new empty list, and a second call
	 * returns that same list.
	 */
	public List<ChannelAdvertFodderItem> getFocus() {
		if (focus == null) {
			focus = new ArrayList<>();
		}
		return focus;
	}

	public void setFocus(List<ChannelAdvertFodderItem> focus) {
		this.focus = focus;
	}

	public List<ChannelAdvertFodderItem> getComment() {
		if (comment == null) {
			comment = new ArrayList<>();
		}
		return comment;
	}

	public void setComment(List<ChannelAdvertFodderItem> comment) {
		this.comment = comment;
	}

	public List<ChannelAdvertFodderItem> getPhotos() {
		if (photos == null) {
			photos = new ArrayList<>();
		}
		return photos;
	}

	public void setPhotos(List<ChannelAdvertFodderItem> photos) {
		this.photos = photos;
	}

	public List<ChannelAdvertFodderItem> getText() {
		if (text == null) {
			text = new ArrayList<>();
		}
		return text;
	}

	public void setText(List<ChannelAdvertFodderItem> text) {
		this.text = text;
	}

	public List<ChannelAdvertFodderItem> getPic() {
		if (pic == null) {
			pic = new ArrayList<>();
		}
		return pic;
	}

	public void setPic(List<ChannelAdvertFodderItem> pic) {
		this.pic = pic;
	}
	
}
