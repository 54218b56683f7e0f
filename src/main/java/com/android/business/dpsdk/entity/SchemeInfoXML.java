/*
 * Turns an XStream-parsed Alarm document into an AlarmSchemeDetail. AlarmLink carries its
 * configuration as an embedded XML string. parseAlarmConfig strips that string's declaration and
 * parses it into alarmLink.alarmConfig. covSchemeXMLBeanToDetail then combines the metadata, that
 * config's time periods and each AlarmEnable entry, and uses getLinkVideos to find linked videos
 * by rule id. When alarmEnables is set, parseAlarmConfig must have succeeded first, because the
 * conversion reads alarmLink.alarmConfig directly.
 */
package com.android.business.dpsdk.entity;

import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.AlarmSchemeSource;
import com.android.business.entity.SchemeAlarmLevelPeriod;
import com.android.business.util.XmlUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("Alarm")
public class SchemeInfoXML {
	@XStreamImplicit
	public List<AlarmEnable> alarmEnables;

	@XStreamAlias("AlarmLink")
	public AlarmLinkXML alarmLink;

	@XStreamAlias("AlarmMetadata")
	public AlarmMetadata alarmMetaData;

	/**
	 * Returns true only when the embedded string is non-empty and XmlUtils yields a bean; on
	 * false, alarmConfig keeps whatever value it had before.
	 */
	public boolean parseAlarmConfig() {
		boolean ret = false;
		if (null != alarmLink && null != alarmLink.alarmConfigXML && !alarmLink.alarmConfigXML.isEmpty()) {

			String xml = trimXMLHead(alarmLink.alarmConfigXML);

			SchemeAlarmConfigXML object = XmlUtils.toBean(SchemeAlarmConfigXML.class, xml.getBytes());

			if (null != object) {
				alarmLink.alarmConfig = object;
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Every numeric attribute goes through Integer.parseInt, so a null or non-numeric string
	 * throws NumberFormatException rather than being skipped.
	 */
	public AlarmSchemeDetail covSchemeXMLBeanToDetail() {
		AlarmSchemeDetail info = new AlarmSchemeDetail();
		if (null != alarmMetaData) {
			info.timeTemplate = Integer.parseInt(alarmMetaData.templateID);
			info.schemeDsc = alarmMetaData.describe;
		}

		if (null != alarmEnables) {
			SchemeOther.TimePeriod timePeriod = alarmLink.alarmConfig.other.timePeriod;
			info.iDefaultLevel = Integer.parseInt(timePeriod.defaultlevel);
			// Only a divide value of 1 fills listPeriod; any other number leaves it unset here.
			info.bDivideTime = Integer.parseInt(timePeriod.divide) == 1;

			if (info.bDivideTime) {
				info.listPeriod = new ArrayList<SchemeAlarmLevelPeriod>(timePeriod.periods.size());
				for (SchemeOther.Period period : timePeriod.periods) {
					SchemeAlarmLevelPeriod _period = new SchemeAlarmLevelPeriod(period.beginhour, period.beginmin, period.beginsec,
							period.endhour, period.endmin, period.endsec, period.level);
					info.listPeriod.add(_period);
				}
			}

			info.listSource = new ArrayList<AlarmSchemeSource>();
			// Entries without a source object or without a device are dropped, so listSource may
			// be shorter than alarmEnables.
			for (AlarmEnable enable : alarmEnables) {
				AlarmSchemeSource source = new AlarmSchemeSource();

				if (null != enable.alarmSrcObj) {
					if (null != enable.alarmSrcObj) {
						if (null == enable.alarmSrcObj.device) {
							continue;
						}

						AlarmEnable.Device device = enable.alarmSrcObj.device;
						source.codeAlarmDevice = device.id;

						if (null != device.channel) {
							source.iChl = Integer.parseInt(device.channel.num);
						}

						if (null != device.input) {
							source.iInput = Integer.parseInt(device.input.num);
						}

					}

					if (null != enable.type && null != enable.type.alarmType) {
						source.iAlarmType = Integer.parseInt(enable.type.alarmType.type);
						source.strAlarmTypeName = enable.type.alarmType.baseType;
					}

					int ruleId = Integer.parseInt(enable.ruleID);
					// Null means no video rule matched this ruleID, which leaves the source's
					// default empty listLinkVideo in place.
					List<SchemeAlarmConfigXML.VideoContent> listVideoContent = getLinkVideos(ruleId);

					if (null != listVideoContent) {
						source.listLinkVideo = new ArrayList<AlarmSchemeLinkVideo>();

						for (SchemeAlarmConfigXML.VideoContent videoContent : listVideoContent) {
							AlarmSchemeLinkVideo _linkVideo = new AlarmSchemeLinkVideo();
							_linkVideo.codeChannelId = videoContent.deviceid;
							_linkVideo.strChannelName = videoContent.devicename;
							_linkVideo.iPrePoint = Integer.parseInt(videoContent.prepoint);
							_linkVideo.iStayTime = Integer.parseInt(videoContent.staytime);

							source.listLinkVideo.add(_linkVideo);
						}
					}
					info.listSource.add(source);
				}
			}
		}

		return info;
	}

	/**
	 * Returns the content list of the first rule whose ruleID parses to linkRuleId. Returns null
	 * when the config, its video section or its list is absent, or when nothing matches.
	 */
	private List<SchemeAlarmConfigXML.VideoContent> getLinkVideos(int linkRuleId) {
		List<SchemeAlarmConfigXML.VideoContent> listVideoContent = null;

		if (null != alarmLink.alarmConfig && null != alarmLink.alarmConfig.linkVideo && null != alarmLink.alarmConfig.linkVideo.videoList) {
			List<SchemeAlarmConfigXML.Video> videoList = alarmLink.alarmConfig.linkVideo.videoList;
			for (SchemeAlarmConfigXML.Video video : videoList) {
				if (linkRuleId == Integer.parseInt(video.ruleID)) {
					listVideoContent = video.videoContentList;
					break;
				}
			}
		}

		return listVideoContent;
	}

	/**
	 * Drops everything through "?>" plus one more character; without "?>" the string is returned
	 * as is. For <?xml version="1.0"?> followed by a newline and <Config/>, "?>" is at index 19,
	 * so the result starts at index 22 with <Config/>.
	 */
	private String trimXMLHead(String xml) {
		String resultXML = xml;

		int endIndex = alarmLink.alarmConfigXML.indexOf("?>");

		if (endIndex >= 0) {
			resultXML = alarmLink.alarmConfigXML.substring(endIndex + 3);

		}

		return resultXML;
	}

}
