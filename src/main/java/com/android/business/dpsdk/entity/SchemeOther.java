/*
 * XStream mapping for the time-period part of the alarm configuration. A TimePeriod holds a
 * default alarm level, a divide flag and repeated Period entries; each Period gives a begin and
 * end hour, minute and second plus a level. Every attribute stays a string and is parsed by the
 * reader.
 */
package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class SchemeOther {
	@XStreamAlias("TimePeriod")
	public TimePeriod timePeriod;

	public static class TimePeriod {
		@XStreamAsAttribute
		String defaultlevel;

		@XStreamAsAttribute
		String divide;

		@XStreamImplicit
		List<Period> periods;
	}

	@XStreamAlias("Period")
	public static class Period {

		@XStreamAsAttribute
		String beginhour;

		@XStreamAsAttribute
		String beginmin;

		@XStreamAsAttribute
		String beginsec;

		@XStreamAsAttribute
		String endhour;

		@XStreamAsAttribute
		String endmin;

		@XStreamAsAttribute
		String endsec;

		@XStreamAsAttribute
		String level;
	}
}
