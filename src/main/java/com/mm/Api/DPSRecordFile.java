package com.mm.Api;

/**
 * One record file of a DPS playback request. The playback params only carry lists of it.
 */
public class DPSRecordFile
{
}
