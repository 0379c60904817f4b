package com.telrara.pulltorefresh;

public final class R {

	private R() {}

	public static final class drawable {

		private drawable() {}

		public static final int arrow_down = 2131230812;
		public static final int arrow_up = 2131230813;
		public static final int circular_progress = 2131231338;
		public static final int ic_launcher = 2131231735;
		public static final int image_default_room_user = 2131231954;
		public static final int rotation_progress = 2131232336;
	}

	public static final class dimen {

		private dimen() {}

		public static final int activity_horizontal_margin = 2131165270;
		public static final int activity_vertical_margin = 2131165271;
		public static final int footer_height = 2131165397;
		public static final int footer_padding = 2131165398;
		public static final int header_height = 2131165403;
	}

	public static final class color {

		private color() {}

		public static final int background = 2131099735;
		public static final int title_color = 2131100031;
		public static final int transparent = 2131100035;
	}

	public static final class id {

		private id() {}

		public static final int action_settings = 2131296312;

		public static final int content_layout = 2131296606;

		public static final int content_list = 2131296607;

		public static final int footer_arrow = 2131296755;

		public static final int footer_content = 2131296756;

		public static final int footer_hint_text = 2131296757;

		public static final int footer_layout = 2131296758;

		public static final int footer_progressbar = 2131296759;

		public static final int header_arrow = 2131296844;

		public static final int header_content = 2131296845;

		public static final int header_hint_text = 2131296846;

		public static final int header_hint_time = 2131296847;

		public static final int header_layout = 2131296849;

		public static final int header_progressbar = 2131296850;

		public static final int header_text_layout = 2131296851;
		public static final int layout_tip = 2131297378;
		public static final int list_item_text = 2131297433;
		public static final int list_view = 2131297435;
		public static final int scroll_view = 2131297882;
	}

	public static final class layout {
		private layout() {}
		public static final int act_list_view = 2131492892;
		public static final int act_scroll_view = 2131492893;
		public static final int view_footer = 2131493792;
		public static final int vw_footer = 2131493802;
		public static final int vw_header = 2131493803;
		public static final int vw_list_item = 2131493804;
		public static final int vw_scroll_view_content = 2131493805;

		public static final int vw_xscrollview_layout = 2131493806;
	}

	public static final class menu {
		private menu() {}
		public static final int main = 2131558402;
	}

	public static final class string {
		private string() {}
		public static final int action_settings = 2131820855;
		public static final int btn_list_view = 2131821026;
		public static final int btn_scroll_view = 2131821027;
		public static final int footer_hint_load_normal = 2131821366;
		public static final int footer_hint_load_ready = 2131821367;
		public static final int has_been_brushed_in_the_end = 2131821436;
		public static final int header_hint_refresh_loading = 2131821455;
		public static final int header_hint_refresh_normal = 2131821456;
		public static final int header_hint_refresh_ready = 2131821457;
		public static final int header_hint_refresh_time = 2131821458;
		public static final int hello_world = 2131821462;
		public static final int network_suck_please_try_again = 2131821685;
	}

	public static final class style {

		private style() {}

		public static final int AppBaseTheme = 2131886097;
	}
}
