/*
 * Holds the arguments of every UI call in one shape. Each field is preset so that a call leaving
 * out a key still finds a non-null value: empty strings for text, preset background and split-line
 * colours, and nested Options, Button and Head objects whose Style defaults to a preset font
 * colour at size "16".
 */
package com.pellavio.verifypaysdk.view.component.bean;

/**
 * Parameters of the page's UI calls (Alert, Confirm, Toast, NavTitle, JumpTo, Loading, Init,
 * LoadFinish, Exit). Field names are the JSON keys the page sends.
 */
public class UIBean {
	public String content = "";
	public Options options = new Options();
	public String background_color = "#ffffff";
	public String splitline_color = "#edf0f2";
	public Button leftBtn = new Button();
	public Button rightBtn = new Button();
	public Head headMain = new Head();
	public Head headSub = new Head();
	public String target = "";
	public String view = "";
	public String sw = "";
	public String code = "";
	public String message = "";

	public static class Options {
		public String title = "";
		public int duration;
		public Action confirmBtn = new Action();
		public Action cancelBtn = new Action();
	}

	public static class Action {
		public String title = "";
		public String action = "";
	}

	public static class Style {
		/**
		 * font_size is kept as text (default "16"), so code that uses it has to parse it first.
		 */
		public String font_color = "#333333";
		public String font_size = "16";
	}

	public static class Button {
		public String title = "";
		public String icon = "";
		public String action = "";
		public Style style = new Style();
	}

	public static class Head {
		public String title = "";
		public String icon = "";
		public Style style = new Style();
	}
}
