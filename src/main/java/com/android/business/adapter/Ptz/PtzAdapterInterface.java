/*
 * Declares the PTZ calls on a camera: moves from the PtzOperation set, listing and editing of
 * presets, a channel status query and the move step. Every method except queryChannelStatus
 * declares BusinessException.
 */
package com.android.business.adapter.Ptz;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.PtzPrePointInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * PTZ movement, presets and step, as PtzAdapterImpl serves them.
 */
public interface PtzAdapterInterface {

	public int operatePTZ(ChannelInfo.PtzOperation operation, String cameraID, int step,
			boolean status) throws BusinessException;

	public List<PtzPrePointInfo> queryPtzPrePoints(String cameraID)
			throws BusinessException;

	public int operatePtzPrePoint(PtzPrePointInfo.PtzPrePointOperation operation,
			String cammeraID, int prePointID, String PrePointName, String Pnetsn)
			throws BusinessException;

	public int queryChannelStatus(String devid, int channelNum);

	/**
	 * Unlike operatePTZ, which takes a step per call, this sets a step on its own and returns
	 * nothing.
	 */
	public void setStep(int step) throws BusinessException;
}
