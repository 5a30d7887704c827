package com.welmevo.xzid29446;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {


	public static final class string {
		public static final int app_name=0x7F080000;
		public static final int hours_ago=0x7F080001;
		public static final int just_now=0x7F080002;
		public static final int minutes_ago=0x7F080003;
		
	}
	
	public static final class id {
		public static final int btn_ok=0x7F0A0003;
		public static final int image_head=0x7F0A0000;
		public static final int text_dialog_title=0x7F0A0002;
		public static final int text_save_account_account=0x7F0A0004;
		public static final int text_save_account_pwd=0x7F0A0005;
		public static final int webview=0x7F0A0001;
		public static final int layout_pop=0x7F0A0006;
		public static final int btn_pick_photo=0x7F0A0007;
		public static final int btn_take_photo=0x7F0A0008;
		public static final int btn_cancel=0x7F0A0009;
		
	}
	
	public static final class drawable {
		public static final int drawable_loading=0x7F020000;
		public static final int icon_error=0x7F020001;
		public static final int icon_loading_small=0x7F020002;
		public static final int icon_ok=0x7F020003;
		public static final int image_head=0x7F020004;
		public static final int push=0x7F020005;
		public static final int push_small=0x7F020006;
		public static final int splash=0x7F020007;
		public static final int splash2=0x7F020008;
		public static final int sq_h5_sdk_btn_red_bg=0x7F020009;
		public static final int sq_h5_sdk_close_icon=0x7F02000A;
		public static final int sq_h5_sdk_dialog_bg=0x7F02000B;
		public static final int ic_launcher=0x7F02000C;
		
	}
	
	public static final class raw {
		public static final int keep=0x7F060000;
	}
	
	public static final class layout {
		public static final int activity_game=0x7F040000;
		public static final int activity_pay=0x7F040001;
		public static final int dialog_save_account=0x7F040002;
		public static final int layout_image_select=0x7F040003;
		
	}
	
	public static final class color {
		public static final int sq_h5_sdk_black=0x7F070000;
		public static final int sq_h5_sdk_blue=0x7F070001;
		public static final int sq_h5_sdk_blue_dark=0x7F070002;
		public static final int sq_h5_sdk_deep_gray=0x7F070003;
		public static final int sq_h5_sdk_light_gray=0x7F070004;
		public static final int sq_h5_sdk_orange=0x7F070005;
		public static final int sq_h5_sdk_red=0x7F070006;
		public static final int sq_h5_sdk_text_gray=0x7F070007;
		public static final int sq_h5_sdk_text_gray_deep=0x7F070008;
		public static final int sq_h5_sdk_withe=0x7F070009;
	}
	
	public static final class mipmap {
		public static final int ic_launcher=0x7F030000;
	}
	
	public static final class xml {
		public static final int sq_file_paths=0x7F050000;
	}
	
	public static final class style {
		public static final int AppBaseTheme=0x7F090000;
		public static final int AppTheme=0x7F090001;
		public static final int H5AppTheme=0x7F090002;
		public static final int sq_h5_sdk_dialog_style = 0x7F090003;
		public static final int sq_h5_sdk_fullscreen_dialog_style = 0x7F090004;
		public static final int sq_h5_sdk_progress_dialog_style = 0x7F090005;
	}
	
	public static final class attr {
		
	}

}
