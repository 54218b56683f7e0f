/*
 * Maps an AlarmConfig control element: an Other child, and a LinkVideo child holding Video
 * entries. Each Video has a ruleID attribute and Content entries with deviceid, devicename,
 * staytime and prepoint attributes.
 */
package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 联动方案控制信息
 * 
 */
@XStreamAlias("AlarmConfig")
class SchemeAlarmConfigXML {

	@XStreamAlias("Other")
	public SchemeOther other;

	@XStreamAlias("LinkVideo")
	public LinkVideo linkVideo;

	/**
	 * Video elements sit directly under LinkVideo with no wrapping list element.
	 */
	class LinkVideo {
		@XStreamImplicit
		public List<Video> videoList;
	}

	@XStreamAlias("Content")
	class VideoContent {
		@XStreamAsAttribute
		public String deviceid;

		@XStreamAsAttribute
		public String devicename;

		@XStreamAsAttribute
		public String staytime;

		@XStreamAsAttribute
		public String prepoint;
	}

	@XStreamAlias("Video")
	class Video {
		@XStreamImplicit
		public List<VideoContent> videoContentList;

		@XStreamAsAttribute
		public String ruleID;

	}
}
