package com.android.business.entity;

/**
 * Alarm handling states with int codes: -1 for all, and distinct single-bit codes 1, 2, 4, 8 and
 * 16 for the rest.
 */
public enum AlarmDealwithType {
	ALARM_DEALWITH_ALL(-1), ALARM_DEALWITH_PENDING(1 << 0), ALARM_DEALWITH_RESOLVE(1 << 1), ALARM_DEALWITH_SUGGESTTED(1 << 2),ALARM_DEALWITH_IGNORED(1<<3),ALARM_DEALWITH_UNPROCESSED(1<<4);

	private int value;

	/**
	 * Used only by a constant declared without an argument, which would take the previous value
	 * plus one; every constant here passes its value explicitly.
	 */
	private AlarmDealwithType() {
		this(Counter.nextValue);
	}

	private AlarmDealwithType(int value) {
		this.value = value;
		Counter.nextValue = value + 1;
	}

	public static int parseToInt(AlarmDealwithType modeEnum) {
		return modeEnum.value;
	}
	
	/**
	 * Returns null for any code not listed, such as 3.
	 */
	public static AlarmDealwithType getValue(int value) {
		AlarmDealwithType[] values = AlarmDealwithType.values();
		for (AlarmDealwithType item : values) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}

	static class Counter {
		static int nextValue = 0;
	}
}
