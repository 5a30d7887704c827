package com.mimetra.sssfh5;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	
	public static final class mipmap {
		public static final int ic_launcher=0x7F030000;
	}
	
	public static final class string {
		public static final int app_name=0x7F080000;
	}
	
	public static final class drawable{
		public static final int splash2=0x7F020008;
	}
}
