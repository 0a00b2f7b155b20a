/*
 * Plain menu entry holding an id, an icon resource id, display text, an action string and a tag,
 * each read and written through getters and setters. The int fields start at 0 and the strings at
 * null.
 */
package com.welvetor.torrevia.entity;

public class CustomMenuItem {
    /**
     * Callback that receives the itemId of the clicked entry; this class only declares it and
     * never invokes it.
     */
    public interface OnMenuClickListener{
        public void onClick(int itemId);
    }
    private int itemId;
    private int iconRes;
    private String menuText;
    private String menuAction;
    private String menuTag;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }


    public String getMenuAction() {
        return menuAction;
    }

    public void setMenuAction(String menuAction) {
        this.menuAction = menuAction;
    }

    public String getMenuTag() {
        return menuTag;
    }

    public void setMenuTag(String menuTag) {
        this.menuTag = menuTag;
    }

}
