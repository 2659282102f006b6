/*
 * Lists the remote functions by name, each tagged with a fixed integer priority set through the
 * constructor. Values run from 2 to 10, and several functions share one value.
 */
package com.soldatec.android.streaming.data;

public enum CasFunction
{
	getStreamingLicenses(2),
	setStreamingLicense(2),
	getVodSeriesInfo(2),
	buyVideo(2),
	redeemCoupon(2),
	getVodInfo(2),
	getClientConfig(2),
	getMobileProducts(2),
	getFeaturePackages(2),
	getServiceKey(2),
	getAds(2),
	getEpgEventDetails(4),
	getLoginCredentials(4),
	getBouquets(5),
	getAvailableStreams(5),
	getAvailableServices(5),
	pushClientErrorReport(5),
	getTvApps(6),
	getCatchupGroups(6),
	getCatchupEvents(6),
	getVodContent(7),
	getVodLibraries(7),
	getOttCategoryGroups(7),
	getRecordingTasks(7),
	getEpgStream(9),
	addRecordingTask(9),
	deleteRecordingTask(9),
	pushTelemetryRecords(10),
	pushDeviceLogs(10);

	/**
	 * Public and final, so callers read it directly; it is 2 for the first group of functions and
	 * 10 for the two push calls at the end.
	 */
	public final int priority;

	CasFunction(int prio)
	{
		this.priority = prio;
	}
}
